/*
 * Turns an XML boolean string into a Java boolean. Only "true" and "1" give true, and only "false"
 * and "0" give false.
 */
package com.belbeno.framework.util.xml;

/**
 * boolean parse helper
 */
public final class XMLParseBooleanHelper {

    public static boolean parseBoolean(final String string) throws XMLParseHelperException {
        if ("true".equals(string) || "1".equals(string)) {
            return true;
        }
        if ("false".equals(string) || "0".equals(string)) {
            return false;
        }
        // Every other string throws, including case variants such as "True", padded text and null.
        throw new XMLParseHelperException("The string \"" + string + "\" was not a proper boolean.");
    }

    private XMLParseBooleanHelper() {
        // nothing to do
    }
}
