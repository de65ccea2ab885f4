package com.belbeno.framework.plugin.oval.variables;

import com.belbeno.framework.plugin.ICheckParseContext;
import com.belbeno.plugin.vulnck.CheckParseException;

import org.w3c.dom.Element;

/**
 * Parser for one kind of OVAL variable element. The raw IOvalVariable return type leaves the value
 * type to the concrete variable.
 */
public interface IOvalVariableType
{
	/**
	 * Parses an instance of this type from the given element and returns the instance. If the parse fails
	 * then an exception should be thrown accordingly.
	 * 
	 * @param context			The context containing objects related to the parsing.
	 * @param element			The element that is the root node of the XML to parse.
	 * 
	 * @return The parsed model for this type
	 */
	@SuppressWarnings("rawtypes")
	IOvalVariable parse (ICheckParseContext context, Element element) throws CheckParseException;
}
