/* Stand-in for the maker's CIFS library (outside code): a user account of a Windows host. */
package com.belbeno.net.cifs;

public class CifsUser {

  private final String m_name;
  private final CifsSecurityIdentifier m_sid;

  public CifsUser(String name, CifsSecurityIdentifier sid) {
    m_name = name;
    m_sid = sid;
  }

  public String getName() {
    return m_name;
  }

  public CifsSecurityIdentifier getSID() {
    return m_sid;
  }
}
