/* Stand-in for the Jess rule engine (not served by any registry here): a rule engine error. */
package jess;

public class JessException extends Exception {

  public JessException(String message) {
    super(message);
  }
}
