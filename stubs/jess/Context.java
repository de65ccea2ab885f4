/* Stand-in for the Jess rule engine (not served by any registry here): the variables seen by a rule. */
package jess;

import java.util.HashMap;
import java.util.Map;

public class Context {

  private final Map<String, Value> m_variables = new HashMap<>();

  /**
   * @return the variable's value, or null when it is not set.
   */
  public Value getVariable(String name) throws JessException {
    // An unset name gives null in this stub, whereas Jess throws a JessException.
    return m_variables.get(name);
  }

  public void setVariable(String name, Value value) throws JessException {
    m_variables.put(name, value);
  }
}
