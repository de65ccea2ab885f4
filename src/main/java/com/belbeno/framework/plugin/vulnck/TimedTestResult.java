package com.belbeno.framework.plugin.vulnck;

/**
 * The result of a test that was timed.
 */
public class TimedTestResult {
}
