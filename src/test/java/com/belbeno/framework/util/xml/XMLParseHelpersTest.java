/*
 * Exercises the static XML helper classes over small DOM trees built in memory: tag-name checks,
 * attribute maps, booleans, grouping of child elements, single text content, and handing value and
 * value-test elements to an ICheckParseContext. Error cases go through failure, which requires an
 * XMLParseHelperException and returns its message, so the exact message wording is part of what is
 * checked. The value tests use mocks, so whether two entries count as duplicates depends on which
 * objects the context returns.
 */
package com.belbeno.framework.util.xml;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.Mockito.doThrow;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import com.belbeno.framework.plugin.ICheckParseContext;
import com.belbeno.framework.plugin.vulnck.IValue;
import com.belbeno.framework.plugin.vulnck.IValueTest;
import com.belbeno.framework.plugin.vulnck.ValueParseException;
import com.belbeno.framework.plugin.vulnck.ValueTestParseException;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.jupiter.api.Test;
import org.w3c.dom.Element;

class XMLParseHelpersTest {

  private static Element parse(String xml) throws Exception {
    return DocumentBuilderFactory.newInstance().newDocumentBuilder()
        .parse(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8))).getDocumentElement();
  }

  private static String failure(Executable call) {
    // call::run adapts the local Executable to JUnit's, so lambdas here may throw checked
    // exceptions.
    return assertThrows(XMLParseHelperException.class, call::run).getMessage();
  }

  private interface Executable {
    void run() throws Exception;
  }

  @Test
  void parsesACheckElementWithTheHelpers() throws Exception {
    // The comment node before name is passed over by parseElementTags without error, unlike the
    // CDATA section below.
    final Element check = parse("<check id=\"c1\" safe=\"1\"><!-- c --><name>Weak password</name><test/><test/></check>");
    XMLParseElementHelper.isElementTagName(check, "check");
    // Map keys are the allowed attribute names, each starting as null; parseAttributes writes each
    // found value into its key.
    final Map<String, String> attributes = new HashMap<>();
    attributes.put("id", null);
    attributes.put("safe", null);
    XMLParseAttributesHelper.parseAttributes(check, attributes);
    assertEquals("c1", attributes.get("id"));
    // "1" is accepted as true.
    assertTrue(XMLParseBooleanHelper.parseBoolean(attributes.get("safe")));
    // An absent attribute with a non-null default returns that default; with a null default it is
    // an error.
    assertEquals("low", XMLParseAttributesHelper.parseAttribute(check, "severity", "low"));

    // Keys are the allowed child tag names, each with an empty list that parseElementTags fills;
    // solution is allowed but absent.
    final Map<String, List<Element>> children = new LinkedHashMap<>();
    children.put("name", new ArrayList<>());
    children.put("test", new ArrayList<>());
    children.put("solution", new ArrayList<>());
    XMLParseElementHelper.parseElementTags(check, children);
    assertEquals("Weak password", XMLParseTextHelper.parseText(XMLParseElementHelper.getElement(check, children, "name", true)));
    // An optional tag that is absent gives null instead of an error.
    assertNull(XMLParseElementHelper.getElement(check, children, "solution", false));
    // parseChildElements collects both test children.
    assertEquals(2, XMLParseElementHelper.parseChildElements(check, "test", true).size());
  }

  @Test
  void attributeErrors() throws Exception {
    final Element e = parse("<a id=\"1\" x=\"2\"/>");
    final Map<String, String> expected = new HashMap<>();
    expected.put("id", null);
    // x is present on the element but not a key in the map.
    assertEquals("The attribute name <x> in a is not expected.", failure(() -> XMLParseAttributesHelper.parseAttributes(e, expected)));
    // A non-null preset value counts as the attribute already seen, so id is reported as not
    // unique.
    expected.put("id", "0");
    expected.put("x", null);
    assertEquals("The attribute name <id> in a must be unique.", failure(() -> XMLParseAttributesHelper.parseAttributes(e, expected)));
    expected.put("id", null);
    expected.put("x", null);
    expected.put("name", null);
    // name is required because its key exists, but the element lacks it.
    assertEquals("The attribute name <name> in a must be specified.", failure(() -> XMLParseAttributesHelper.parseAttributes(e, expected)));
    assertEquals("The attribute name <name> in a must be specified.", failure(() -> XMLParseAttributesHelper.parseAttribute(e, "name", null)));
    assertEquals("a must not have attribute(s).", failure(() -> XMLParseAttributesHelper.doesNotHaveAttributes(e)));
    XMLParseAttributesHelper.doesNotHaveAttributes(parse("<b/>"));
  }

  @Test
  void booleanAcceptsOnlyTheFourExactForms() throws Exception {
    // Only these exact spellings and "1" are accepted; case matters, as "TRUE" shows.
    assertTrue(XMLParseBooleanHelper.parseBoolean("true"));
    assertFalse(XMLParseBooleanHelper.parseBoolean("false"));
    assertFalse(XMLParseBooleanHelper.parseBoolean("0"));
    assertEquals("The string \"TRUE\" was not a proper boolean.", failure(() -> XMLParseBooleanHelper.parseBoolean("TRUE")));
  }

  @Test
  void elementErrors() throws Exception {
    // p holds two a children and one b; deep sits under the second a.
    final Element e = parse("<p><a/><a><deep/></a><b/></p>");
    assertEquals("Expected q but given p.", failure(() -> XMLParseElementHelper.isElementTagName(e, "q")));

    final Map<String, List<Element>> children = new HashMap<>();
    children.put("a", new ArrayList<>());
    // b is not a key yet, so the first unexpected immediate child is named.
    assertEquals("The immediate child element b of p was not expected.", failure(() -> XMLParseElementHelper.parseElementTags(e, children)));
    children.put("b", new ArrayList<>());
    children.put("c", null);
    // A null list is a programming error: IllegalArgumentException rather than
    // XMLParseHelperException.
    assertThrows(IllegalArgumentException.class, () -> XMLParseElementHelper.parseElementTags(e, children));
    children.put("c", new ArrayList<>());
    // Lists are cleared so they hold only the next call's children, not those left by the calls
    // that threw.
    children.get("a").clear();
    children.get("b").clear();
    XMLParseElementHelper.parseElementTags(e, children);
    // Two a children break the at-most-one rule, even though a is optional.
    assertEquals("At most one XML tag of a in p must exist.", failure(() -> XMLParseElementHelper.getElement(e, children, "a", false)));
    // c is allowed but has no children, and the call requires one.
    assertEquals("At least one XML tag of c in p must exist.", failure(() -> XMLParseElementHelper.getElement(e, children, "c", true)));
    // getElement rejects a name that is not a key in the map.
    assertEquals("The immediate child element d of p was not expected.", failure(() -> XMLParseElementHelper.getElement(e, children, "d", false)));
    // deep is a grandchild of p, so parseChildElements reaches below the immediate children.
    assertEquals(1, XMLParseElementHelper.parseChildElements(e, "deep", true).size());
    assertTrue(XMLParseElementHelper.parseChildElements(e, "none", false).isEmpty());
    assertEquals("At least one XML tag of none in p must exist.", failure(() -> XMLParseElementHelper.parseChildElements(e, "none", true)));

    final Map<String, List<Element>> none = new HashMap<>();
    // With an empty map, the CDATA section is rejected as a node type, reported by its DOM type
    // number.
    assertEquals("The XML element (p) contained an unexpected node type: \"4\"",
        failure(() -> XMLParseElementHelper.parseElementTags(parse("<p><![CDATA[x]]></p>"), none)));
  }

  @Test
  void textNeedsExactlyOneTextChild() throws Exception {
    // parseText needs exactly one child node, and that node must be text.
    assertEquals("The XML element a has no child nodes!", failure(() -> XMLParseTextHelper.parseText(parse("<a/>"))));
    assertEquals("The first child node of a is not text!", failure(() -> XMLParseTextHelper.parseText(parse("<a><!-- c -->x</a>"))));
    assertEquals("The XML elementa contains multiple child nodes!", failure(() -> XMLParseTextHelper.parseText(parse("<a>x<b/></a>"))));
  }

  @Test
  void valuesAreParsedByTheContextOnceEachWithinTheCounts() throws Exception {
    final ICheckParseContext ctx = mock(ICheckParseContext.class);
    final IValue one = mock(IValue.class);
    final IValue two = mock(IValue.class);
    final Element values = parse("<values><one/><two/></values>");
    // The answer picks a mock by tag name, so <one/> always yields the same object.
    when(ctx.parseValue(any())).thenAnswer(i -> "one".equals(((Element) i.getArgument(0)).getTagName()) ? one : two);
    final List<IValue> list = new ArrayList<>();
    // With min 1 and max 2, both children are parsed and appended in document order.
    XMLParseValueHelper.parseValue(ctx, values, list, 1, 2);
    assertEquals(List.of(one, two), list);
    // The single-element form returns the one value found.
    assertSame(one, XMLParseValueHelper.parseValue(ctx, parse("<v><one/></v>")));
    // Whitespace-only text is not a value, so the element yields null.
    assertNull(XMLParseValueHelper.parseValue(ctx, parse("<v> </v>")));
    // Two values exceed a maximum of 1.
    assertEquals("The maximum number of required value(s) was exceeded in values.",
        failure(() -> XMLParseValueHelper.parseValue(ctx, values, new ArrayList<>(), 0, 1)));
    // Two values fall short of a minimum of 3.
    assertEquals("The minimum number of required value(s) was not met in values.",
        failure(() -> XMLParseValueHelper.parseValue(ctx, values, new ArrayList<>(), 3, 3)));
    // Both <one/> children return the same mock, which counts as a duplicate; the message says
    // value test even for values.
    assertEquals("The XML element (v) contained non-unique value test entries.",
        failure(() -> XMLParseValueHelper.parseValue(ctx, parse("<v><one/><one/></v>"), new ArrayList<>(), 0, 9)));

    // The context's ValueParseException is rethrown wrapped as the cause of an
    // XMLParseHelperException.
    doThrow(new ValueParseException("bad value")).when(ctx).parseValue(any());
    final XMLParseHelperException e = assertThrows(XMLParseHelperException.class, () -> XMLParseValueHelper.parseValue(ctx, values));
    assertInstanceOf(ValueParseException.class, e.getCause());
  }

  @Test
  void valueTestsAreParsedByTheContextOnceEachWithinTheCounts() throws Exception {
    final ICheckParseContext ctx = mock(ICheckParseContext.class);
    final IValueTest test = mock(IValueTest.class);
    // Every element yields the same mock, so two tests in one element count as duplicates.
    when(ctx.parseValueTest(any())).thenReturn(test);
    assertSame(test, XMLParseValueTestHelper.parseValueTest(ctx, parse("<t><equals/></t>")));
    // An element with no children yields null.
    assertNull(XMLParseValueTestHelper.parseValueTest(ctx, parse("<t/>")));
    assertEquals("The XML element (t) contained non-unique value test entries.",
        failure(() -> XMLParseValueTestHelper.parseValueTest(ctx, parse("<t><equals/><equals/></t>"))));
    // A fresh mock per element avoids the duplicate check, so the next case reaches the count
    // limit.
    when(ctx.parseValueTest(any())).thenAnswer(i -> mock(IValueTest.class));
    // The single-element form allows at most one value test.
    assertEquals("The maximum number of required value test(s) was exceeded in t.",
        failure(() -> XMLParseValueTestHelper.parseValueTest(ctx, parse("<t><equals/><less/></t>"))));
    assertEquals("The minimum number of required value test(s) was not met in t.",
        failure(() -> XMLParseValueTestHelper.parseValueTest(ctx, parse("<t><equals/></t>"), new ArrayList<>(), 2, 2)));

    doThrow(new ValueTestParseException("bad test")).when(ctx).parseValueTest(any());
    final XMLParseHelperException e = assertThrows(XMLParseHelperException.class,
        () -> XMLParseValueTestHelper.parseValueTest(ctx, parse("<t><equals/></t>")));
    // The context's ValueTestParseException is kept as the cause.
    assertInstanceOf(ValueTestParseException.class, e.getCause());
  }
}
