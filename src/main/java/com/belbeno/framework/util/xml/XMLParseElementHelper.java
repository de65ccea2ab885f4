package com.belbeno.framework.util.xml;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * element parse helper
 */
public final class XMLParseElementHelper {

    /**
     * make sure the element tag name was as expected.
     *
     * @param element        element to check
     * @param expectedTagName the expected tag name
     * @throws XMLParseHelperException
     */
    public static void isElementTagName(final Element element, final String expectedTagName) throws XMLParseHelperException {
        // This compares the qualified tag name exactly and case-sensitively, so a prefixed name
        // must match including its prefix.
        final String tagName = element.getTagName();
        if (!expectedTagName.equals(tagName)) {
            throw new XMLParseHelperException("Expected " + expectedTagName + " but given " + tagName + ".");
        }
    }

    /**
     * Parse all of the immediate element children of the parent element, adding each to the list mapped to its tag name. Child text and comment nodes are
     * ignored.
     *
     * @param parentElement         the parent element
     * @param immediateChildElements the map of lists to keep track of the immediate children that we are looking for. The immediate children that do not have a map within this object will
     * cause an exception. Each list in question must be instantiated by the caller before invoking this method.
     * @throws XMLParseHelperException
     */
    public static void parseElementTags(final Element parentElement, final Map<String, List<Element>> immediateChildElements) throws XMLParseHelperException {
        // The list must be in the map already for all of the ones we are trying to find, otherwise an exception is thrown here.
        final Set<String> keySet = immediateChildElements.keySet();
        // All lists are checked before any child is added. A null list therefore fails as a caller
        // error before any list has been changed.
        final Iterator<String> iterator = keySet.iterator();
        while (iterator.hasNext()) {
            final String tagName = iterator.next();
            final List<Element> elements = immediateChildElements.get(tagName);
            if (elements == null) {
                throw new IllegalArgumentException("The XML element list for " + tagName + " must not be null.");
            }
        }

        // Only immediate children are visited, in document order; deeper descendants are not
        // looked at.
        for (Node child = parentElement.getFirstChild(); child != null; child = child.getNextSibling()) {
            final short nodeType = child.getNodeType();

            switch (nodeType) {
                case Node.ELEMENT_NODE: {
                    final Element element = (Element) child;

                    final String nodeName = element.getTagName(); // Gets the given node name for the element in question.
                    // Elements are appended, so calling this twice with the same map collects
                    // every child twice.
                    if (immediateChildElements.containsKey(nodeName)) {
                        final List<Element> list = immediateChildElements.get(nodeName);
                        list.add(element);
                    } else {
                        throw new XMLParseHelperException("The immediate child element " + nodeName + " of " + parentElement.getNodeName() + " was not expected.");
                    }
                    break;
                }

                // These we ignore in sequence at the top level, they are total junk
                // that are typically inserted as formating text for the XML format.
                // For example:
                // <value>
                // <blah/>
                //</value>
                case Node.TEXT_NODE:
                // Text nodes are skipped whatever they contain, not only formatting whitespace.
                case Node.COMMENT_NODE:
                    // do nothing
                    break;

                // CDATA sections, processing instructions and entity references end up here. The
                // message reports the numeric DOM node type.
                default: {
                    throw new XMLParseHelperException("The XML element (" + parentElement.getTagName() + ") contained an unexpected node type: \"" + nodeType + "\"");
                }
            }
        }
    }

    /**
     * get the element for this tag name. If the tag is not in the map, if no element exists although it must, or if more than one element exists, an exception will be thrown.
     *
     * @param parentElement         the parent xml element. cannot be null
     * @param immediateChildElements the child list xml elements
     * @param name                  the given tag name. cannot be null
     * @param mustExist             true if this must exist
     * @return the element or null if it does not exist and the mustExists parameter is false.
     * @throws XMLParseHelperException
     */
    public static Element getElement(final Element parentElement, final Map<String, List<Element>> immediateChildElements, final String name, final boolean mustExist)
            throws XMLParseHelperException {
        // The list must be in the map already for all of the ones we are trying to find, otherwise an exception is thrown.
        final List<Element> elements = immediateChildElements.get(name);
        // A name missing from the map is a caller error, but it is reported as a parse failure.
        if (elements == null) {
            throw new XMLParseHelperException("The immediate child element " + name + " of " + parentElement.getNodeName() + " was not expected.");
        }

        // if there isn't at least 1 element and it must exist, throw an exception
        if (elements.isEmpty()) {
            if (mustExist) {
                throw new XMLParseHelperException("At least one XML tag of " + name + " in " + parentElement.getNodeName() + " must exist.");
            }
            return null;
        }
        // Two tags of the same name fail even when mustExist is false.
        if (elements.size() > 1) {
            throw new XMLParseHelperException("At most one XML tag of " + name + " in " + parentElement.getNodeName() + " must exist.");
        }
        return elements.get(0);
    }

    /**
     * Helper method for generating a list of all descendant elements of the given parent element with the given name.
     * @param parent The parent element whose descendants are to be processed.
     * @throws XMLParseHelperException Thrown if at least 1 child is required and no children could be found
     * @return List of name matching descendant elements of the parent element.
     */
    public static List<Element> parseChildElements(final Element parent, final String childName, boolean required)
            throws XMLParseHelperException {

        final List<Element> children = new ArrayList<>();

        // This searches all descendants, not just immediate children, in document order. The tag
        // name "*" matches every element.
        final NodeList nodeList = parent.getElementsByTagName(childName);
        int nodeCount = nodeList.getLength();

        // Convert the elements in the nodeList to elements and shove into our list.
        for(int i = 0; i < nodeCount; i++) {
            // getElementsByTagName returns only elements, so the cast holds.
            children.add((Element)nodeList.item(i));
        }

        // When required is false, an empty list is returned, never null.
        if(children.size() == 0 && required) {
            throw new XMLParseHelperException("At least one XML tag of " + childName + " in " + parent.getNodeName() + " must exist.");
        }

        return children;
    }

    private XMLParseElementHelper() {
        // nothing to do
    }
}
