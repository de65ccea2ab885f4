/*
 * Holds the result of one collection step: a completeness flag, the set of items gathered, and the
 * variable values recorded for each item, all fixed at construction. Callers read these back
 * through getters, and the item set is exposed only as a read-only view. Equality and hash codes
 * are built from all three fields, so two instances with equal flags, equal item sets and equal
 * histories act as the same key in sets and maps.
 */
package com.belbeno.framework.plugin.oval.result;

import java.util.Collections;
import java.util.Objects;
import java.util.Set;

import org.apache.commons.lang.builder.HashCodeBuilder;

/**
 * An OvalCollectedObject contains items collected from a system.  These items are referenced in an OVAL test result.
 */
public class OvalCollectedObject
{

	/**
	 * Constructs an OvalCollectedObject.
	 * @param flag The flag indicating if all items were collected from the system or not.
	 * @param items The items collected from the system referenced in an OVAL test result.
	 * @param itemVariableHistory The OVAL variables values per item as encountered during test result processing.
	 */
	public OvalCollectedObject(OvalFlagEnumeration flag, Set<OvalItem> items, OvalItemVariableHistory itemVariableHistory)
	{
		m_flag = flag;
		// The set is stored as passed, not copied, so later changes the caller makes to it show
		// through getItemCount, getItems, equals and hashCode.
		m_items = items;
		m_itemVariableHistory = itemVariableHistory;
	}
	
	/**
	 * Gets the flag indicating if all items were collected from the system or not.
	 * @return The flag indicating if all items were collected from the system or not.
	 */
	public OvalFlagEnumeration getFlag()
	{
		return m_flag;
	}
	
	/**
	 * Gets the count of collected items from the system referenced in an OVAL test result.
	 * @return The count of collected items from the system referenced in an OVAL test result.
	 */
	public int getItemCount()
	{
		return m_items.size();
	}
	
	/**
	 * Gets the collected items from the system referenced in an OVAL test result.
	 * @return The collected items from the system referenced in an OVAL test result.
	 */
	public Set<OvalItem> getItems()
	{
		// The view blocks writes through it but still reflects the backing set, so callers cannot
		// add or remove items this way.
		return Collections.unmodifiableSet(m_items);
	}
	
	/**
	 * Gets the OVAL variables values per item as encountered during test result processing.
	 * @return The OVAL variables values per item as encountered during test result processing.
	 */
	public OvalItemVariableHistory getItemVariableHistory()
	{
		return m_itemVariableHistory;
	}
	
	/**
	 * Appends the same three fields that equals compares, so equal objects get equal hash codes.
	 * The item set's hash depends on each OvalItem's entities, so it changes if those items gain
	 * entities.
	 */
	@Override
	public int hashCode()
	{
		final HashCodeBuilder hashCodeBuilder = new HashCodeBuilder();
		hashCodeBuilder.append(m_flag);
		hashCodeBuilder.append(m_items);
		hashCodeBuilder.append(m_itemVariableHistory);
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
		if (anObject instanceof OvalCollectedObject)
		{
			final OvalCollectedObject peer = (OvalCollectedObject)anObject;
			return
				Objects.equals(m_flag, peer.m_flag) &&
				Objects.equals(m_items, peer.m_items) &&
				Objects.equals(m_itemVariableHistory, peer.m_itemVariableHistory);
		}
		return false;
	}
	// Private Data Members
	private final OvalFlagEnumeration m_flag;
	private final Set<OvalItem> m_items;
	private final OvalItemVariableHistory m_itemVariableHistory;
	
}
