/* Stand-in for the maker's extension library (outside code): an extension failure. */
package com.belbeno.extension;

public class ExtensionException extends Exception {
}
