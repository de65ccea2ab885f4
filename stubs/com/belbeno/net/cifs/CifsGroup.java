/* Stand-in for the maker's CIFS library (outside code): a group account of a Windows host. */
package com.belbeno.net.cifs;

import java.io.IOException;

public class CifsGroup extends CifsAccount {

  public CifsGroup(String name, CifsSecurityIdentifier sid) {
    super(name, sid);
  }

  /**
   * @param directory the account database asked for the members.
   * @return the SIDs of the group's direct members.
   * @throws IOException a CifsException carrying the NT status when the host refuses.
   */
  public CifsSecurityIdentifier[] getGroupMembers(ICifsUserAndGroupDirectory directory) throws IOException {
    return directory.getGroupMembers(this);
  }
}
