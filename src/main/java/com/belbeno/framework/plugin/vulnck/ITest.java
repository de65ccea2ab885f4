package com.belbeno.framework.plugin.vulnck;

import java.util.Iterator;

/**
 * One test of a check, parsed by a plug-in's check handler.
 */
public interface ITest {

  /**
   * @return true if the test needs credentials.
   */
  boolean isCredentialed();

  /**
   * @return the name of the element the test was parsed from.
   */
  String getElementName();

  /**
   * @return the names of the elements that must come before this one, or null for none.
   */
  Iterator<String> getPrereqElements();

  /**
   * Adds the queries the test needs to the collection.
   *
   * @param queries the check's queries.
   */
  void addQueries(QueryCollection queries);

  /**
   * @return true if the test may run on several threads at once.
   */
  boolean isThreadSafe();
}
