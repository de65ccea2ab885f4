/*
 * Checked exception that carries only a message, with no cause attached.
 */
package com.belbeno.framework.plugin.vulnck;

/**
 * A meta-data element that could not be parsed.
 */
public class MetaDataParseException extends Exception {

  public MetaDataParseException(String message) {
    super(message);
  }
}
