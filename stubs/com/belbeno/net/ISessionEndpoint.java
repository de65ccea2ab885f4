/* Stand-in for the maker's network library (outside code): a service endpoint, used as a log target. */
package com.belbeno.net;

public interface ISessionEndpoint {
}
