/*
 * Tests the query for one OVAL variable: the Jess pattern and binding it produces, and how
 * getValues picks values from the bound map. Values come from the entry for the current policy
 * rule, else from the default key, else an empty list. A nil default falls back to the rule's
 * external variable. Values that are not a list of strings, or a binding that is not a map, raise
 * TestException.
 */
package com.belbeno.framework.plugin.oval.variables;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import com.belbeno.framework.plugin.IPolicyCheckContext;
import com.belbeno.nex.domain.policy.PolicyRuleID;
import com.belbeno.plugin.vulnck.TestException;
import com.belbeno.util.FastStringBuffer;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jess.Funcall;

import org.junit.jupiter.api.Test;

class OvalVariableQueryTest {

  private static final String ID = "oval:org.example:var:1";
  /**
   * The id's ':' and '.' become '_', in the same way as PolicyUtils' replacement, after the
   * j_ovalVariable_ start.
   */
  private static final String BINDING = "j_ovalVariable__oval_org_example_var_1";

  private final OvalVariableQuery m_query = new OvalVariableQuery(ID);
  private final IPolicyCheckContext<?> m_context = mock(IPolicyCheckContext.class);
  private final Map<String, Object> m_values = new HashMap<>();

  OvalVariableQueryTest() {
    // Every lookup of the binding gets this same mutable map, so each test changes values by
    // editing m_values.
    when(m_context.getBinding(BINDING)).thenReturn(m_values);
  }

  @Test
  void matchesTheVariableFactOfTheNode() {
    final FastStringBuffer lhs = new FastStringBuffer();
    // toLHS gets no check map here and still writes the whole pattern.
    m_query.toLHS(lhs, null);
    // The pattern matches the node's OVALVariable fact by id and binds its values to the binding
    // variable.
    assertEquals("(OVALVariable (networkNode ?j_networkNode) (id \"oval:org.example:var:1\") (values ?" + BINDING + "))", lhs.toString());
    assertEquals(List.of(BINDING), List.of(m_query.getBindings().next()));
  }

  @Test
  void valuesOfTheCurrentRuleElseTheDefault() throws TestException {
    m_values.put("rule-1", List.of("a", "b"));
    m_values.put(OvalVariableQuery.DEFAULT_KEY, List.of("d"));
    when(m_context.getCurrentPolicyRuleID()).thenReturn(new PolicyRuleID("rule-1"));
    assertEquals(List.of("a", "b"), m_query.getValues(m_context));
    // A rule with no entry, or no current rule, uses the default key; with neither entry present,
    // the result is an empty list.
    when(m_context.getCurrentPolicyRuleID()).thenReturn(new PolicyRuleID("rule-2"));
    assertEquals(List.of("d"), m_query.getValues(m_context));
    when(m_context.getCurrentPolicyRuleID()).thenReturn(null);
    assertEquals(List.of("d"), m_query.getValues(m_context));
    m_values.remove(OvalVariableQuery.DEFAULT_KEY);
    assertEquals(List.of(), m_query.getValues(m_context));
  }

  @Test
  void nilFallsBackToTheExternalVariable() throws TestException {
    // Nil with no external variable gives an empty list; once the context has an external value
    // for the id, it comes back as a one-element list.
    m_values.put(OvalVariableQuery.DEFAULT_KEY, Funcall.NIL);
    assertEquals(List.of(), m_query.getValues(m_context));
    when(m_context.getExternalPolicyRuleVariable(ID)).thenReturn("external");
    assertEquals(List.of("external"), m_query.getValues(m_context));
  }

  @Test
  void unexpectedValuesThrow() {
    // A bare string is not a list.
    m_values.put(OvalVariableQuery.DEFAULT_KEY, "a");
    assertEquals("OVAL variable value(s) resolved into unexpected value.", assertThrows(TestException.class, () -> m_query.getValues(m_context)).getMessage());
    // A list holding a non-string is refused with a different message.
    m_values.put(OvalVariableQuery.DEFAULT_KEY, List.of("a", 1));
    assertEquals("OVAL variable value(s) contained invalid value.", assertThrows(TestException.class, () -> m_query.getValues(m_context)).getMessage());
    // A binding that is a list rather than a map is refused as unexpected.
    when(m_context.getBinding(BINDING)).thenReturn(List.of("a"));
    assertEquals("OVAL variable value(s) resolved into unexpected value.", assertThrows(TestException.class, () -> m_query.getValues(m_context)).getMessage());
  }
}
