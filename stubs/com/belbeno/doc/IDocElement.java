/* Stand-in for the maker's document library (outside code): an element of a report document. */
package com.belbeno.doc;

public interface IDocElement {
}
