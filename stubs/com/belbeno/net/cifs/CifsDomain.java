/* Stand-in for the maker's CIFS library (outside code): a Windows domain. */
package com.belbeno.net.cifs;

public class CifsDomain {

  private final String m_name;

  public CifsDomain(String name) {
    m_name = name;
  }

  public String getName() {
    return m_name;
  }
}
