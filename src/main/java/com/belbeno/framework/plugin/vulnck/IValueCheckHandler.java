package com.belbeno.framework.plugin.vulnck;

/**
 * Handles a kind of value check.
 */
public interface IValueCheckHandler {
}
