/*
 * Checked exception that holds just a message and no cause.
 */
package com.belbeno.framework.plugin.vulnck;

/**
 * A value element that could not be parsed.
 */
public class ValueParseException extends Exception {

  public ValueParseException(String message) {
    super(message);
  }
}
