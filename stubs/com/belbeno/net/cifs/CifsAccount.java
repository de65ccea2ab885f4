/* Stand-in for the maker's CIFS library (outside code): what a user and a group account share. */
package com.belbeno.net.cifs;

abstract class CifsAccount {

  private final String m_name;
  private final CifsSecurityIdentifier m_sid;

  CifsAccount(String name, CifsSecurityIdentifier sid) {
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
   * Two objects of one kind for one account are equal: the directory may build a new one on every
   * call.
   */
  @Override
  public boolean equals(Object obj) {
    return obj != null && obj.getClass() == getClass() && m_sid.equals(((CifsAccount) obj).m_sid);
  }

  @Override
  public int hashCode() {
    return m_sid.hashCode();
  }
}
