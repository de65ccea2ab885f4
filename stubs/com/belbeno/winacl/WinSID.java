/* Stand-in for the maker's Windows ACL library (outside code): a security identifier value, S-1-<authority>-<sub>... */
package com.belbeno.winacl;

import java.util.Arrays;

public class WinSID {

  public static final WinSID NT_SID_BUILTIN_ADMINISTRATORS = new WinSID(5, 32, 544);

  private final long m_authority;
  private final long[] m_subAuthorities;

  private WinSID(long authority, long... subAuthorities) {
    m_authority = authority;
    m_subAuthorities = subAuthorities;
  }

  /**
   * @param sid the textual form, such as S-1-5-32-544.
   * @throws SIDParseException when the text is not of that form.
   */
  protected WinSID(String sid) throws SIDParseException {
    final String[] parts = sid == null ? new String[0] : sid.split("-", -1);
    if (parts.length < 3 || !"S".equalsIgnoreCase(parts[0]) || !"1".equals(parts[1]))
      throw new SIDParseException("Invalid SID: " + sid);
    try {
      m_authority = Long.parseLong(parts[2]);
      m_subAuthorities = new long[parts.length - 3];
      for (int i = 3; i < parts.length; i++)
        m_subAuthorities[i - 3] = Long.parseLong(parts[i]);
    } catch (NumberFormatException e) {
      throw new SIDParseException("Invalid SID: " + sid);
    }
  }

  protected long getAuthority() {
    return m_authority;
  }

  /**
   * @return the sub-authority at the index, or -1 when there is none.
   */
  protected long getSubAuthority(int index) {
    return index < m_subAuthorities.length ? m_subAuthorities[index] : -1;
  }

  @Override
  public boolean equals(Object obj) {
    if (!(obj instanceof WinSID))
      return false;
    final WinSID sid = (WinSID) obj;
    return m_authority == sid.m_authority && Arrays.equals(m_subAuthorities, sid.m_subAuthorities);
  }

  @Override
  public int hashCode() {
    return Long.hashCode(m_authority) * 31 + Arrays.hashCode(m_subAuthorities);
  }

  @Override
  public String toString() {
    final StringBuilder sb = new StringBuilder("S-1-").append(m_authority);
    for (long sub : m_subAuthorities)
      sb.append('-').append(sub);
    return sb.toString();
  }
}
