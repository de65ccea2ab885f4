/*
 * Tests how a check is built from plug-in tests. Their queries are merged without duplicates. The
 * check is credentialed if any test is, and thread-safe only if every test is. Equality, hash code
 * and ordering are shown to follow identifier and plug-in name, whatever the scope or tests. The
 * test helper builds ITest instances from plain values, and the check helper fills the remaining
 * constructor arguments with fixed ones. Construction refuses tests out of prerequisite order,
 * checks with no queries or no tests, and bad scopes, while toScope parses scope names.
 */
package com.belbeno.framework.plugin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.belbeno.framework.plugin.oval.variables.OvalVariableQuery;
import com.belbeno.framework.plugin.vulnck.IQuery;
import com.belbeno.framework.plugin.vulnck.ITest;
import com.belbeno.framework.plugin.vulnck.QueryCollection;
import com.belbeno.framework.plugin.vulnck.VulnerabilityCheck;
import com.belbeno.model.asset.assessment.vulnerability.VulnerabilityCheckID;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import org.junit.jupiter.api.Test;

class AbstractCheckTest {

  /**
   * A plug-in's parsed test.
   */
  static ITest test(String element, boolean credentialed, boolean threadSafe, List<IQuery> queries, String... prereqs) {
    return new ITest() {
      @Override
      public boolean isCredentialed() {
        return credentialed;
      }

      @Override
      public String getElementName() {
        return element;
      }

      @Override
      public Iterator<String> getPrereqElements() {
        return prereqs.length == 0 ? null : Arrays.asList(prereqs).iterator();
      }

      @Override
      public void addQueries(QueryCollection collection) {
        queries.forEach(collection::add);
      }

      @Override
      public boolean isThreadSafe() {
        return threadSafe;
      }
    };
  }

  /**
   * Passes fixed values for every argument after scope, so the tests vary only identifier,
   * plug-in, scope and tests.
   */
  static VulnerabilityCheck check(String id, String plugin, byte scope, ITest... tests) {
    return new VulnerabilityCheck(new VulnerabilityCheckID(id), plugin, scope, (byte) 1, true, false, false, tests);
  }

  private static final IQuery VAR_1 = new OvalVariableQuery("oval:org.example:var:1");
  private static final IQuery VAR_2 = new OvalVariableQuery("oval:org.example:var:2");

  @Test
  void collectsEveryTestsQueriesOnceAndTheirFlags() {
    // new String makes plug-in names that are equal but not identical; the assertSame below shows
    // both checks end up holding one shared instance.
    final VulnerabilityCheck check = check("check-b", new String("plugin"), AbstractCheck.SCOPE_ENDPOINT,
        test("system", false, true, List.of(VAR_1)),
        test("registry", true, false, List.of(new OvalVariableQuery("oval:org.example:var:1"), VAR_2), "system", "registry"));
    final List<IQuery> queries = new ArrayList<>();
    check.getQueries().forEach(queries::add);
    // Each query appears once, in first-seen order; the equal copy of VAR_1 is dropped.
    assertEquals(List.of(VAR_1, VAR_2), queries);
    // One credentialed test makes the check credentialed, and one thread-unsafe test makes it
    // thread-unsafe.
    assertTrue(check.isCredentialed());
    assertFalse(check.isThreadSafe());
    assertTrue(check.isScopeEndpoint());
    assertEquals(2, check.getTestCount());

    final VulnerabilityCheck same = check("check-b", new String("plugin"), AbstractCheck.SCOPE_NODE, test("system", false, true, List.of(VAR_1)));
    assertFalse(same.isCredentialed());
    assertTrue(same.isThreadSafe());
    assertSame(check.getPluginName(), same.getPluginName());
    // Equal with the same hash code although scope and tests differ from check.
    assertEquals(check, same);
    assertEquals(check.hashCode(), same.hashCode());
    final VulnerabilityCheck other = check("check-a", "plugin", AbstractCheck.SCOPE_NODE, test("system", false, true, List.of(VAR_1)));
    assertNotEquals(check, other);
    // check-a sorts before check-b.
    assertTrue(other.compareTo(check) < 0);
  }

  @Test
  void refusesBadDefinitions() {
    // registry requires system but comes first, so construction fails with a message that names
    // both elements.
    final IllegalArgumentException late = assertThrows(IllegalArgumentException.class, () -> check("c", "p", AbstractCheck.SCOPE_NODE,
        test("registry", false, true, List.of(VAR_1), "system"), test("system", false, true, List.of(VAR_2))));
    assertEquals("Check requires a \"system\" element before \"registry\"", late.getMessage());
    // A test that contributes no queries is refused, as are no tests at all, SCOPE_INVALID and the
    // unknown scope value 3.
    assertThrows(IllegalArgumentException.class, () -> check("c", "p", AbstractCheck.SCOPE_NODE, test("system", false, true, List.of())));
    assertThrows(IllegalArgumentException.class, () -> check("c", "p", AbstractCheck.SCOPE_NODE));
    assertThrows(IllegalArgumentException.class, () -> check("c", "p", AbstractCheck.SCOPE_INVALID, test("system", false, true, List.of(VAR_1))));
    assertThrows(IllegalArgumentException.class, () -> check("c", "p", (byte) 3, test("system", false, true, List.of(VAR_1))));
  }

  @Test
  void toScopeDefaultsToNodeAndIgnoresCase() {
    // null and empty text both mean node scope; names match without regard to case, and unknown
    // names such as host throw.
    assertEquals(AbstractCheck.SCOPE_NODE, AbstractCheck.toScope(null));
    assertEquals(AbstractCheck.SCOPE_NODE, AbstractCheck.toScope(""));
    assertEquals(AbstractCheck.SCOPE_NODE, AbstractCheck.toScope("NODE"));
    assertEquals(AbstractCheck.SCOPE_ENDPOINT, AbstractCheck.toScope("Endpoint"));
    assertThrows(IllegalArgumentException.class, () -> AbstractCheck.toScope("host"));
  }
}
