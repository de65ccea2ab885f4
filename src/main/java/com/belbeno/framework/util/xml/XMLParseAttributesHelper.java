package com.belbeno.framework.util.xml;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

/**
 * parse attributes helper
 */
public final class XMLParseAttributesHelper {

    /**
     * parse the data for the name/value pairs. Every expected attribute name must be a key of the map with a null value;
     * an attribute that is not expected, a duplicate, or an expected attribute that is missing causes an exception.
     *
     * @param element             must not be null
     * @param parsedAttributeData must not be null. keys are the expected attribute names, values must be null.
     * @throws XMLParseHelperException
     */
    public static void parseAttributes(final Element element, final Map<String, String> parsedAttributeData) throws XMLParseHelperException {
        // A null attribute map is treated as no attributes, so only the check for missing names
        // below applies.
        NamedNodeMap namedNodeMap = element.getAttributes();
        if (namedNodeMap != null) {
            for (int i = 0; i < namedNodeMap.getLength(); i++) {
                Node item = namedNodeMap.item(i);
                final String attributeName = item.getNodeName();
                final String attributeValue = item.getNodeValue();

                if (attributeName == null) {
                    throw new XMLParseHelperException("The attribute name in " + element.getNodeName() + " must not be null.");
                }

                // The map keys act as the list of allowed names; any other attribute fails.
                if (!parsedAttributeData.containsKey(attributeName)) {
                    throw new XMLParseHelperException("The attribute name <" + attributeName + "> in " + element.getNodeName() + " is not expected.");
                }
                String existingValue = parsedAttributeData.get(attributeName);
                // A non-null value means this name was already filled. A value the caller put in
                // the map beforehand is reported the same way.
                if (existingValue != null) {
                    throw new XMLParseHelperException("The attribute name <" + attributeName + "> in " + element.getNodeName() + " must be unique.");
                }
                if (attributeValue == null) {
                    throw new XMLParseHelperException("The attribute value for the attribute name <" + attributeName + "> in " + element.getNodeName() + " must not be null.");
                }
                // The map is filled in place, and the caller reads the parsed values from it.
                parsedAttributeData.put(attributeName, attributeValue);
            }
        }

        // Any key still null here never appeared on the element. For example, with keys {id, name}
        // and only id="1" present, this throws for name. An empty map passes only if the element
        // has no attributes.
        Set<String> keySet = parsedAttributeData.keySet();
        Iterator<String> iterator = keySet.iterator();
        while (iterator.hasNext()) {
            String key = iterator.next();
            String value = parsedAttributeData.get(key);
            if (value == null) {
                throw new XMLParseHelperException("The attribute name <" + key + "> in " + element.getNodeName() + " must be specified.");
            }
        }
    }


    /**
     * Get the attribute from the element, if the attribute cannot be found then the defaultValue will be returned. If the attribute name is not found and the default value is
     * null an exception will be thrown.
     *
     * @param element       cannot be null
     * @param name          the name of the attribute to get. cannot be null
     * @param defaultValue, the string value to return if the attribute name is not found. if the default value is null and the attribute name is not found an exception will be thrown. If
     * the attribute name is found, this parameter is ignored.
     * @return the attribute value or the default value.
     * @throws XMLParseHelperException
     */
    public static String parseAttribute(Element element, String name, String defaultValue) throws XMLParseHelperException {
        NamedNodeMap attributes = element.getAttributes();

        // A present attribute always wins, and defaultValue is then ignored.
        Node namedItem = attributes.getNamedItem(name);
        if (namedItem == null) {
            // A null default makes the attribute required.
            if (defaultValue == null) {
                throw new XMLParseHelperException("The attribute name <" + name + "> in " + element.getNodeName() + " must be specified.");
            }
            return defaultValue;
        }
        return namedItem.getNodeValue();
    }

    public static void doesNotHaveAttributes(final Element element) throws XMLParseHelperException {
        // Any attribute at all fails, whatever its name or value.
        if (element.hasAttributes()) {
            throw new XMLParseHelperException(element.getNodeName() + " must not have attribute(s).");
        }
    }

    private XMLParseAttributesHelper() {
        // nothing to do
    }
}
