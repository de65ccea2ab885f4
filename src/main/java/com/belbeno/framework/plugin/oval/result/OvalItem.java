/*
 * Base class for one collected item: a fixed status plus an ordered list of named entities that
 * callers fill through addEntity. Subclasses supply the item's name, proof text and result schema
 * namespace. Lookups by entity name are linear scans of the list. getEntity returns the first
 * match, hasEntity tests whether one exists, and getEntities walks all matches through an
 * OvalItemEntityIterator. Equality covers the status and the entity list in order, so the hash
 * code changes as entities are added.
 */
package com.belbeno.framework.plugin.oval.result;

import com.belbeno.framework.plugin.oval.common.OvalDataTypeEnumeration;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.Objects;

import org.apache.commons.lang.builder.HashCodeBuilder;

/**
 * An OvalItem contains the OVAL entities collected from a system.
 */
public abstract class OvalItem
{

	/**
	 * Constructs an OvalItem.
	 * @param status The OVAL status representing the overall status of this item in context of the collected entities.
	 */
	public OvalItem(OvalStatusEnumeration status)
	{
		m_status = status;
	}
	
	/**
	 * Adds an OVAL item entity to this OvalItem.
	 * @param name The OVAL entity name.
	 * @param dataType The OVAL entity data type.
	 * @param status The OVAL entity status.
	 * @param value The OVAL entity value.
	 */
	public void addEntity(final String name, final OvalDataTypeEnumeration dataType, final OvalStatusEnumeration status, final String value)
	{
		// An exact duplicate (same name, data type, status and value) is dropped. Two entities
		// that share a name but differ in value are both kept, in insertion order, so a name can
		// map to several values.
		final OvalItemEntity entity = new OvalItemEntity(name, dataType, status, value);
		if (!m_entities.contains(entity))
		{
			m_entities.add(entity);
		}
	}
	
	/**
	 * Gets the OVAL status representing the overall status of this item in context of the collected entities.
	 * @return The OVAL status representing the overall status of this item in context of the collected entities.
	 */
	public OvalStatusEnumeration getStatus()
	{
		return m_status;
	}
	
	/**
	 * Gets the OVAL item entity associated with OvalItem.
	 * @param name The OVAL entity name.
	 * @return The OvalItemEntity associated to the OvalItem.
	 * @throws NoSuchElementException if an entity with the name provided is not found in the OvalItem.
	 */
	public OvalItemEntity getEntity(final String name)
	{
		// Returns the first entity in insertion order whose name matches; later entities with the
		// same name are reachable only through getEntities. A null name throws
		// NullPointerException here, not NoSuchElementException.
		for (OvalItemEntity entity : m_entities)
		{
			final String entityName = entity.getName();
			if (name.equals(entityName))
			{
				return entity;
			}
		}
		throw new NoSuchElementException();
	}
	
	/**
	 * Gets an Iterable object for iterating the entities associated with the OvalItem that matches the provided entity name.
	 * @param name The OVAL entity name.
	 * @return An Iterable object for iterating the entities associated with the OvalItem that matches the provided entity name.
	 */
	public OvalItemEntityIterator getEntities(final String name)
	{
		// The iterator reads through a read-only view of the live list. Callers cannot change
		// entities through it, and entities added later are seen if the scan has not yet passed
		// their position.
		final List<OvalItemEntity> entities = Collections.unmodifiableList(m_entities);
		return new OvalItemEntityIterator(entities, name);
	}
	
	/**
	 * Gets the OVAL name supported by this class.
	 * @return The OVAL name supported by this class.
	 */
	public abstract String getName();
	
	/**
	 * Returns a boolean indicating if an entity with the name provided exists in this object.
	 * @param name The OVAL entity name to check the presence of.
	 * @return A boolean indicating if an entity with the name provided exists in this object.
	 */
	public boolean hasEntity(final String name)
	{
		// Same scan as getEntity, but it reports presence instead of throwing, so callers can test
		// before calling getEntity.
		for (OvalItemEntity entity : m_entities)
		{
			final String entityName = entity.getName();
			if (name.equals(entityName))
			{
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Gets the proof for this item.
	 * @return The proof for this item.
	 */
	public abstract String toProof();
	
	/**
	 * Gets the result schema namespace of the proof for this item.
	 * @return The result schema namespace of the proof for this item.
	 */
	public abstract OvalResultSchema getNamespace();
	
	/**
	 * Gets the OVAL item entities collected from the system for this OvalItem.
	 * @return The OVAL item entities collected from the system for this OvalItem.
	 */
	public List<OvalItemEntity> toItem()
	{
		// Entities come back in the order they were added, as a view that rejects writes but
		// follows later addEntity calls.
		return Collections.unmodifiableList(m_entities);
	}
	
	/**
	 * The hash covers the status and entities but not the subclass. Because equals also accepts
	 * any OvalItem, two items of different subclasses with the same status and entities hash and
	 * compare as equal.
	 */
	@Override
	public int hashCode()
	{
		final HashCodeBuilder hashCodeBuilder = new HashCodeBuilder();
		hashCodeBuilder.append(m_status);
		hashCodeBuilder.append(m_entities);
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
		if (anObject instanceof OvalItem)
		{
			final OvalItem peer = (OvalItem)anObject;
			return
				Objects.equals(m_status, peer.m_status) &&
				Objects.equals(m_entities, peer.m_entities);
		}
		return false;
	}
	// Private Data Members
	private final OvalStatusEnumeration m_status;
	/**
	 * A list rather than a set keeps insertion order and allows several entities under one name;
	 * addEntity alone enforces that no exact duplicates exist.
	 */
	private final List<OvalItemEntity> m_entities = new LinkedList<OvalItemEntity>();
	
}
