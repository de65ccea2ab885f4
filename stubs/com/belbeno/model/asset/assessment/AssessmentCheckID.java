/* Stand-in for the maker's model library (outside code): the identifier of an assessment check. */
package com.belbeno.model.asset.assessment;

import com.belbeno.model.identity.typesafe.TypeSafeStringID;

public class AssessmentCheckID extends TypeSafeStringID {

  public AssessmentCheckID(String id) {
    super(id);
  }
}
