package com.belbeno.framework.plugin.vulnck;

/**
 * Handles a kind of value.
 */
public interface IValueHandler {
}
