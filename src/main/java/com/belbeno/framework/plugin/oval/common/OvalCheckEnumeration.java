package com.belbeno.framework.plugin.oval.common;

import com.google.common.collect.ImmutableBiMap;
import com.belbeno.plugin.vulnck.TestParseException;

import java.util.HashMap;
import java.util.Map;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public enum OvalCheckEnumeration
{
    /**
     * These values use spaces, not underscores, unlike the existence values.
     */
    ALL                         ("all"              , "All evaluations must pass."),
    AT_LEAST_ONE                ("at least one"     , "At least one evaluation must pass."),
    NONE_EXIST                  ("none exist"       , "No evaluation may pass."),
    NONE_SATISFY                ("none satisfy"     , "No evaluation may pass."),
    ONLY_ONE                    ("only one"         , "Only one evaluation may pass.");
    
    /**
     * Parse an {@link OvalCheckEnumeration} from the specified {@link Node Node} which is within the specified {@link Element Element}
     * @param node The {@link Node Node} to parse. The value is case sensitive
     * @param parentElement The element which contains the specified {@code Node}. 
     *  Only specified for the purposes of exception handling
     * @exception TestParseException If the specified node is not a valid {@link OvalCheckEnumeration check enumeration}
     * @return The appropriate {@link OvalCheckEnumeration check enumeration} from the specified {@link Node Node}
     */
    public static OvalCheckEnumeration parseNodeValue(Node node, Element parentElement) throws TestParseException
    {
        // The match is exact and case-sensitive. For example, "at least one" parses, but "At Least
        // One" and "at_least_one" throw. A null node value matches nothing and also throws.
        String nodeValue = node.getNodeValue();
        
        for (OvalCheckEnumeration entity : OvalCheckEnumeration.values())
        {
            String entityValue = entity.m_value;
            if (entityValue.equals(nodeValue))
            {
                return entity;
            }
        }
        
        throw new TestParseException("Invalid OVAL check enumeration: " + nodeValue, parentElement);
    }
    
    /**
     * Returns the {@link OvalCheckEnumeration} represented by the specified {@link String}
     * 
     * @param check The {@link String} defining an {@link OvalCheckEnumeration}
     * @throws IllegalArgumentException If the specified value does not represent an {@link OvalCheckEnumeration}
     * @return The appropriate {@link OvalCheckEnumeration} represented by the specified {@link String}
     */
    public static OvalCheckEnumeration getOvalCheck(String check)
    {
        // A null or unknown string misses the map and gives IllegalArgumentException, whereas
        // parseNodeValue throws a checked parse error tied to the element.
        OvalCheckEnumeration ovalCheck = ms_valueEnumMap.get(check);
        if (ovalCheck == null)
        {
            throw new IllegalArgumentException("Unrecognized OVAL check value: " + check);
        }
        return ovalCheck;
    }
    
    /**
     * A generally human-readable value which represents the this {@link OvalCheckEnumeration} 
     */
    public String getValue()
    {
        return m_value;
    }

    /**
     * Gets a plain-text string indicating the proof of success for this {@link OvalCheckEnumeration}
     */
    public String getProof()
    {
        return m_proof;
    }
    
    OvalCheckEnumeration(String value, String proof)
    {
        m_value = value;
        m_proof = proof;
    }
    
    private String m_value;
    private String m_proof;
    
    private static final ImmutableBiMap<OvalCheckEnumeration, String> ms_enumValueMap;
    private static final ImmutableBiMap<String, OvalCheckEnumeration> ms_valueEnumMap;
    
    /**
     * This runs after all enum constants are built, so values() is complete here. Only the inverse
     * map is used for lookups.
     */
    static
    {
        ms_enumValueMap = initializeMapping();
        ms_valueEnumMap = ms_enumValueMap.inverse();
    }
    
    private static ImmutableBiMap<OvalCheckEnumeration, String> initializeMapping()
    {
        Map<OvalCheckEnumeration, String> enumValues = new HashMap<>();
        for (OvalCheckEnumeration check : OvalCheckEnumeration.values())
        {
            enumValues.put(check, check.getValue());
        }
        // The bimap needs unique values. Two constants with the same string make build throw, and
        // the enum then fails to load.
        return new ImmutableBiMap.Builder<OvalCheckEnumeration, String>().putAll(enumValues).build();
    }
}
