/*
 * Tests the OVAL enumeration parsers and lookups. Attribute values must match their spelling
 * exactly, including case and spaces versus underscores. A bad value raises TestParseException,
 * whose message is a fixed prefix followed by the value and whose element is the attribute's
 * parent. String lookups throw IllegalArgumentException on unknown or null text. Check
 * enumerations carry a proof sentence, and result enumerations convert to and from a vulnerability
 * result byte.
 */
package com.belbeno.framework.plugin.oval.common;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.belbeno.framework.plugin.oval.result.OvalFlagEnumeration;
import com.belbeno.framework.plugin.oval.result.OvalResultEnumeration;
import com.belbeno.framework.plugin.oval.result.OvalStatusEnumeration;
import com.belbeno.plugin.vulnck.TestParseException;

import java.util.NoSuchElementException;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.jupiter.api.Test;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

class OvalEnumerationsTest {

  /**
   * Common shape of every parseNodeValue method, so one helper can drive them all.
   */
  private interface NodeParser {
    Object parse(Node node, Element parent) throws TestParseException;
  }

  private final Element m_test;

  OvalEnumerationsTest() throws Exception {
    // One detached element serves as the parent for every parsed attribute.
    m_test = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument().createElement("file_test");
  }

  /**
   * Sets attribute a to the value, then parses that attribute node together with its element.
   */
  private Object parse(NodeParser parser, String value) throws TestParseException {
    m_test.setAttribute("a", value);
    return parser.parse(m_test.getAttributeNode("a"), m_test);
  }

  /**
   * Checks the refusal, the exact prefix-plus-value message, and that the exception points at the
   * parent element.
   */
  private void assertRefused(NodeParser parser, String value, String message) {
    final TestParseException e = assertThrows(TestParseException.class, () -> parse(parser, value));
    assertEquals(message + value, e.getMessage());
    assertSame(m_test, e.getElement());
  }

  @Test
  void parsesAttributeValuesExactly() throws TestParseException {
    // Spellings differ by enumeration: check uses spaces, existence uses underscores, operator is
    // upper case, datatype is lower case with underscores, and flag and status use spaces.
    assertSame(OvalCheckEnumeration.AT_LEAST_ONE, parse(OvalCheckEnumeration::parseNodeValue, "at least one"));
    assertSame(OvalExistenceEnumeration.AT_LEAST_ONE_EXISTS, parse(OvalExistenceEnumeration::parseNodeValue, "at_least_one_exists"));
    assertSame(OvalOperatorEnumeration.XOR, parse(OvalOperatorEnumeration::parseNodeValue, "XOR"));
    assertSame(OvalDataTypeEnumeration.EVR_STRING, parse(OvalDataTypeEnumeration::parseNodeValue, "evr_string"));
    assertSame(OvalFlagEnumeration.NOT_APPLICABLE, parse(OvalFlagEnumeration::parseNodeValue, "not applicable"));
    assertSame(OvalStatusEnumeration.DOES_NOT_EXIST, parse(OvalStatusEnumeration::parseNodeValue, "does not exist"));

    // Changing case, or swapping spaces and underscores, is refused.
    assertRefused(OvalCheckEnumeration::parseNodeValue, "At Least One", "Invalid OVAL check enumeration: ");
    assertRefused(OvalExistenceEnumeration::parseNodeValue, "at least one exists", "Invalid OVAL existence enumeration: ");
    assertRefused(OvalOperatorEnumeration::parseNodeValue, "and", "Invalid OVAL operator enumeration: ");
    assertRefused(OvalDataTypeEnumeration::parseNodeValue, "INT", "Invalid OVAL simple datatype enumeration: ");
    assertRefused(OvalFlagEnumeration::parseNodeValue, "does_not_exist", "Invalid OVAL flag enumeration: ");
    assertRefused(OvalStatusEnumeration::parseNodeValue, "Exists", "Invalid OVAL status enumeration: ");
  }

  @Test
  void looksUpStrings() {
    assertSame(OvalCheckEnumeration.NONE_SATISFY, OvalCheckEnumeration.getOvalCheck("none satisfy"));
    assertSame(OvalExistenceEnumeration.ONLY_ONE_EXISTS, OvalExistenceEnumeration.getOvalExistence("only_one_exists"));
    assertSame(OvalOperatorEnumeration.ONE, OvalOperatorEnumeration.getOvalOperator("ONE"));
    assertThrows(IllegalArgumentException.class, () -> OvalCheckEnumeration.getOvalCheck("All"));
    // null is refused with IllegalArgumentException as well.
    assertThrows(IllegalArgumentException.class, () -> OvalExistenceEnumeration.getOvalExistence(null));
    assertThrows(IllegalArgumentException.class, () -> OvalOperatorEnumeration.getOvalOperator("or"));

    assertSame(OvalStatusEnumeration.NOT_COLLECTED, OvalStatusEnumeration.fromString("not collected"));
    assertThrows(IllegalArgumentException.class, () -> OvalStatusEnumeration.fromString("missing"));
  }

  @Test
  void checkProofsTellTheRuleOfEachCheck() {
    assertEquals("All evaluations must pass.", OvalCheckEnumeration.ALL.getProof());
    assertNotEquals(OvalCheckEnumeration.AT_LEAST_ONE.getProof(), OvalCheckEnumeration.ALL.getProof());
  }

  @Test
  void resultCodesMapBothWays() {
    // Every result maps to a byte and back to itself.
    for (OvalResultEnumeration result : OvalResultEnumeration.values())
      assertSame(result, OvalResultEnumeration.getOvalResultEnumeration(result.getVulnerabilityResult()));
    // Byte 0x02 maps to TRUE, while 0x03 has no result and throws NoSuchElementException.
    assertSame(OvalResultEnumeration.TRUE, OvalResultEnumeration.getOvalResultEnumeration((byte) 0x02));
    assertThrows(NoSuchElementException.class, () -> OvalResultEnumeration.getOvalResultEnumeration((byte) 0x03));
  }
}
