package com.belbeno.framework.plugin;

/**
 * Base descriptor interface implemented by all instances who must have an identifer and name.
 *
 * @param <I> Identifier type.
 */
public interface IDescriptor<I> {

  /**
   * Retrieves the identifier of the instance.
   *
   * @return The identifer.
   */
  I getID();

  /**
   * Sets the identifer.
   *
   * @param id The identifier to set.
   */
  void setID(I id);

  /**
   * Retrieves the name.
   *
   * @return The name.
   */
  String getName();

  /**
   * Sets the name.
   *
   * @param name The name to set.
   */
  void setName(String name);
}
