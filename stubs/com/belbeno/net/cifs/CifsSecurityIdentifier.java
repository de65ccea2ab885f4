/* Stand-in for the maker's CIFS library (outside code): a SID as a Windows host's account database reports it. */
package com.belbeno.net.cifs;

import com.belbeno.winacl.SIDParseException;
import com.belbeno.winacl.WinSID;

public class CifsSecurityIdentifier extends WinSID {

  private static final long NT_AUTHORITY = 5;
  private static final long BUILTIN_DOMAIN = 32;
  private static final long NON_UNIQUE_DOMAINS = 21;

  public CifsSecurityIdentifier(String sid) throws SIDParseException {
    super(sid);
  }

  /**
   * @return true for BUILTIN accounts, S-1-5-32-...
   */
  public boolean isBuiltin() {
    return getAuthority() == NT_AUTHORITY && getSubAuthority(0) == BUILTIN_DOMAIN;
  }

  /**
   * @return true for the well-known NT AUTHORITY accounts such as S-1-5-18; not for domain or
   *         local accounts (S-1-5-21-...), BUILTIN (S-1-5-32-...) or NT SERVICE (S-1-5-80-...).
   */
  public boolean isNTAuthority() {
    final long first = getSubAuthority(0);
    return getAuthority() == NT_AUTHORITY && first >= 0 && first < NON_UNIQUE_DOMAINS;
  }
}
