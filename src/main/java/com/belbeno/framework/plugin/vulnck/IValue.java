package com.belbeno.framework.plugin.vulnck;

/**
 * A value parsed from a check.
 */
public interface IValue {
}
