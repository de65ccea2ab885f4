/* Stand-in for the maker's network library (outside code): runs commands on the scanned host; the caller hands it in. */
package com.belbeno.net;

import java.io.IOException;

public interface IRemoteExecutionService {

  IRemoteExecutionResult executeCommand(String command) throws IOException;

  IRemoteExecutionResult executeCommand(String command, long timeoutMillis) throws IOException;
}
