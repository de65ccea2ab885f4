/* Stand-in for the maker's CIFS library (outside code): a group account of a Windows host. */
package com.belbeno.net.cifs;

import java.io.IOException;

public class CifsGroup {

  private final String m_name;
  private final CifsSecurityIdentifier m_sid;

  public CifsGroup(String name, CifsSecurityIdentifier sid) {
    m_name = name;
    m_sid = sid;
  }

  public String getName() {
    return m_name;
  }

  public CifsSecurityIdentifier getSID() {
    return m_sid;
  }

  /**
   * Two objects for one account are equal: the directory may build a new one on every call.
   */
  @Override
  public boolean equals(Object obj) {
    return obj instanceof CifsGroup && m_sid.equals(((CifsGroup) obj).m_sid);
  }

  @Override
  public int hashCode() {
    return m_sid.hashCode();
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
