/* Stand-in for the maker's contracts library (outside code): argument checks. */
package com.belbeno.contracts;

import java.util.Objects;

public final class Contracts {

  /**
   * @return the value.
   * @throws NullPointerException naming the value when it is null.
   */
  public static <T> T nonNullValue(T value, String name) {
    if (value == null)
      throw new NullPointerException("The " + name + " must not be null.");
    return value;
  }

  public static <T> ValueContract<T> value(T value) {
    return new ValueContract<>(value);
  }

  /**
   * Checks on one value.
   */
  public static final class ValueContract<T> {

    private final T m_value;

    private ValueContract(T value) {
      m_value = value;
    }

    /**
     * @throws IllegalArgumentException when the value equals none of the allowed ones.
     */
    public ValueContract<T> mustBeOneOf(T[] allowed) {
      for (T a : allowed) {
        if (Objects.equals(a, m_value))
          return this;
      }
      throw new IllegalArgumentException("The value " + m_value + " is not allowed.");
    }

    public T value() {
      return m_value;
    }
  }

  private Contracts() {
  }
}
