package com.belbeno.framework.plugin;

import com.belbeno.framework.plugin.vulnck.ITest;
import com.belbeno.framework.plugin.vulnck.ITestResult;
import com.belbeno.plugin.vulnck.TestException;
import com.belbeno.plugin.vulnck.TestParseException;

import org.w3c.dom.Element;

/**
 * Each handler both parses its custom test element into an ITest and later runs that test. Parse
 * failures and run failures use separate exception types.
 */
public interface ICheckHandler {

  /**
   * Parses a custom test within a check element.
   *
   * @param pctx - Check parse context.
   * @param e - Test element.
   * @return A parsed test instance.
   * @throws TestParseException
   */
  public ITest parseTest(ICheckParseContext pctx, Element e) throws TestParseException;

  /**
   * Processes a custom test.
   *
   * @param ctx - Check context.
   * @param test - test to process.
   * @return The result of the vulnerability test.
   * @throws TestException
   */
  public ITestResult handle(ICheckContext ctx, ITest test) throws TestException;
}
