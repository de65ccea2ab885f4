/* Stand-in for the maker's network library (outside code): a scanned node, used as a key. */
package com.belbeno.net;

public interface INetworkNode {
}
