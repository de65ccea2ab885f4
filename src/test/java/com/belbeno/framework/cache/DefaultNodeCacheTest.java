/*
 * Tests the per-node cache registry. Caches are created on demand by class, looked up by integer
 * type or by exact class, and held one per type per node. Clearing a node closes its caches and
 * forgets them. Caches are Mockito mocks whose getCacheType answers a chosen number, and close is
 * checked to receive the sink given to the registry.
 */
package com.belbeno.framework.cache;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;

import com.belbeno.cache.ICache;
import com.belbeno.log.ILogSink;
import com.belbeno.net.INetworkNode;

import org.junit.jupiter.api.Test;

class DefaultNodeCacheTest {

  private final ILogSink m_sink = mock(ILogSink.class);
  private final INetworkNode m_node = new INetworkNode() { };
  private final DefaultNodeCache m_caches = new DefaultNodeCache(m_sink);

  /**
   * Mock cache that reports the given type, so type clashes can be staged without real cache
   * classes.
   */
  private static ICache<?, ?> cacheOfType(int type) {
    final ICache<?, ?> cache = mock(ICache.class);
    when(cache.getCacheType()).thenReturn(type);
    return cache;
  }

  @Test
  void createsOnDemandAndFindsByTypeOrExactClass() throws Exception {
    final ICache<?, ?> cache = m_caches.getNodeCacheCreateIfNull(m_node, PlatformRestrictionCache.class);
    assertSame(cache, m_caches.getNodeCacheCreateIfNull(m_node, PlatformRestrictionCache.class));
    // Lookup by type 8 finds the created cache, which ties PlatformRestrictionCache to type 8.
    assertSame(cache, m_caches.getNodeCache(m_node, 8));
    // Class lookup matches only the exact class, so an anonymous subclass of
    // PlatformRestrictionCache finds nothing.
    assertNull(m_caches.getNodeCache(m_node, new PlatformRestrictionCache() { }.getClass()));
    // A different node has no caches at all.
    assertNull(m_caches.getNodeCache(new INetworkNode() { }, 8));
  }

  @Test
  void refusesASecondCacheOfTheSameType() {
    m_caches.setNodeCache(m_node, new PlatformRestrictionCache());
    // Type 8 is already held for this node, so a second type-8 cache is refused, while type 3 on
    // the next line is accepted.
    assertThrows(IllegalArgumentException.class, () -> m_caches.setNodeCache(m_node, cacheOfType(8)));
    m_caches.setNodeCache(m_node, cacheOfType(3));
  }

  @Test
  void clearingClosesEveryCacheOfTheNodeAndForgetsIt() {
    final ICache<?, ?> first = cacheOfType(3);
    final ICache<?, ?> second = cacheOfType(8);
    m_caches.setNodeCache(m_node, first);
    m_caches.setNodeCache(m_node, second);
    m_caches.clearNodeCacheServices(m_node);
    verify(first).close(m_sink);
    verify(second).close(m_sink);
    assertFalse(m_caches.hasNodeCache(m_node, 3));
    // Once the node is cleared, a new type-3 cache can be set without a clash.
    m_caches.setNodeCache(m_node, cacheOfType(3));
    assertTrue(m_caches.hasNodeCache(m_node, 3));
  }
}
