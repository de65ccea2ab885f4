/* Stand-in for the maker's network library (outside code): the outcome of one remote command. */
package com.belbeno.net;

import java.io.InputStream;

public interface IRemoteExecutionResult {

  boolean hasStdOutput();

  int getReturnCode();

  InputStream getStdOutput();
}
