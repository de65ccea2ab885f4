/*
 * Maps the four OVAL status strings to constants in two ways. parseNodeValue matches a DOM node's
 * text exactly against each constant's string and throws TestParseException on failure. fromString
 * derives the constant name from the text and passes it to valueOf. getValue returns the string
 * form that both of them accept.
 */
package com.belbeno.framework.plugin.oval.result;

import com.belbeno.plugin.vulnck.TestParseException;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * An OVAL enumeration describing what occurred during evaluation.
 * This is used for both item status, indicating if the item exists or not, and entity status, indicating if an entity contains a value (representative or placeholder) or not.
 */
public enum OvalStatusEnumeration
{

	/**
	 * There was a fatal error.
	 * No information is available for the element.
	 */
	ERROR("error"),
	
	/**
	 * The information represents the existence of the item or that the item contains but one of the following:
	 * A representative value that represents the actual value or a group of values that all have the same result from the test.
	 * A placeholder value for when an exact value is not known, and a representative value is not applicable.
	 */
	EXISTS("exists"),
	
	/**
	 * Its string differs from its name only in case and in spaces instead of underscores, which is
	 * what lets fromString reach it.
	 */
	DOES_NOT_EXIST("does not exist"),
	
	NOT_COLLECTED("not collected");
	
	/**
	 * This method parses the provided DOM node value for an OVAL status enumeration entity.
	 * If the entity cannot be parsed, a TestParseException exception is thrown indicating defect location.
	 * @param node The node value for the OVAL status enumeration entity being parsed.
	 * @param element The element related to the error during parsing.
	 * @return The OvalStatusEnumeration corresponding to the node value being parsed.
	 * @throws TestParseException If the OVAL status enumeration entity cannot be parsed, resulting in an exceptional result.
	 */
	public static OvalStatusEnumeration parseNodeValue(final Node node, final Element element) throws TestParseException
	{
		// A null node value matches no constant and raises TestParseException with a message
		// ending in "null".
		final String nodeValue = node.getNodeValue();
		for (OvalStatusEnumeration entity : values())
		{
			final String entityValue = entity.m_value;
			// Comparison is exact and case-sensitive, so "Exists" is rejected here even though
			// fromString accepts it.
			if (entityValue.equals(nodeValue))
			{
				return entity;
			}
		}
		throw new TestParseException("Invalid OVAL status enumeration: " + nodeValue, element);
	}
	
	/**
	 * Gets the OVAL status enumeration string value.
	 * @return The OVAL status enumeration string value.
	 */
	public String getValue()
	{
		return m_value;
	}
	
	/**
	 * This method performs a best attempt at parsing the provided string value for an OVAL status enumeration entity.
	 * @param value The string value for the OVAL status enumeration entity being parsed.
	 * @return The OvalStatusEnumeration corresponding to the string value being parsed.
	 * @throws IllegalArgumentException If the string value cannot be parsed to an OVAL status enumeration entity.
	 */
	public static OvalStatusEnumeration fromString(final String value)
	{
		// Upper-cases the text and turns each space into an underscore before calling valueOf:
		// "does not exist" becomes "DOES NOT EXIST" and then "DOES_NOT_EXIST". Unknown text,
		// including a double space, throws IllegalArgumentException, and null throws
		// NullPointerException.
		return valueOf(value.toUpperCase().replace(" ", "_"));
	}
	
	private OvalStatusEnumeration(final String value)
	{
		m_value = value;
	}
	// Private Data Members
	private final String m_value;
	
}
