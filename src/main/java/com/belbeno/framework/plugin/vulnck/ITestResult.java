package com.belbeno.framework.plugin.vulnck;

/**
 * The result of a test.
 */
public interface ITestResult {
}
