/* Stand-in for the maker's document library (outside code): a table of a report document. */
package com.belbeno.doc;

public class Table {
}
