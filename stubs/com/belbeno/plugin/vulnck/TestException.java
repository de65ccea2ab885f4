/* Stand-in for the maker's plug-in library (outside code): a test that could not be run. */
package com.belbeno.plugin.vulnck;

public class TestException extends Exception {

  public TestException(String message) {
    super(message);
  }
}
