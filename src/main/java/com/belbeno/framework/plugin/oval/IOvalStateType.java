package com.belbeno.framework.plugin.oval;

import com.belbeno.framework.plugin.ICheckParseContext;
import com.belbeno.plugin.vulnck.CheckParseException;

import org.w3c.dom.Element;

/**
 * State counterpart of IOvalObjectType. It has a single parse method because states have no set
 * form here.
 */
public interface IOvalStateType
{
    /**
     * Parses an OVAL state from the specified {@code Node} in the {@code ICheckParseContext}.
     * 
     * @param cpc The check parse context
     * @param node The node to read attributes and elements from
     * @return The parsed OVAL state which is compliant with the OVAL schema
     * @throws CheckParseException If any fatal error occurs while parsing but this is throw only in case the exception wants to bubble up the XML hierrarchy
     */
    IOvalState parse(ICheckParseContext cpc, Element node) throws CheckParseException;
}
