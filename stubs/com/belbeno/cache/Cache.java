/* Stand-in for the maker's cache library (outside code): a plain map-backed cache. */
package com.belbeno.cache;

import com.belbeno.log.ILogSink;

import java.util.HashMap;
import java.util.Map;

public class Cache<K, V> implements ICache<K, V> {

  private final Map<K, V> m_entries;

  public Cache(int initialCapacity) {
    m_entries = new HashMap<>(initialCapacity);
  }

  /**
   * Subclasses report their own type; the plain cache has type 0.
   */
  @Override
  public int getCacheType() {
    return 0;
  }

  public synchronized V get(K key) {
    return m_entries.get(key);
  }

  public synchronized void put(K key, V value) {
    m_entries.put(key, value);
  }

  /**
   * Empties the cache.
   */
  @Override
  public synchronized void close(ILogSink sink) {
    m_entries.clear();
  }
}
