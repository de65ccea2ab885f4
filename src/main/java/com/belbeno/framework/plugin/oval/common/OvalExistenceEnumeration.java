package com.belbeno.framework.plugin.oval.common;

import com.google.common.collect.ImmutableBiMap;
import com.belbeno.plugin.vulnck.TestParseException;

import java.util.HashMap;
import java.util.Map;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public enum OvalExistenceEnumeration
{
    /**
     * Each proof holds one %s placeholder that a caller must fill, for example with String.format,
     * before the text is shown.
     */
    ALL_EXIST                   ("all_exist"            , "All specified %s entries must match the given criteria."),
    ANY_EXIST                   ("any_exist"            , "Any number of %s entries may match the given criteria."),
    AT_LEAST_ONE_EXISTS         ("at_least_one_exists"  , "At least one specified %s entry must match the given criteria. "),
    NONE_EXIST                  ("none_exist"           , "The specified %s entry must not match the given criteria."),
    ONLY_ONE_EXISTS             ("only_one_exists"      , "Only one specified %s entry may match the given criteria."),
    ;

    /**
     * Parse an {@link OvalExistenceEnumeration} from the specified {@link Node Node} which is within the specified {@link Element Element}
     * @param node The {@link Node Node} to parse. The value is case sensitive
     * @param parentElement The element which contains the specified {@code Node}. 
     *  Only specified for the purposes of exception handling
     * @exception TestParseException If the specified node is not a valid {@link OvalExistenceEnumeration existence enumeration}
     * @return The appropriate {@link OvalExistenceEnumeration existence enumeration} from the specified {@link Node Node}
     */
    public static OvalExistenceEnumeration parseNodeValue(Node node, Element parentElement) throws TestParseException
    {
        // Exact, case-sensitive match. These values use underscores, so "at_least_one_exists"
        // parses but "at least one exists" throws. A null value also throws.
        String nodeValue = node.getNodeValue();
        
        for (OvalExistenceEnumeration entity : OvalExistenceEnumeration.values())
        {
            String entityValue = entity.m_value;
            if (entityValue.equals(nodeValue))
            {
                return entity;
            }
        }
        
        throw new TestParseException("Invalid OVAL existence enumeration: " + nodeValue, parentElement);
    }
    
    /**
     * Returns the {@link OvalExistenceEnumeration} represented by the specified {@link String}
     * 
     * @param existence The {@link String} defining an {@link OvalExistenceEnumeration}
     * @throws IllegalArgumentException If the specified value does not represent an {@link OvalExistenceEnumeration}
     * @return The appropriate {@link OvalExistenceEnumeration} represented by the specified {@link String}
     */
    public static OvalExistenceEnumeration getOvalExistence(String existence)
    {
        // Null or unknown strings give IllegalArgumentException. parseNodeValue instead throws a
        // checked TestParseException tied to the element.
        OvalExistenceEnumeration ovalExistence = ms_valueEnumMap.get(existence);
        if (ovalExistence == null)
        {
            throw new IllegalArgumentException("Unrecognized OVAL existence value: " + existence);
        }
        return ovalExistence;
    }
    
    /**
     * A generally human-readable value which represents the this {@link OvalExistenceEnumeration} 
     */
    public String getValue()
    {
        return m_value;
    }

    /**
     * Get the plain-text proof for this {@link OvalExistenceEnumeration}
     */
    public String getProof()
    {
        return m_proof;
    }
    
    OvalExistenceEnumeration(String value, String proof)
    {
        m_value = value;
        m_proof = proof;
    }
    
    private String m_value;
    private String m_proof;
    
    private static final ImmutableBiMap<OvalExistenceEnumeration, String> ms_enumValueMap;
    private static final ImmutableBiMap<String, OvalExistenceEnumeration> ms_valueEnumMap;
    
    /**
     * This runs after the constants are built, so values() is complete. Only the inverse map
     * serves lookups.
     */
    static
    {
        ms_enumValueMap = initializeMapping();
        ms_valueEnumMap = ms_enumValueMap.inverse();
    }
    
    private static ImmutableBiMap<OvalExistenceEnumeration, String> initializeMapping()
    {
        Map<OvalExistenceEnumeration, String> enumValues = new HashMap<>();
        for (OvalExistenceEnumeration existence : OvalExistenceEnumeration.values())
        {
            enumValues.put(existence, existence.getValue());
        }
        // Build throws if two constants share a value string, which would stop the enum from
        // loading.
        return new ImmutableBiMap.Builder<OvalExistenceEnumeration, String>().putAll(enumValues).build();
    }
}
