/* Stand-in for the maker's policy domain library (outside code): the identifier of an XCCDF benchmark. */
package com.belbeno.nex.domain.policy;

public class PolicyBenchmarkID extends BasePolicyObjectID {

  public PolicyBenchmarkID(String id) {
    super(id);
  }
}
