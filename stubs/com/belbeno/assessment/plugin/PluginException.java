/* Stand-in for the maker's assessment library (outside code): a plug-in failure. */
package com.belbeno.assessment.plugin;

public class PluginException extends Exception {
}
