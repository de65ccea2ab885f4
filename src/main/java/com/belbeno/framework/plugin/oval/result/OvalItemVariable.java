/*
 * Immutable pair of a variable ID and the value it held; it is the element type of the per-item
 * sets in OvalItemVariableHistory. Equality over both fields means a HashSet keeps one entry per
 * distinct ID and value, while one ID seen with two values yields two entries.
 */
package com.belbeno.framework.plugin.oval.result;

import java.util.Objects;

import org.apache.commons.lang.builder.HashCodeBuilder;

/**
 * An OvalItemVariable associates an OVAL variable ID with the value it had when an item was evaluated for an OVAL test result.
 */
public class OvalItemVariable
{

	/**
	 * Constructs an OvalItemVariable.
	 * @param id The OVAL variable ID.
	 * @param value The OVAL variable value encountered during OVAL test evaluation.
	 */
	public OvalItemVariable(String id, String value)
	{
		m_id = id;
		m_value = value;
	}
	
	/**
	 * Gets the OVAL variable ID.
	 * @return The OVAL variable ID.
	 */
	public String getID()
	{
		return m_id;
	}
	
	/**
	 * Gets the OVAL variable value encountered during OVAL test evaluation.
	 * @return The OVAL variable value encountered during OVAL test evaluation.
	 */
	public String getValue()
	{
		return m_value;
	}
	
	@Override
	public int hashCode()
	{
		// Hashes exactly the two fields that equals compares, which the HashSet lookups in
		// OvalItemVariableHistory depend on.
		final HashCodeBuilder hashCodeBuilder = new HashCodeBuilder();
		hashCodeBuilder.append(m_id);
		hashCodeBuilder.append(m_value);
		return hashCodeBuilder.toHashCode();
	}
	
	@Override
	public boolean equals(final Object anObject)
	{
		if (anObject == null)
		{
			return false;
		}
		if (anObject == this)
		{
			return true;
		}
		if (anObject instanceof OvalItemVariable)
		{
			OvalItemVariable peer = (OvalItemVariable)anObject;
			return
				Objects.equals(m_id, peer.m_id) &&
				Objects.equals(m_value, peer.m_value);
		}
		return false;
	}
	// Private Data Members
	private final String m_id;
	private final String m_value;
	
}
