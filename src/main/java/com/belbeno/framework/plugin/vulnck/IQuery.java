package com.belbeno.framework.plugin.vulnck;

import com.belbeno.model.asset.assessment.vulnerability.VulnerabilityCheckID;
import com.belbeno.util.FastStringBuffer;

import java.util.Iterator;
import java.util.Map;

/**
 * A pattern that a check matches against the facts of a node or endpoint.
 */
public interface IQuery {

  /**
   * @return true if the query can be evaluated in a node context.
   */
  boolean queriesNode();

  /**
   * @return true if the query can be evaluated in an endpoint context.
   */
  boolean queriesEndpoint();

  /**
   * @return the names of the variables the query binds.
   */
  Iterator<String> getBindings();

  /**
   * Appends the query's rule pattern.
   *
   * @param buffer the rule text.
   * @param vulnMap the checks by identifier.
   */
  void toLHS(FastStringBuffer buffer, Map<VulnerabilityCheckID, VulnerabilityCheck> vulnMap);
}
