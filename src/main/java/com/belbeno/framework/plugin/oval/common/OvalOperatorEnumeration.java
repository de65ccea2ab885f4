package com.belbeno.framework.plugin.oval.common;

import com.google.common.collect.ImmutableBiMap;
import com.belbeno.plugin.vulnck.TestParseException;

import java.util.HashMap;
import java.util.Map;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public enum OvalOperatorEnumeration
{
    /**
     * Values are upper case and must appear that way in the XML, because both parse paths compare
     * exactly.
     */
    AND                 ("AND"),
    ONE                 ("ONE"),
    OR                  ("OR"),
    XOR                 ("XOR"),
    ;

    /**
     * Parse an {@link OvalOperatorEnumeration} from the specified {@link Node Node} which is within the specified {@link Element Element}
     * @param node The {@link Node Node} to parse. The value is case sensitive
     * @param parentElement The element which contains the specified {@code Node}. 
     *  Only specified for the purposes of exception handling
     * @exception TestParseException If the specified node is not a valid {@link OvalOperatorEnumeration operator enumeration}
     * @return The appropriate {@link OvalOperatorEnumeration operator enumeration} from the specified {@link Node Node}
     */
    public static OvalOperatorEnumeration parseNodeValue(Node node, Element parentElement) throws TestParseException
    {
        // A lower-case "and" or a null value matches nothing and throws TestParseException.
        String nodeValue = node.getNodeValue();
        
        for (OvalOperatorEnumeration entity : OvalOperatorEnumeration.values())
        {
            String entityValue = entity.m_value;
            if (entityValue.equals(nodeValue))
            {
                return entity;
            }
        }
        
        throw new TestParseException("Invalid OVAL operator enumeration: " + nodeValue, parentElement);
    }
    
    /**
     * Returns the {@link OvalOperatorEnumeration} represented by the specified {@link String}
     * 
     * @param operator The {@link String} defining an {@link OvalOperatorEnumeration}
     * @throws IllegalArgumentException If the specified value does not represent an {@link OvalOperatorEnumeration}
     * @return The appropriate {@link OvalOperatorEnumeration} represented by the specified {@link String}
     */
    public static OvalOperatorEnumeration getOvalOperator(String operator)
    {
        // Null or unknown strings give IllegalArgumentException rather than a parse exception.
        OvalOperatorEnumeration ovalOperator = ms_valueEnumMap.get(operator);
        if (ovalOperator == null)
        {
            throw new IllegalArgumentException("Unrecognized OVAL operator value: " + operator);
        }
        return ovalOperator;
    }
    
    /**
     * A generally human-readable value which represents the this {@link OvalOperatorEnumeration} 
     */
    public String getValue()
    {
        return m_value;
    }

    OvalOperatorEnumeration(String value)
    {
        m_value = value;
    }
    
    private final String m_value;
    
    private static final ImmutableBiMap<OvalOperatorEnumeration, String> ms_enumValueMap;
    private static final ImmutableBiMap<String, OvalOperatorEnumeration> ms_valueEnumMap;
    
    /**
     * Static initialization follows constant construction, so values() is full here. Only the
     * inverse map answers lookups.
     */
    static
    {
        ms_enumValueMap = initializeMapping();
        ms_valueEnumMap = ms_enumValueMap.inverse();
    }
    
    private static ImmutableBiMap<OvalOperatorEnumeration, String> initializeMapping()
    {
        Map<OvalOperatorEnumeration, String> enumValues = new HashMap<>();
        for (OvalOperatorEnumeration ovalOperator : OvalOperatorEnumeration.values())
        {
            enumValues.put(ovalOperator, ovalOperator.getValue());
        }
        // Build rejects duplicate value strings, so a new operator needs a distinct value or the
        // enum fails to load.
        return new ImmutableBiMap.Builder<OvalOperatorEnumeration, String>().putAll(enumValues).build();
    }
    
}
