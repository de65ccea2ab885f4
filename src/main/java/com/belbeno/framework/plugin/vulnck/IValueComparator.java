package com.belbeno.framework.plugin.vulnck;

/**
 * Compares values by name.
 */
public interface IValueComparator {
}
