/* Stand-in for the maker's network library (outside code): a node reached at one IP address. */
package com.belbeno.net;

public class NetworkNode implements INetworkNode {

  private final IPAddress m_address;

  public NetworkNode(IPAddress address) {
    m_address = address;
  }

  public IPAddress getAddress() {
    return m_address;
  }
}
