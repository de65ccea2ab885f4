package com.belbeno.framework.plugin;

import com.belbeno.framework.plugin.oval.IOvalObject;
import com.belbeno.framework.plugin.oval.IOvalState;
import com.belbeno.framework.plugin.oval.variables.IOvalComponentGroup;
import com.belbeno.framework.plugin.oval.variables.IOvalVariable;
import com.belbeno.framework.plugin.vulnck.IMetaData;
import com.belbeno.framework.plugin.vulnck.ITest;
import com.belbeno.framework.plugin.vulnck.IValue;
import com.belbeno.framework.plugin.vulnck.IValueComparator;
import com.belbeno.framework.plugin.vulnck.IValueTest;
import com.belbeno.framework.plugin.vulnck.MetaDataParseException;
import com.belbeno.framework.plugin.vulnck.ValueParseException;
import com.belbeno.framework.plugin.vulnck.ValueTestParseException;
import com.belbeno.net.INetworkNode;
import com.belbeno.net.ISessionEndpoint;
import com.belbeno.plugin.vulnck.CheckParseException;
import com.belbeno.plugin.vulnck.TestParseException;

import java.util.Set;

import org.w3c.dom.Element;

/**
 * Defines a context used during all plugin check operations
 */
public interface ICheckParseContext {

  /**
   * Parses a test within a vulnerability check.
   *
   * @param e - Test element.
   * @return A parsed test instance.
   * @throws TestParseException
   */
  ITest parseTest(Element e) throws TestParseException;

  /**
   * Parses a value test within a vulnerability check.
   *
   * @param e - Value test element.
   * @return A parsed value test instance.
   * @throws ValueTestParseException
   */
  IValueTest parseValueTest(Element e) throws ValueTestParseException;

  /**
   * Parses a value element.
   *
   * @param e - Value element.
   * @return A parsed value instance.
   * @throws ValueParseException
   */
  IValue parseValue(Element e) throws ValueParseException;

  /**
   * Parses commonly supported meta-data elements within a vulnerability check.
   *
   * @param e - Meta-data element.
   * @return The parsed meta-data instances.
   * @throws MetaDataParseException
   */
  Set<IMetaData> parseMetaData(Element e) throws MetaDataParseException;

  /**
   * Retrieves the value comparator instance that corresponds to the specified name.
   *
   * @param name - name of the comparator.
   * @return The comparator instance that corresponds to the comparator name.
   */
  IValueComparator getValueComparator(String name);

  /**
   * Parses a OVAL variable component group element.
   *
   * @param e - Variable element.
   * @return Parsed variable instance.
   * @throws CheckParseException
   */
  IOvalComponentGroup parseOvalComponentGroup(Element e) throws CheckParseException;

  /**
   * Parses a OVAL object element.
   *
   * @param e - OVALObject element.
   * @return Parsed OVALObject instance.
   * @throws CheckParseException
   */
  IOvalObject parseOvalObject(Element e) throws CheckParseException;

  /**
   * Parses a OVAL state element.
   *
   * @param e - OVALState element.
   * @return Parsed State instance.
   * @throws CheckParseException
   */
  IOvalState parseOvalState(Element e) throws CheckParseException;

  /**
   * Parses a OVAL variable element.
   *
   * @param e - Variable element.
   * @return Parsed variable instance.
   * @throws CheckParseException
   */
  IOvalVariable parseOvalVariable(Element e) throws CheckParseException;

  // Interning methods

  /**
   * Custom utility method that will intern unmodifiable instances for use across the application.
   *
   * @param <T> type of object instance.
   * @param instance to be interned.
   * @return interned-safe instance.
   */
  <T> T intern(T instance);

  // Additional or assisting methods:
  /**
   * Logs a message at an 'informational' level.
   *
   * @param message The informational message to log.
   */
  void log(String message);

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
   * @param node node which message will be attributed.
   * @param err msg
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
   * Logs a message & category.
   *
   * @param time the time of the event.
   * @param category The protocol/port (e.g tcp/139) for the message.
   * @param message The informational message to log.
   */
  void log(long time, String category, String message);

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
   * @return True if the current execution is within an enumeration.
   */
  boolean isEnumerationContext();
}
