package com.belbeno.framework.plugin.oval;

import com.belbeno.framework.plugin.ICheckParseContext;
import com.belbeno.plugin.vulnck.CheckParseException;

import org.w3c.dom.Element;

/**
 * Parser for one kind of OVAL object. Plain objects and sets both come back as IOvalObject, so
 * callers cannot tell them apart by type. A CheckParseException is meant to escape only when the
 * error should also stop parsing of the enclosing XML element.
 */
public interface IOvalObjectType
{
    /**
     * Parses an OVAL object from the specified {@code Node} in the {@code ICheckParseContext}.
     * 
     * @param cpc The check parse context
     * @param node The node to read attributes and elements from
     * @return The parsed OVAL object which is compliant with the OVAL schema
     * @throws CheckParseException If any fatal error occurs while parsing but this is throw only in case the exception wants to bubble up the XML hierrarchy
     */
    IOvalObject parse(ICheckParseContext cpc, Element node) throws CheckParseException;
    
    /**
     * Parses an OVAL object definition from the specified {@code Node} in the {@code ICheckParseContext}.
     * 
     * @param cpc The check parse context
     * @param node The node to read attributes and elements from
     * @return The parsed OVAL object which is compliant with the OVAL schema
     * @throws CheckParseException If any fatal error occurs while parsing but this is throw only in case the exception wants to bubble up the XML hierrarchy
     */
    IOvalObject parseObject(ICheckParseContext cpc, Element node) throws CheckParseException;
     
    /**
     * Parses an OVAL object set definition from the specified {@code Node} in the {@code ICheckParseContext}.
     * 
     * @param cpc The check parse context
     * @param node The node to read attributes and elements from
     * @return The parsed OVAL object set which is compliant with the OVAL schema
     * @throws CheckParseException If any fatal error occurs while parsing but this is throw only in case the exception wants to bubble up the XML hierrarchy
     */
    IOvalObject parseSet(ICheckParseContext cpc, Element node) throws CheckParseException;
}
