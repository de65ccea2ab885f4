/*
 * Reads the text of an element whose content must be exactly one text node, and throws for any
 * other shape.
 */
package com.belbeno.framework.util.xml;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * text parse helper
 */
public final class XMLParseTextHelper {

    public static String parseText(Element element) throws XMLParseHelperException {
        // An empty element such as <x/> has no child nodes, so it throws here rather than
        // returning an empty string.
        if (!element.hasChildNodes()) {
            throw new XMLParseHelperException("The XML element " + element.getTagName() + " has no child nodes!");
        }
        Node node = element.getFirstChild();
        if (node.getNodeType() != Node.TEXT_NODE) {
            throw new XMLParseHelperException("The first child node of " + element.getTagName() + " is not text!");
        }
        // Text split by a comment, as in a<!--c-->b, leaves a sibling after the first text node
        // and fails here.
        if (node.getNextSibling() != null) {
            throw new XMLParseHelperException("The XML element" + element.getTagName() + " contains multiple child nodes!");
        }
        return node.getTextContent();
    }

    private XMLParseTextHelper() {
        // nothing to do
    }
}
