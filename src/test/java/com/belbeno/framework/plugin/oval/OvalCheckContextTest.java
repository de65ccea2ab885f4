/*
 * Tests the OVAL check context that wraps a mocked policy check context. Variables are resolved
 * through Jess bindings, and variable values are recorded only while an item is set. The schema
 * falls back to the latest one. The key store is read from a Jess global, and the remote execution
 * cache is looked up as cache type 3.
 */
package com.belbeno.framework.plugin.oval;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;

import com.belbeno.cache.ICache;
import com.belbeno.framework.plugin.IPolicyCheckContext;
import com.belbeno.framework.plugin.oval.result.OvalItem;
import com.belbeno.framework.plugin.oval.result.OvalItemVariable;
import com.belbeno.framework.plugin.oval.result.OvalItemVariableHistory;
import com.belbeno.framework.plugin.oval.variables.OvalVariableQuery;
import com.belbeno.model.scap.SupportedSchema;

import java.security.cert.PKIXParameters;
import java.util.List;
import java.util.Map;
import java.util.Set;

import jess.Context;
import jess.Funcall;
import jess.Value;

import org.junit.jupiter.api.Test;

class OvalCheckContextTest {

  private final IPolicyCheckContext<?> m_checkContext = mock(IPolicyCheckContext.class);
  private final OvalCheckContext m_context = new OvalCheckContext(m_checkContext, OvalCheckContext.DEFAULT_PATTERN_FLAGS);

  @Test
  void resolvesVariablesAndRecordsThemAgainstTheCurrentItemOnly() throws Exception {
    // The mock has no current rule id, so the values stored under the default key are the ones
    // resolved.
    when(m_checkContext.getBinding("j_ovalVariable__oval_x_var_1")).thenReturn(Map.of(OvalVariableQuery.DEFAULT_KEY, List.of("/etc")));
    assertEquals(List.of("/etc"), m_context.resolveVariable(new OvalVariableQuery("oval:x:var:1")));

    final OvalItem item = mock(OvalItem.class);
    // No item is set yet, so this value is not recorded.
    m_context.addItemVariableHistory("oval:x:var:1", "dropped");
    m_context.setItem(item);
    m_context.addItemVariableHistory("oval:x:var:1", "/etc");
    // Only the value added after setItem is kept for the item.
    assertEquals(Set.of(new OvalItemVariable("oval:x:var:1", "/etc")), m_context.getItemVariableHistory().getItemVariableHistory(item));
    // forgetItem drops everything recorded for the item.
    m_context.forgetItem();
    assertTrue(m_context.getItemVariableHistory().getItemVariableHistory(item).isEmpty());
    m_context.unsetItem();
    // After unsetItem further values are dropped, so the history equals an empty one.
    m_context.addItemVariableHistory("oval:x:var:1", "dropped");
    assertEquals(m_context.getItemVariableHistory(), new OvalItemVariableHistory());
  }

  @Test
  void schemaOfTheCurrentCheckElseTheLatest() {
    when(m_checkContext.getOVALSchemaForCurrentCheck()).thenReturn(SupportedSchema.OVAL_5_10);
    assertSame(SupportedSchema.OVAL_5_10, m_context.getOVALSchema());
    when(m_checkContext.getOVALSchemaForCurrentCheck()).thenReturn(null);
    // A null schema for the current check falls back to the latest supported OVAL schema.
    assertSame(SupportedSchema.getLatestOVALSchema(), m_context.getOVALSchema());
  }

  @Test
  void keyStoreFromTheJessVariable() throws Exception {
    final Context jess = new Context();
    when(m_checkContext.getContext()).thenReturn(jess);
    // Before *KEYSTORE* is set, null is returned.
    assertNull(m_context.getKeyStore());
    final PKIXParameters keyStore = mock(PKIXParameters.class);
    jess.setVariable("*KEYSTORE*", new Value(keyStore));
    assertSame(keyStore, m_context.getKeyStore());
    // A nil value is not a Java object, so null is returned and the failure is logged with the
    // flag and message verified below.
    jess.setVariable("*KEYSTORE*", Funcall.NIL);
    assertNull(m_context.getKeyStore());
    verify(m_checkContext).log(1048576L, "Unable to collect KeyStore: 'nil' is not a Java object");
  }

  @Test
  void remoteExecutionCacheIsCacheTypeThree() {
    final ICache<?, ?> cache = mock(ICache.class);
    // The remote execution cache is whatever the policy context gives for cache type 3.
    when(m_checkContext.getCache(3)).thenReturn(cache);
    assertSame(cache, m_context.getRemoteExecutionCache());
  }
}
