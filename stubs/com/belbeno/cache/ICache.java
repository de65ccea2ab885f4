/* Stand-in for the maker's cache library (outside code): the cache contract that node caches implement. */
package com.belbeno.cache;

import com.belbeno.log.ILogSink;

public interface ICache<K, V> {

  /**
   * @return the numeric type of this cache; a node holds at most one cache per type.
   */
  int getCacheType();

  /**
   * Releases what the cache holds.
   *
   * @param sink where problems while closing are logged.
   */
  void close(ILogSink sink);
}
