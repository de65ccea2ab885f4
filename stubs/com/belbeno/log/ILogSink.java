/* Stand-in for the maker's logging library (outside code): the log sink that callers hand in. */
package com.belbeno.log;

public interface ILogSink {

  void log(long level, String message);

  void log(long level, String category, String message);

  void log(long level, String category, String message, Throwable t);
}
