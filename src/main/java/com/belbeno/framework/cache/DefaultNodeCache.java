/*
 * Keeps a list of caches for each network node in one map, and every read or write of that map
 * holds the lock on the map itself. setNodeCache adds a cache and refuses a second cache with the
 * same type number for the same node. getNodeCache finds a cache by type number or by exact class.
 * getNodeCacheCreateIfNull combines that lookup with reflective creation. clearNodeCacheServices
 * closes a node's caches and forgets the node. getNodeCacheSync hands out the same lock, so
 * callers can make several calls as one step.
 */
package com.belbeno.framework.cache;

import com.belbeno.cache.ICache;
import com.belbeno.log.ILogSink;
import com.belbeno.net.INetworkNode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DefaultNodeCache implements INodeCache {

  private final Map<INetworkNode, List<ICache<?, ?>>> m_nodeCacheServices;
  private final ILogSink m_logSink;

  public DefaultNodeCache(ILogSink logSink) {
    m_nodeCacheServices = new HashMap<>();
    m_logSink = logSink;
  }

  public void clearNodeCacheServices(INetworkNode node) {
    synchronized (m_nodeCacheServices) {
      if (m_nodeCacheServices.containsKey(node)) {
        final List<ICache<?, ?>> list = m_nodeCacheServices.get(node);
        // Close all cache services
        for (ICache<?, ?> c : list) {
          // Each cache is closed with the shared log sink before it is dropped. A node with no
          // entry is a no-op.
          c.close(m_logSink);
        }
        // Clear lists contents and remove
        list.clear();
        m_nodeCacheServices.remove(node);
      }
    }
  }

  public void setNodeCache(INetworkNode node, ICache<?, ?> cache) {
    // The type is read before taking the lock. The nested hasNodeCache call takes the same monitor
    // again, which Java allows because monitors are reentrant.
    final int type = cache.getCacheType();
    synchronized (m_nodeCacheServices) {
      List<ICache<?, ?>> nL;
      if (!m_nodeCacheServices.containsKey(node)) {
        m_nodeCacheServices.put(node, nL = new ArrayList<>());
      } else {
        if (hasNodeCache(node, type))
          throw new IllegalArgumentException("A cache for type " + type + " already exists!");
        nL = m_nodeCacheServices.get(node);
      }
      nL.add(cache);
    }
  }

  /**
   * Returns the object used to synchronize access to the node caches.
   *
   * @return the synchronization object.
   */
  public Object getNodeCacheSync() {
    return m_nodeCacheServices;
  }

  @Override
  public ICache<?, ?> getNodeCache(INetworkNode node, int type) {
    synchronized (m_nodeCacheServices) {
      if (!m_nodeCacheServices.containsKey(node))
        return null;

      for (ICache<?, ?> cache : m_nodeCacheServices.get(node)) {
        if (cache.getCacheType() == type)
          return cache;
      }
    }
    return null;
  }

  @Override
  public <T extends ICache<?, ?>> ICache<?, ?> getNodeCache(INetworkNode node, Class<T> type) {
    synchronized (m_nodeCacheServices) {
      if (!m_nodeCacheServices.containsKey(node))
        return null;

      for (ICache<?, ?> cache : m_nodeCacheServices.get(node)) {
        // Matches only the exact class, so a subclass instance is not found.
        if (cache.getClass() == type)
          return cache;
      }
    }
    return null;
  }

  @Override
  public <T extends ICache<?, ?>> ICache<?, ?> getNodeCacheCreateIfNull(INetworkNode node, Class<T> type)
      throws InstantiationException, IllegalAccessException {
    synchronized (m_nodeCacheServices) {
      ICache<?, ?> cache = null;
      // The check and the creation run under one lock, so two threads cannot both create a cache
      // for the same node and class.
      if (hasNodeCache(node, type)) {
        return getNodeCache(node, type);
      } else {
        // Needs a no-argument constructor. If a cache of another class already has the same type
        // number for this node, setNodeCache throws IllegalArgumentException.
        cache = type.newInstance();
        setNodeCache(node, cache);
      }
      return cache;
    }
  }

  @Override
  public boolean hasNodeCache(INetworkNode node, int type) {
    return getNodeCache(node, type) != null;
  }

  @Override
  public <T extends ICache<?, ?>> boolean hasNodeCache(INetworkNode node, Class<T> type) {
    return getNodeCache(node, type) != null;
  }
}
