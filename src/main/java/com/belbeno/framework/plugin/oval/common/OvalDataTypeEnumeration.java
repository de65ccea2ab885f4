package com.belbeno.framework.plugin.oval.common;

import com.belbeno.plugin.vulnck.TestParseException;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * The OVAL simple data type enumeration
 */
public enum OvalDataTypeEnumeration
{
    /**
     * The enumeration definition for the binary data type.
     */
    BINARY                   ("binary"),
    BOOLEAN                  ("boolean"),
    EVR_STRING               ("evr_string"),
    FILESET_REVISION         ("fileset_revision"),
    FLOAT                    ("float"),
    IOS_VERSION              ("ios_version"),
    INT                      ("int"),
    IPV4_ADDRESS             ("ipv4_address"),
    IPV6_ADDRESS             ("ipv6_address"),
    RECORD                   ("record"),
    STRING                   ("string"),
    VERSION                  ("version");
    
    /**
     * Parse an {@link OvalDataTypeEnumeration} from the specified {@link Node Node} which is within the specified {@link Element Element}
     * @param node The {@link Node Node} to parse. The value is case sensitive
     * @param parentElement The element which contains the specified {@code Node}. 
     *  Only specified for the purposes of exception handling
     * @exception TestParseException If the specified node is not a valid {@link OvalDataTypeEnumeration OVAL simple data type enumeration}
     * @return The appropriate {@link OvalDataTypeEnumeration OVAL simple data types enumeration} from the specified {@link Node Node}
     */
    public static OvalDataTypeEnumeration parseNodeValue(Node node, Element parentElement) throws TestParseException
    {
        // Exact, case-sensitive match against the lower-case XML names: "int" parses, but "INT" or
        // "integer" throws, and so does a null value. There is no string lookup map, so this scan
        // is the only way to parse a value.
        String nodeValue = node.getNodeValue();
        
        for (OvalDataTypeEnumeration entity : OvalDataTypeEnumeration.values())
        {
            String entityValue = entity.m_value;
            if (entityValue.equals(nodeValue))
            {
                return entity;
            }
        }
        
        throw new TestParseException("Invalid OVAL simple datatype enumeration: " + nodeValue, parentElement);
    }

    /**
     * The readable XML notation for this enumeration
     */
    public String getValue()
    {
        return m_value;
    }

    /**
     * The value must match the XML notation exactly, because parsing compares it character for
     * character.
     */
    OvalDataTypeEnumeration(String value)
    {
        m_value = value;
    }
    
    private final String m_value;
}
