/*
 * Turns the element children of a parent into values through the check parse context and appends
 * them to a caller's list. Text and comment children are skipped. Any other node type, a value
 * equal to one already in the list, or a failed value parse throws. Once every child is parsed,
 * the list size is checked against the allowed range. The single-value overload runs the list form
 * with a new list and a range of 0 to 1.
 */
package com.belbeno.framework.util.xml;

import com.belbeno.framework.plugin.ICheckParseContext;
import com.belbeno.framework.plugin.vulnck.IValue;
import com.belbeno.framework.plugin.vulnck.ValueParseException;

import java.util.LinkedList;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * value parse helper
 */
public final class XMLParseValueHelper {

    public static void parseValue(final ICheckParseContext checkParseContext, final Element parentElement, final List<IValue> targetList, final int minimumCount, final int maximumCount)
            throws XMLParseHelperException {
        // Only direct children are walked; deeper elements are left for the context's own value
        // parsing.
        for (Node unknownNode = parentElement.getFirstChild(); unknownNode != null; unknownNode = unknownNode.getNextSibling()) {
            final short nodeType = unknownNode.getNodeType();

            switch (nodeType) {
                case Node.ELEMENT_NODE: {
                    final Element valueElement = (Element) unknownNode;

                    try {
                        final IValue value = checkParseContext.parseValue(valueElement);
                        // Duplicates are found with the values' equals, so this relies on how each
                        // value type defines equality.
                        if (targetList.contains(value)) {
                            throw new XMLParseHelperException("The XML element (" + parentElement.getTagName() + ") contained non-unique value test entries.");
                        }
                        targetList.add(value);
                    } catch (ValueParseException e) {
                        // The value parse failure is kept as the cause, so its message reaches the
                        // caller.
                        throw new XMLParseHelperException(e);
                    }
                    break;
                }

                // These we ignore in sequence at the top level, they are total junk
                // that are typically inserted as formating text for the XML format.
                // For example:
                // <value>
                //   <blah/>
                // </value>
                case Node.TEXT_NODE:
                case Node.COMMENT_NODE:
                    // do nothing
                    break;

                default: {
                    throw new XMLParseHelperException("The XML element (" + parentElement.getTagName() + ") contained an unexpected node type: \"" + nodeType + "\"");
                }
            }
        }
        // The range applies to the whole target list, so entries the caller put in before the call
        // count too. It is checked only after every child has been parsed.
        if (targetList.size() < minimumCount) {
            throw new XMLParseHelperException("The minimum number of required value(s) was not met in " + parentElement.getTagName() + ".");
        }

        if (targetList.size() > maximumCount) {
            throw new XMLParseHelperException("The maximum number of required value(s) was exceeded in " + parentElement.getTagName() + ".");
        }
    }

    public static IValue parseValue(final ICheckParseContext checkParseContext, final Element valueElement) throws XMLParseHelperException {
        final List<IValue> values = new LinkedList<>();
        // For example, zero value children leave the list empty and give null. Two value children
        // make the size 2, which is above the maximum of 1, so the call throws.
        XMLParseValueHelper.parseValue(checkParseContext, valueElement, values, 0, 1);
        return values.isEmpty() ? null : values.get(0);
    }

    private XMLParseValueHelper() {
        // nothing to do
    }
}
