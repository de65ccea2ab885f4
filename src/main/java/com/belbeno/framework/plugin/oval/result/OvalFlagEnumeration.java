/*
 * Maps the six OVAL flag strings to enum constants and back. parseNodeValue turns a DOM node's
 * text into a constant by exact string comparison, and getValue returns that string again.
 */
package com.belbeno.framework.plugin.oval.result;

import com.belbeno.plugin.vulnck.TestParseException;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * An OVAL enumeration describing the completeness of retrieved metadata when compared to the total metadata that is available.
 */
public enum OvalFlagEnumeration
{

	/**
	 * There was a fatal error. No information is available for the element.
	 */
	ERROR("error"),
	
	/**
	 * The information represents all possible instances for the element.
	 */
	COMPLETE("complete"),
	
	/**
	 * The information represents at least one, but potentially not all, instances for the element.
	 */
	INCOMPLETE("incomplete"),
	
	/**
	 * Its string form contains spaces, so parsing compares against m_value rather than against the
	 * constant name.
	 */
	DOES_NOT_EXIST("does not exist"),
	
	NOT_COLLECTED("not collected"),
	
	NOT_APPLICABLE("not applicable");
	
	/**
	 * This method parses the provided DOM node value for an OVAL flag enumeration entity.
	 * If the entity cannot be parsed, a TestParseException exception is thrown indicating defect location.
	 * @param node The node value for the OVAL flag enumeration entity being parsed.
	 * @param element The element related to the error during parsing.
	 * @return The OvalFlagEnumeration corresponding to the node value being parsed.
	 * @throws TestParseException If the OVAL flag enumeration entity cannot be parsed, resulting in an exceptional result.
	 */
	public static OvalFlagEnumeration parseNodeValue(final Node node, final Element element) throws TestParseException
	{
		final String nodeValue = node.getNodeValue();
		// Scans every constant in declaration order, and matching is exact and case-sensitive, so
		// "Complete" or " complete" are both rejected.
		for (OvalFlagEnumeration entity : values())
		{
			final String entityValue = entity.m_value;
			if (entityValue.equals(nodeValue))
			{
				return entity;
			}
		}
		// Reached when nothing matches, including when the node value is null, since equals(null)
		// is false for every constant; the message then ends in "null".
		throw new TestParseException("Invalid OVAL flag enumeration: " + nodeValue, element);
	}
	
	/**
	 * Gets the OVAL flag enumeration string value.
	 * @return The OVAL flag enumeration string value.
	 */
	public String getValue()
	{
		return m_value;
	}
	
	private OvalFlagEnumeration(final String value)
	{
		m_value = value;
	}
	// Private Data Members
	private final String m_value;
	
}
