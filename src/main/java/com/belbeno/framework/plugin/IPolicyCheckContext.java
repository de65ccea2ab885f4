package com.belbeno.framework.plugin;

import com.belbeno.model.scap.SupportedSchema;
import com.belbeno.nex.domain.policy.PolicyBenchmarkID;
import com.belbeno.nex.domain.policy.PolicyRuleID;

import java.util.Map;
import java.util.Set;

/**
 * A check context for policy checks. T is the policy rule type, used both for the current rule
 * setter and for the sets of rules bound to each variable ID. The benchmark ID applies to the
 * XCCDF case only.
 */
public interface IPolicyCheckContext<T> extends ICheckContext {

  /**
   * Retrieves the SCAP schema type that is referenced by the check currently being evaluated
   *
   * @return SCAPSchema type of current check
   */
  public SupportedSchema getOVALSchemaForCurrentCheck();

  /**
   * Sets the policy rule that is currently being executed.
   *
   * @param rule being executed.
   */
  public void setCurrentPolicyRule(T rule);

  /**
   * Retrieves the ID of the policy rule currently being executed.
   *
   * @return The ID of the policy rule currently being executed.
   */
  public PolicyRuleID getCurrentPolicyRuleID();

  /**
   * Retrieves the variable ID to rule binding map.
   *
   * @return The variable ID to rule binding map.
   */
  public Map<String, Set<T>> getVariableIDToRuleMap();

  /**
   * Retrieves the current benchmark ID being executed (XCCDF case).
   *
   * @return the current benchmark ID being executed (XCCDF case).
   */
  PolicyBenchmarkID getCurrentBenchmarkID();

  /**
   * Sets the current benchmark ID being executed (XCCDF case).
   *
   * @param id the current benchmark ID being executed (XCCDF case).
   */
  void setCurrentBenchmarkID(PolicyBenchmarkID id);

}
