/* Stand-in for the maker's policy domain library (outside code): the identifier of a policy object. */
package com.belbeno.nex.domain.policy;

import com.belbeno.model.identity.typesafe.TypeSafeStringID;

public class BasePolicyObjectID extends TypeSafeStringID {

  public BasePolicyObjectID(String id) {
    super(id);
  }
}
