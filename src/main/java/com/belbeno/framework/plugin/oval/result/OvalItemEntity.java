/*
 * Immutable value for one collected entity: name, data type, status and value, each set once in
 * the constructor. Equality and hashing use all four fields. This is what lets OvalItem.addEntity
 * drop exact duplicates and lets OvalItem compare entity lists element by element.
 */
package com.belbeno.framework.plugin.oval.result;

import com.belbeno.framework.plugin.oval.common.OvalDataTypeEnumeration;

import java.util.Objects;

import org.apache.commons.lang.builder.HashCodeBuilder;

/**
 * An OvalItemEntity is associated with the entities collect from the system for an OVAL test result.
 */
public class OvalItemEntity
{

	/**
	 * Constructs an OvalItemEntity.
	 * @param name The OVAL entity name.
	 * @param dataType The OVAL entity data type.
	 * @param status The OVAL entity status.
	 * @param value The OVAL entity value.
	 */
	public OvalItemEntity(final String name, final OvalDataTypeEnumeration dataType, final OvalStatusEnumeration status, final String value)
	{
		// None of the arguments is checked. Objects.equals and HashCodeBuilder both accept nulls,
		// so an entity with a null value still compares and hashes consistently.
		m_name = name;
		m_dataType = dataType;
		m_status = status;
		m_value = value;
	}
	
	/**
	 * Gets the OVAL entity name.
	 * @return The OVAL entity name.
	 */
	public String getName()
	{
		return m_name;
	}
	
	/**
	 * Gets the OVAL entity data type.
	 * @return The OVAL entity data type.
	 */
	public OvalDataTypeEnumeration getDataType()
	{
		return m_dataType;
	}
	
	/**
	 * Gets the OVAL entity status.
	 * @return The OVAL entity status.
	 */
	public OvalStatusEnumeration getStatus()
	{
		return m_status;
	}
	
	/**
	 * Gets the OVAL entity value.
	 * @return The OVAL entity value.
	 */
	public String getValue()
	{
		return m_value;
	}
	
	/**
	 * Appends the same fields, in the same set, that equals compares, so equal entities always
	 * hash alike. Two entities that differ only in status are unequal, so addEntity keeps both.
	 */
	@Override
	public int hashCode()
	{
		final HashCodeBuilder hashCodeBuilder = new HashCodeBuilder();
		hashCodeBuilder.append(m_name);
		hashCodeBuilder.append(m_dataType);
		hashCodeBuilder.append(m_status);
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
		if (anObject instanceof OvalItemEntity)
		{
			final OvalItemEntity peer = (OvalItemEntity)anObject;
			return
				Objects.equals(m_name, peer.m_name) &&
				Objects.equals(m_dataType, peer.m_dataType) &&
				Objects.equals(m_status, peer.m_status) &&
				Objects.equals(m_value, peer.m_value);
		}
		return false;
	}
	// Private Data Members
	private final String m_name;
	private final OvalDataTypeEnumeration m_dataType;
	private final OvalStatusEnumeration m_status;
	private final String m_value;
	
}
