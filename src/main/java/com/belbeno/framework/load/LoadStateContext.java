package com.belbeno.framework.load;

/**
 * <p>
 * State context that redirects all load requests to the current state
 * </p>
 *
 */
public class LoadStateContext {

  private ILoadState m_currentState;

  public void setLoadState(ILoadState newState) {
    m_currentState = newState;
  }

  /**
   * Switches state and runs it at once; setLoadState only switches.
   */
  public void loadState(ILoadState newState) {
    m_currentState = newState;
    m_currentState.load(this);
  }

  /**
   * Throws NullPointerException if no state has been set yet.
   */
  public void load() {
    m_currentState.load(this);
  }

}
