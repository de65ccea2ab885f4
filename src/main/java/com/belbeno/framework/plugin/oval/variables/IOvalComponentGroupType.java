/*
 * Parses an XML element into a raw component group, throwing CheckParseException when the element
 * cannot be parsed.
 */
package com.belbeno.framework.plugin.oval.variables;

import com.belbeno.framework.plugin.ICheckParseContext;
import com.belbeno.plugin.vulnck.CheckParseException;

import org.w3c.dom.Element;

public interface IOvalComponentGroupType
{
	@SuppressWarnings("rawtypes")
	abstract IOvalComponentGroup parse (ICheckParseContext context, Element element) throws CheckParseException;
}
