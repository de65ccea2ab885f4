/* Stand-in for the maker's utility library (outside code): an unsynchronized string builder. */
package com.belbeno.util;

public class FastStringBuffer {

  private final StringBuilder m_builder = new StringBuilder();

  public FastStringBuffer append(String s) {
    m_builder.append(s);
    return this;
  }

  @Override
  public String toString() {
    return m_builder.toString();
  }
}
