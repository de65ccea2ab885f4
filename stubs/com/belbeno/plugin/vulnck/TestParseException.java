/* Stand-in for the maker's plug-in library (outside code): a test element that could not be parsed. */
package com.belbeno.plugin.vulnck;

import org.w3c.dom.Element;

public class TestParseException extends Exception {

  private final transient Element m_element;

  public TestParseException(String message, Element element) {
    super(message);
    m_element = element;
  }

  /**
   * @return the element where parsing failed.
   */
  public Element getElement() {
    return m_element;
  }
}
