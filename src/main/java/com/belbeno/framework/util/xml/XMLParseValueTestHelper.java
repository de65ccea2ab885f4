/*
 * Turns the element children of a parent into value tests through the check parse context and
 * appends them to a caller's list. Text and comment children are ignored. Any other node type, a
 * test equal to one already in the list, or a failed value-test parse raises the helper exception.
 * After every child is parsed, the list size is checked against the minimum and maximum. The
 * single-test overload calls the list form with a new list and the range 0 to 1.
 */
package com.belbeno.framework.util.xml;

import com.belbeno.framework.plugin.ICheckParseContext;
import com.belbeno.framework.plugin.vulnck.IValueTest;
import com.belbeno.framework.plugin.vulnck.ValueTestParseException;

import java.util.LinkedList;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * value test
 */
public class XMLParseValueTestHelper {

    public static void parseValueTest(final ICheckParseContext checkParseContext, final Element parentElement, final List<IValueTest> valueTests, final int minimumCount, final int maximumCount)
            throws XMLParseHelperException {
        // Only direct children of the parent are visited.
        for (Node nodeValueTest = parentElement.getFirstChild(); nodeValueTest != null; nodeValueTest = nodeValueTest.getNextSibling()) {
            final short nodeType = nodeValueTest.getNodeType();

            switch (nodeType) {
                case Node.ELEMENT_NODE: {
                    final Element element = (Element) nodeValueTest;

                    try {
                        final IValueTest valueTest = checkParseContext.parseValueTest(element);
                        // Uniqueness uses the value tests' equals, compared against the whole
                        // list, including entries added before this call.
                        if (valueTests.contains(valueTest)) {
                            throw new XMLParseHelperException("The XML element (" + parentElement.getTagName() + ") contained non-unique value test entries.");
                        }
                        valueTests.add(valueTest);
                    } catch (ValueTestParseException e) {
                        // The value-test parse failure becomes the cause of the helper exception.
                        throw new XMLParseHelperException(e);
                    }
                    break;
                }

                // These we ignore in sequence at the top level, they are total junk
                // that are typically inserted as formating text for the XML format.
                // For example:
                // <valueTest>
                //   <blah/>
                // </valueTest>
                case Node.TEXT_NODE:
                case Node.COMMENT_NODE:
                    // do nothing
                    break;

                default: {
                    throw new XMLParseHelperException("The XML element (" + parentElement.getTagName() + ") contained an unexpected node type: \"" + nodeType + "\"");
                }
            }
        }
        // Both limits count the full list after the loop, so a list the caller filled beforehand
        // counts toward them, and an excess is reported only once all children have been parsed.
        if (valueTests.size() < minimumCount) {
            throw new XMLParseHelperException("The minimum number of required value test(s) was not met in " + parentElement.getTagName() + ".");
        }

        if (valueTests.size() > maximumCount) {
            throw new XMLParseHelperException("The maximum number of required value test(s) was exceeded in " + parentElement.getTagName() + ".");
        }
    }

    /**
     * This returns null when the element holds no value-test child, and throws for two or more.
     */
    public static IValueTest parseValueTest(final ICheckParseContext checkParseContext, final Element element) throws XMLParseHelperException {
        final List<IValueTest> valueTests = new LinkedList<>();
        // With a fresh list and a maximum of 1, a second value-test child makes the list size 2
        // and triggers the maximum check.
        XMLParseValueTestHelper.parseValueTest(checkParseContext, element, valueTests, 0, 1);
        return valueTests.isEmpty() ? null : valueTests.get(0);
    }

    private XMLParseValueTestHelper() {
		// nothing to do
	}
}
