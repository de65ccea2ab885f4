/* Stand-in for the maker's utility library (outside code): null-safe object helpers. */
package com.belbeno.util;

public final class ObjectUtils {

  /**
   * @return true when both are null, or a equals b.
   */
  public static boolean equalsOrNull(Object a, Object b) {
    return a == null ? b == null : a.equals(b);
  }

  private ObjectUtils() {
  }
}
