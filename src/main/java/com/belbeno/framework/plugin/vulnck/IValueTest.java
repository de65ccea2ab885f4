package com.belbeno.framework.plugin.vulnck;

import com.belbeno.framework.plugin.ICheckContext;

/**
 * A test on a value, parsed from a check.
 */
public interface IValueTest {

  /**
   * @param context the check context.
   * @param value the value to test.
   * @param data further data for the test, or null.
   * @return true if the value passes the test.
   * @throws ValueTestException if the test cannot be run.
   */
  boolean matches(ICheckContext context, String value, Object data) throws ValueTestException;
}
