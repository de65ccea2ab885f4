/* Stand-in for the Jess rule engine (not served by any registry here): the symbol constants of function calls. */
package jess;

public class Funcall {

  /**
   * The symbol nil.
   */
  public static final Value NIL = new Value("nil", true);
}
