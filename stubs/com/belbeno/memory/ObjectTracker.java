/* Stand-in for the maker's memory library (outside code): interns equal values so they share one instance. */
package com.belbeno.memory;

import com.google.common.collect.Interner;
import com.google.common.collect.Interners;

public final class ObjectTracker {

  private static final Interner<Object> ms_interner = Interners.newWeakInterner();

  /**
   * @return the one shared instance equal to the value.
   */
  public static Object getSharedReference(Object value) {
    return ms_interner.intern(value);
  }

  private ObjectTracker() {
  }
}
