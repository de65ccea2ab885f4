/* Stand-in for the maker's content library (outside code): the service that serves scan content. */
package com.belbeno.content.service;

import com.belbeno.content.windows.msipatch.MsiPatchTable;

public interface IContentService {

  MsiPatchTable getMsiPatchTable();
}
