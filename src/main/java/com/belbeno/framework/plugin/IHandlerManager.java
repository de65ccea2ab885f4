package com.belbeno.framework.plugin;

import com.belbeno.framework.plugin.oval.IOvalObjectType;
import com.belbeno.framework.plugin.oval.IOvalStateType;
import com.belbeno.framework.plugin.oval.variables.IOvalComponentGroupType;
import com.belbeno.framework.plugin.oval.variables.IOvalVariableType;
import com.belbeno.framework.plugin.vulnck.IValueCheckHandler;
import com.belbeno.framework.plugin.vulnck.IValueComparator;
import com.belbeno.framework.plugin.vulnck.IValueHandler;

/**
 * A central lookup from names to handlers. Check handlers are keyed by test type, and value and
 * comparator handlers by name. OVAL object and state handlers are looked up by schema and element
 * name together. OVAL variable handlers are keyed by variable type, and component group handlers
 * by group name.
 */
public interface IHandlerManager {

  /**
   * Retrieves the check handler instance for the given test type.
   *
   * @param testType
   * @return handler for the given test type
   */
  public ICheckHandler getHandler(String testType);

  /**
   * Retrieves the value check handler instance by name.
   *
   * @param name
   * @return handler for the given check name.
   */
  public IValueCheckHandler getValueCheckHandler(String name);

  /**
   * Retrieves the value handler instance by name.
   *
   * @param name
   * @return handler
   */
  public IValueHandler getValueHandler(String name);

  /**
   * Retrieves the existing value comparator instance that corresponds to the specified name.
   *
   * @param name - name comparator
   * @return handler
   */
  public IValueComparator getValueComparator(String name);

  /**
   * Retrieves the component group handler instance that corresponds to the specified name.
   *
   * @param cgName - variable component group name.
   * @return variable handler for the given component group name.
   */
  public IOvalComponentGroupType getOvalComponentGroupHandler(String cgName);

  /**
   * Retrieves the OVAL object handler.
   *
   * @param schema - name of the oval target schema (eg. windows)
   * @param oname OVAL object name
   * @return A handler for the object.
   */
  public IOvalObjectType getOvalObjectHandler(String schema, String oname);

  /**
   * Retrieves the OVAL state handler for the corresponding xml schema.
   *
   * @param schema - name of the oval target schema (eg. windows)
   * @param sname OVAL state name
   * @return A handler for the state.
   */
  public IOvalStateType getOvalStateHandler(String schema, String sname);

  /**
   * Retrieves the OVAL variable handler instance that corresponds to the specified variable type.
   *
   * @param vType - variable type.
   * @return variable handler for the given type of variable.
   */
  public IOvalVariableType getOvalVariableHandler(String vType);

}
