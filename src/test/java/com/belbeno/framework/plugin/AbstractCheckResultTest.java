/*
 * Tests result equality. Two results are equal when status, check, identifier and proof all match,
 * with null identifiers and proofs included. The node set on a result plays no part. Each of the
 * four parts is varied alone to show that it breaks equality.
 */
package com.belbeno.framework.plugin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;

import com.belbeno.framework.plugin.oval.variables.OvalVariableQuery;
import com.belbeno.framework.plugin.vulnck.VulnerabilityCheck;
import com.belbeno.net.INetworkNode;

import java.util.List;

import org.junit.jupiter.api.Test;

class AbstractCheckResultTest {

  /**
   * A node-scoped check with one thread-safe, uncredentialed test that binds a single OVAL
   * variable.
   */
  private static final VulnerabilityCheck CHECK = AbstractCheckTest.check("c1", "p", AbstractCheck.SCOPE_NODE,
      AbstractCheckTest.test("system", false, true, List.of(new OvalVariableQuery("oval:org.example:var:1"))));

  private static AbstractCheckResult<VulnerabilityCheck> result(byte status, VulnerabilityCheck check, String id, String proof) {
    return new AbstractCheckResult<>(status, check, id, proof);
  }

  @Test
  void equalOnCheckIdProofAndStatusButNotNode() {
    final AbstractCheckResult<VulnerabilityCheck> a = result((byte) 2, CHECK, "id", "proof");
    final AbstractCheckResult<VulnerabilityCheck> b = result((byte) 2, CHECK, "id", "proof");
    // Only b gets a node, yet a and b stay equal and share a hash code.
    b.setNode(new INetworkNode() { });
    assertEquals(a, b);
    assertEquals(a.hashCode(), b.hashCode());
    assertEquals(result((byte) 2, CHECK, null, null), result((byte) 2, CHECK, null, null));

    final VulnerabilityCheck other = AbstractCheckTest.check("c2", "p", AbstractCheck.SCOPE_NODE,
        AbstractCheckTest.test("system", false, true, List.of(new OvalVariableQuery("oval:org.example:var:1"))));
    assertNotEquals(a, result((byte) 2, other, "id", "proof"));
    assertNotEquals(a, result((byte) 2, CHECK, "id2", "proof"));
    // A null identifier on one side only makes the results unequal.
    assertNotEquals(a, result((byte) 2, CHECK, null, "proof"));
    assertNotEquals(a, result((byte) 2, CHECK, "id", "other"));
    assertNotEquals(a, result((byte) 1, CHECK, "id", "proof"));
  }
}
