/*
 * Collects a check's queries in a LinkedHashSet, so queries equal by equals are dropped and
 * iteration follows first insertion.
 */
package com.belbeno.framework.plugin.vulnck;

import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * The queries of a check, each held once, in the order added.
 */
public class QueryCollection implements Iterable<IQuery> {

  private final Set<IQuery> m_queries = new LinkedHashSet<>();

  /**
   * Adds a query unless an equal one is already held.
   *
   * @param query the query.
   */
  public void add(IQuery query) {
    // A query equal to one already held leaves both the set and its order unchanged.
    m_queries.add(query);
  }

  public int size() {
    return m_queries.size();
  }

  @Override
  public Iterator<IQuery> iterator() {
    return m_queries.iterator();
  }
}
