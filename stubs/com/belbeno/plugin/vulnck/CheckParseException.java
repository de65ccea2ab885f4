/* Stand-in for the maker's plug-in library (outside code): a check element that could not be parsed. */
package com.belbeno.plugin.vulnck;

public class CheckParseException extends Exception {

  public CheckParseException(String message) {
    super(message);
  }
}
