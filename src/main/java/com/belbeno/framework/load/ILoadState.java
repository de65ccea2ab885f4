package com.belbeno.framework.load;

/**
 * A state run by LoadStateContext, which passes itself so the state can switch to another.
 */
public interface ILoadState {

  /**
   *
   * @param ctx - given load state context
   * @throws RuntimeException
   */
  public void load(LoadStateContext ctx) throws RuntimeException;

}
