package com.belbeno.framework.plugin.vulnck;

/**
 * Meta-data parsed from a check.
 */
public interface IMetaData {
}
