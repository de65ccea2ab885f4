/* Stand-in for the maker's Windows ACL library (outside code): a malformed security identifier. */
package com.belbeno.winacl;

public class SIDParseException extends Exception {

  public SIDParseException(String message) {
    super(message);
  }
}
