/* Stand-in for the maker's policy domain library (outside code): the identifier of a policy rule. */
package com.belbeno.nex.domain.policy;

public class PolicyRuleID extends BasePolicyObjectID {

  public PolicyRuleID(String id) {
    super(id);
  }
}
