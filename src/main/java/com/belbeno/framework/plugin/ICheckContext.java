package com.belbeno.framework.plugin;

import com.belbeno.assessment.plugin.PluginException;
import com.belbeno.cache.ICache;
import com.belbeno.extension.ExtensionException;
import com.belbeno.framework.plugin.vulnck.ITest;
import com.belbeno.framework.plugin.vulnck.ITestResult;
import com.belbeno.framework.plugin.vulnck.TimedTestResult;
import com.belbeno.log.ILogSink;
import com.belbeno.net.INetworkNode;
import com.belbeno.net.ISessionEndpoint;

import java.io.File;
import java.util.Iterator;

import jess.Context;

/**
 * Defines a context used during all plugin operations
 */
public interface ICheckContext {

  /**
   * @param test to execute
   * @return test result
   */
  ITestResult invokeTest(ITest test);

  /**
   * @param test to execute
   * @return a timed test result
   */
  TimedTestResult invokeTimedTest(ITest test);

  /**
   * Returns the check run in this context, typed with a wildcard identifier so one context can
   * serve checks with different identifier types.
   */
  AbstractCheck<?> getCurrentCheck();

  /**
   * @return the Jess Context used
   */
  Context getContext();

  /**
   * @return the log sink object.
   */
  ILogSink getLogSink();

  /**
   * Queries the current context to see if a policy check is being ran by the thread.
   *
   * @return true if in policy check.
   */
  boolean isPolicyCheckContext();

  /**
   * Queries the current context to see if a vulnerability check is being ran by the thread.
   *
   * @return true if in vulnerability check.
   */
  boolean isVulnerabilityCheckContext();

  /**
   * @return the names of all bindings in the scan context.
   */
  Iterator<String> getBindingNames();

  /**
   * @param name the name of the binding to get
   * @return the value
   */
  Object getBinding(String name);

  /**
   * Retrieves the desired node cache instance.
   *
   * @param type The node cache type.
   * @return The node cache instance.
   */
  ICache getCache(int type);

  /**
   * Retrieves a plugin property value by name.
   *
   * @param pluginName The name of the plugin.
   * @param name The property name to find.
   * @return The plugin property value.
   */
  String getPluginProperty(String pluginName, String name) throws ExtensionException;

  /**
   * Retrieves a file resource location by name for a given plugin.
   *
   * @param pluginName - plugin name.
   * @param fileName - file to locate.
   * @return file resource.
   * @throws ExtensionException
   * @throws PluginException
   */
  File getPluginFile(String pluginName, String fileName) throws ExtensionException, PluginException;

  /**
   * Finds & retrieves a externalized policy rule variable by it's name.
   *
   * @param name The name of the policy rule variable.
   * @return The value of the variable.
   */
  String getExternalPolicyRuleVariable(String name);

  /**
   * Logs a message at an 'informational' level.
   *
   * @param message The informational message to log.
   */
  void log(String message);

  /**
   * Logs a message at an 'informational' level.
   *
   * @param message The informational message to log.
   * @param ex the exception to log.
   */
  void log(String message, Throwable ex);

  /**
   * Logs a message at an 'informational' level.
   *
   * @param time Time of the event.
   * @param message The informational message to log.
   * @param ex the exception to log.
   */
  void log(long time, String message, Throwable ex);

  /**
   * Logs a message to the debug log.
   *
   * @param message the message to log
   */
  void logDebug(String message);

  /**
   * Logs a message.
   *
   * @param endpoint The endpoint to attribute for the message.
   * @param err A message.
   */
  void log(ISessionEndpoint endpoint, String err);

  /**
   * Logs a message.
   *
   * @param node node which the message is attached.
   * @param err the message.
   */
  void log(INetworkNode node, String err);

  /**
   * Logs a message & category.
   *
   * @param category The protocol/port (e.g tcp/139) for the message.
   * @param err A message.
   */
  void log(String category, String err);

  /**
   * Logs a message at an 'informational' level.
   *
   * @param time Time of the event.
   * @param message The informational message to log.
   */
  void log(long time, String message);

  /**
   * Sets a value into the scan context.
   *
   * @param name The name of the scan context property or valriable.
   * @param value The value of the scan context property or variable.
   */
  void setBinding(String name, Object value);

  /**
   * Registers a new enumeration item for the current execution context.
   *
   * @param name The name of the new item to register.
   */
  void pushEnumerationContext(String name);

  /**
   * Removes the last enumeration item for the current execution context.
   */
  void popEnumerationContext();

  /**
   * Peeks at the next enumeration item for the current execution context.
   *
   * @return The next enumeration item.
   */
  String peekEnumerationContext();

  /**
   * Checks if the the current execution is within an enumeration.
   *
   * @return true if the current execution is within an enumeration
   */
  boolean isEnumerationContext();

  /**
   * Retrieves the temporary directory in which to write files to during the scan.
   *
   * @return A file instance to the temporary directory used for the scan.
   */
  File getScanTempDir();

  /**
   * @return returns true if recursive file system search is enabled.
   */
  Boolean isRecursiveFileSystemSearchEnabled();
}
