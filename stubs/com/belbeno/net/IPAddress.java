/* Stand-in for the maker's network library (outside code): an IPv4 or IPv6 address, equal by value. */
package com.belbeno.net;

import com.google.common.net.InetAddresses;

import java.net.InetAddress;

public class IPAddress {

  private final InetAddress m_address;

  public IPAddress(InetAddress address) {
    m_address = address;
  }

  /**
   * @param literal an IP address literal; no name is ever looked up.
   * @throws IllegalArgumentException when the text is not an IP literal.
   */
  public IPAddress(String literal) {
    this(InetAddresses.forString(literal));
  }

  @Override
  public boolean equals(Object obj) {
    return obj instanceof IPAddress && m_address.equals(((IPAddress) obj).m_address);
  }

  @Override
  public int hashCode() {
    return m_address.hashCode();
  }

  @Override
  public String toString() {
    return InetAddresses.toAddrString(m_address);
  }
}
