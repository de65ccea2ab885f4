/*
 * Names the OVAL schema families that an item's namespace can belong to.
 */
package com.belbeno.framework.plugin.oval.result;

/**
 * The OVAL system-characteristics schema family an item comes from.
 */
public enum OvalResultSchema
{
	INDEPENDENT,
	UNIX,
	LINUX,
	WINDOWS,
	HPUX;
}
