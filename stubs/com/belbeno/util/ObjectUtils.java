/* Stand-in for the maker's utility library (outside code): null-safe object helpers. */
package com.belbeno.util;

import java.util.Objects;

public final class ObjectUtils {

  /**
   * @return true when both are null, or a equals b.
   */
  public static boolean equalsOrNull(Object a, Object b) {
    return Objects.equals(a, b);
  }

  private ObjectUtils() {
  }
}
