/* Stand-in for the Jess rule engine (not served by any registry here): a value, either a Java object or a symbol. */
package jess;

public class Value {

  private final Object m_object;
  private final String m_symbol;

  /**
   * A value that holds a Java object.
   */
  public Value(Object object) {
    m_object = object;
    m_symbol = null;
  }

  Value(String symbol, boolean isSymbol) {
    m_object = null;
    m_symbol = symbol;
  }

  /**
   * @return the Java object held.
   * @throws JessException when the value is a symbol, not a Java object.
   */
  public Object javaObjectValue(Context context) throws JessException {
    if (m_symbol != null)
      throw new JessException("'" + m_symbol + "' is not a Java object");
    return m_object;
  }
}
