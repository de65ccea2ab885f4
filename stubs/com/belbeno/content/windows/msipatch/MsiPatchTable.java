/* Stand-in for the maker's content library (outside code): the table of Windows Installer patches. */
package com.belbeno.content.windows.msipatch;

public class MsiPatchTable {
}
