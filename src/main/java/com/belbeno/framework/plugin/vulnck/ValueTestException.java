/*
 * Checked exception that carries only a message, without a cause.
 */
package com.belbeno.framework.plugin.vulnck;

/**
 * A value test that could not be run.
 */
public class ValueTestException extends Exception {

  public ValueTestException(String message) {
    super(message);
  }
}
