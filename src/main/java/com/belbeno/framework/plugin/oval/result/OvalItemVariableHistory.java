/*
 * Records which variable values were seen for each item, as a map from OvalItem to a set of
 * OvalItemVariable. addItemVariableHistory creates an item's set on first use and adds to it.
 * getItemVariableHistory returns a read-only view, or an empty set for an unknown item.
 * importItemVariableHistory merges another history and throws when a shared key has different
 * sets. Items are hash keys whose hash codes include their entities, so an item found here only
 * while its entities are unchanged since it was recorded.
 */
package com.belbeno.framework.plugin.oval.result;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import org.apache.commons.lang.builder.HashCodeBuilder;

/**
 * An OvalItemVariableHistory records the OVAL variable values encountered per OVAL item.
 */
public class OvalItemVariableHistory
{
	
	/**
	 * This OvalItemVariableHistory represents an empty collection of OVAL item entity variables values.
	 */
	public static final OvalItemVariableHistory EMPTY;
	
	/**
	 * Constructs an OvalItemVariableHistory.
	 */
	public OvalItemVariableHistory()
	{
		m_itemVariableHistoryMap = new HashMap<OvalItem, Set<OvalItemVariable>>();
	}
	
	/**
	 * Adds an OVAL variable value for an item to this OvalItemVariableHistory.
	 * @param item The OVAL item from which the variable is associated.
	 * @param id The OVAL variable ID.
	 * @param value The OVAL variable value.
	 */
	public void addItemVariableHistory(final OvalItem item, final String id, final String value)
	{
		// Duplicate id and value pairs for one item collapse into a single entry. The same id with
		// a new value adds a second entry: id "v1" with "a" and then "b" leaves two entries.
		final OvalItemVariable itemVariable = new OvalItemVariable(id, value);
		final Set<OvalItemVariable> itemVariables;
		if (m_itemVariableHistoryMap.containsKey(item))
		{
			// The set is created once per item and reused by later calls, so values accumulate
			// rather than replace earlier ones.
			itemVariables = m_itemVariableHistoryMap.get(item);
		}
		else
		{
			itemVariables = new HashSet<OvalItemVariable>();
			m_itemVariableHistoryMap.put(item, itemVariables);
		}
		itemVariables.add(itemVariable);
	}
	
	/**
	 * Gets the OVAL variables recorded in this variable history map for an OvalItem.
	 * @param item The OVAL item from which the variable is associated.
	 * @return The OVAL variables recorded in this variable history map for an OvalItem.
	 */
	public Set<OvalItemVariable> getItemVariableHistory(final OvalItem item)
	{
		final Set<OvalItemVariable> itemVariableHistory;
		if (m_itemVariableHistoryMap.containsKey(item))
		{
			itemVariableHistory = m_itemVariableHistoryMap.get(item);
		}
		else
		{
			// An unknown item gets an empty set rather than null, so callers can iterate the
			// result without a check.
			itemVariableHistory = Collections.emptySet();
		}
		// For a known item the view wraps the stored set, so it also shows values added after this
		// call.
		return Collections.unmodifiableSet(itemVariableHistory);
	}
	
	/**
	 * Removes the OVAL item from this OVAL item variable history map.
	 * @param item The OVAL item to remove from this OVAL item variable history map.
	 */
	public void removeItemVariableHistory(final OvalItem item)
	{
		m_itemVariableHistoryMap.remove(item);
	}
	
	/**
	 * Imports the OVAL item variable history into this OvalItemVariableHistory object.
	 * If a common key is detected and the values match, the OVAL item history variables are ignored.
	 * Otherwise an exception is thrown if the key matches but the values are not equal.
	 * @param itemVariableHistory The OVAL item variable history to import into this OvalItemVariableHistory object.
	 */
	public void importItemVariableHistory(final OvalItemVariableHistory itemVariableHistory)
	{
		// Reads the peer's private map directly; the peer itself is never modified.
		final Map<OvalItem, Set<OvalItemVariable>> itemVariableHistoryMap = itemVariableHistory.m_itemVariableHistoryMap;
		for (OvalItem item : itemVariableHistoryMap.keySet())
		{
			final Set<OvalItemVariable> peerItemVariables = itemVariableHistoryMap.get(item);
			if (m_itemVariableHistoryMap.containsKey(item))
			{
				final Set<OvalItemVariable> thisItemVariables = m_itemVariableHistoryMap.get(item);
				// Sets compare by content, so a shared key with the same variables is skipped. One
				// extra or different variable on either side stops the merge with a
				// RuntimeException, and keys merged earlier in the loop stay merged.
				if (!thisItemVariables.equals(peerItemVariables))
				{
					throw new RuntimeException("OVAL variable history map contains unresolvable conflicts.");
				}
			}
			else
			{
				// Copies the peer's set, so later additions in either history do not appear in the
				// other.
				m_itemVariableHistoryMap.put(item, new HashSet<OvalItemVariable>(peerItemVariables));
			}
		}
	}
	
	private OvalItemVariableHistory(final Map<OvalItem, Set<OvalItemVariable>> itemVariableHistory)
	{
		// Used only by the static initializer, which wraps an immutable map to build EMPTY.
		m_itemVariableHistoryMap = itemVariableHistory;
	}
	
	@Override
	public int hashCode()
	{
		final HashCodeBuilder hashCodeBuilder = new HashCodeBuilder();
		hashCodeBuilder.append(m_itemVariableHistoryMap);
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
		if (anObject instanceof OvalItemVariableHistory)
		{
			final OvalItemVariableHistory peer = (OvalItemVariableHistory)anObject;
			return Objects.equals(m_itemVariableHistoryMap, peer.m_itemVariableHistoryMap);
		}
		return false;
	}
	// Private Data Members
	private final Map<OvalItem, Set<OvalItemVariable>> m_itemVariableHistoryMap;
	
	// Static Initializations
	static
	{
		// EMPTY wraps an immutable empty map. Reads return empty sets, but adding to it throws
		// UnsupportedOperationException, and so does importing into it whenever the peer has any
		// entry.
		EMPTY = new OvalItemVariableHistory(Collections.<OvalItem, Set<OvalItemVariable>>emptyMap());
	}
	
}
