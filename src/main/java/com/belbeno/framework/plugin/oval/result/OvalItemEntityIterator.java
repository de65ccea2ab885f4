/*
 * Lazily filters a list for entities whose name equals a given name. It acts as both Iterable and
 * Iterator, so it can drive a for-each loop directly. One index is shared: hasNext advances it
 * past non-matches and stops on a match, and next consumes that match. Because iterator() returns
 * this, one instance can be looped over only once.
 */
package com.belbeno.framework.plugin.oval.result;

import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;

/**
 * An OvalItemEntityIterator is an Iterable object for iterating the entities associated with the OvalItem that matches the provided entity name.
 */
public class OvalItemEntityIterator implements Iterable<OvalItemEntity>, Iterator<OvalItemEntity>
{

	/**
	 * Constructs an OvalItemEntityIterator.
	 * @param entities The OvalItemEntity collection to be iterated.
	 * @param name The OVAL entity name to return matching OvalItemEntity elements for.
	 */
	public OvalItemEntityIterator(final List<OvalItemEntity> entities, final String name)
	{
		m_entities = entities;
		m_index = 0;
		m_name = name;
	}
	
	@Override
	public boolean hasNext()
	{
		// Repeated hasNext calls return the same answer, because the index stays on a matching
		// entry until next moves past it.
		while (m_index < m_entities.size())
		{
			final OvalItemEntity entity = m_entities.get(m_index);
			final String entityName = entity.getName();
			if (entityName.equals(m_name))
			{
				return true;
			}
			m_index++;
		}
		return false;
	}

	@Override
	public OvalItemEntity next()
	{
		// next also skips non-matches itself, so it works without a prior hasNext call. With names
		// a, b, a and m_name "a", it returns index 0, then index 2, then throws.
		while (m_index < m_entities.size())
		{
			final OvalItemEntity entity = m_entities.get(m_index++);
			final String entityName = entity.getName();
			if (entityName.equals(m_name))
			{
				return entity;
			}
		}
		throw new NoSuchElementException();
	}

	@Override
	public void remove()
	{
		throw new UnsupportedOperationException();
	}

	@Override
	public Iterator<OvalItemEntity> iterator()
	{
		return this;
	}
	// Private Data Members
	private final List<OvalItemEntity> m_entities;
	private int m_index;
	private final String m_name;

}
