/*
 * Checked exception that holds only a message and no underlying cause.
 */
package com.belbeno.framework.plugin.vulnck;

/**
 * A value test element that could not be parsed.
 */
public class ValueTestParseException extends Exception {

  public ValueTestParseException(String message) {
    super(message);
  }
}
