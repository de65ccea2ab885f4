/*
 * Checked exception used by the XML parse helpers; it carries either a message or a wrapped
 * exception.
 */
package com.belbeno.framework.util.xml;

/**
 * xml parse helper exception
 */
public class XMLParseHelperException extends Exception {

    public XMLParseHelperException(String message) {
        super(message);
    }

    public XMLParseHelperException(Exception e) {
        super(e);
    }
}
