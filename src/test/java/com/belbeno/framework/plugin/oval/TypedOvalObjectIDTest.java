/*
 * Tests building a typed OVAL object ID from an object's ID and version plus the current benchmark
 * of a policy context, and tests its equality. A context that is not a policy context, or one with
 * no current benchmark, gives an empty benchmark ID. Changing any of the three parts breaks
 * equality.
 */
package com.belbeno.framework.plugin.oval;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import com.belbeno.framework.plugin.ICheckContext;
import com.belbeno.framework.plugin.IPolicyCheckContext;
import com.belbeno.nex.domain.policy.PolicyBenchmarkID;

import org.junit.jupiter.api.Test;

class TypedOvalObjectIDTest {

  @Test
  void takesTheCurrentBenchmarkOrNoneAndIsEqualOnlyWhenAllPartsMatch() {
    final IOvalObject object = mock(IOvalObject.class);
    when(object.getID()).thenReturn("oval:x:obj:1");
    when(object.getVersion()).thenReturn("1");
    final IPolicyCheckContext<?> policy = mock(IPolicyCheckContext.class);
    when(policy.getCurrentBenchmarkID()).thenReturn(new PolicyBenchmarkID("cis"));

    final TypedOvalObjectID id = TypedOvalObjectID.convertTypedOvalObjectID(object, policy);
    assertEquals(new TypedOvalObjectID("oval:x:obj:1", "1", "cis"), id);
    assertEquals(new TypedOvalObjectID("oval:x:obj:1", "1", "cis").hashCode(), id.hashCode());
    assertEquals("", TypedOvalObjectID.convertTypedOvalObjectID(object, mock(ICheckContext.class)).getBenchmarkID());
    when(policy.getCurrentBenchmarkID()).thenReturn(null);
    assertEquals("", TypedOvalObjectID.convertTypedOvalObjectID(object, policy).getBenchmarkID());

    assertNotEquals(new TypedOvalObjectID("oval:x:obj:2", "1", "cis"), id);
    // Versions compare as text, so "01" differs from "1".
    assertNotEquals(new TypedOvalObjectID("oval:x:obj:1", "01", "cis"), id);
    assertNotEquals(new TypedOvalObjectID("oval:x:obj:1", "1", ""), id);
  }
}
