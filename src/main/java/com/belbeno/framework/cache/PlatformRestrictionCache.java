/*
 * A Cache from policy object IDs to strings that reports type number 8, so a node holds at most
 * one. Its public no-argument constructor lets getNodeCacheCreateIfNull build it reflectively.
 */
package com.belbeno.framework.cache;

import com.belbeno.cache.Cache;
import com.belbeno.nex.domain.policy.BasePolicyObjectID;

public class PlatformRestrictionCache extends Cache<BasePolicyObjectID, String> {

  /**
   * Cache type identifier.
   */
  protected static final int CACHE_TYPE = 8;
  private static final int INITIAL_CACHE_SIZE = 5;

  public PlatformRestrictionCache() {
    // Passes 5 as the initial size to the base Cache.
    super(INITIAL_CACHE_SIZE);
  }

  @Override
  public int getCacheType() {
    return CACHE_TYPE;
  }

}
