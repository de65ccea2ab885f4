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

  /**
   * Two objects for one account are equal: the directory may build a new one on every call.
   */
  @Override
  public boolean equals(Object obj) {
    return obj instanceof CifsUser && m_sid.equals(((CifsUser) obj).m_sid);
  }

  @Override
  public int hashCode() {
    return m_sid.hashCode();
  }
}
