/* Stand-in for the maker's CIFS library (outside code): a host's LSA name and SID lookups; the caller hands it in. */
package com.belbeno.net.cifs;

import java.io.IOException;

public interface ILocalSecurityAuthority {

  CifsSecurityIdentifier lookupName(String name) throws IOException;

  String[] lookupSids(CifsSecurityIdentifier[] sids) throws IOException;
}
