package com.belbeno.framework.cache;

import com.belbeno.cache.ICache;
import com.belbeno.net.INetworkNode;

/**
 * A per-node registry of caches, looked up either by the numeric type a cache reports from
 * getCacheType or by its concrete class. In DefaultNodeCache a node holds at most one cache per
 * numeric type, and a lookup that finds nothing returns null.
 */
public interface INodeCache {

  /**
   * This method returns the specified cache for a node.
   *
   * @param node the node.
   * @param type the cache type.
   * @return the cache.
   */
  ICache<?, ?> getNodeCache(INetworkNode node, int type);

  /**
   * This method returns the specified cache for a node.
   *
   * @param <T> type.
   * @param node the node.
   * @param type the cache type.
   * @return the cache.
   */
  <T extends ICache<?, ?>> ICache<?, ?> getNodeCache(INetworkNode node, Class<T> type);

  /**
   * This method returns the specified cache for a node, creating if it doesn't already exist.
   *
   * @param <T> type.
   * @param node the node.
   * @param type the cache type.
   * @return the cache.
   * @throws InstantiationException -
   * @throws IllegalAccessException -
   */
  <T extends ICache<?, ?>> ICache<?, ?> getNodeCacheCreateIfNull(INetworkNode node, Class<T> type)
      throws InstantiationException, IllegalAccessException;

  /**
   * This method returns true if the specified cache exists for the given node.
   *
   * @param node the node.
   * @param type the cache type.
   * @return true if it exists.
   */
  boolean hasNodeCache(INetworkNode node, int type);

  /**
   * This method returns true if the specified cache exists for the given node.
   *
   * @param <T> type.
   * @param node the node.
   * @param type the cache type.
   * @return true if it exists.
   */
  <T extends ICache<?, ?>> boolean hasNodeCache(INetworkNode node, Class<T> type);
}
