/*
 * Checks that the MsiPatchManager singleton returns an explicitly set table, and otherwise the
 * table of the IContentService registered on the test class path. Setting null clears the explicit
 * table, so the service's table is used again.
 */
package com.belbeno.framework.plugin.windows;

import static org.junit.jupiter.api.Assertions.assertSame;

import com.belbeno.content.service.IContentService;
import com.belbeno.content.windows.msipatch.MsiPatchTable;

import org.junit.jupiter.api.Test;

class MsiPatchManagerTest {

  /**
   * The content service this test's class path provides (META-INF/services).
   */
  public static class ContentService implements IContentService {

    /**
     * A single shared instance, so assertSame can tell the service's table apart from any other.
     */
    static final MsiPatchTable TABLE = new MsiPatchTable();

    @Override
    public MsiPatchTable getMsiPatchTable() {
      return TABLE;
    }
  }

  @Test
  void explicitTableElseTheContentServicesTable() {
    final MsiPatchManager manager = MsiPatchManager.getInstance();
    assertSame(ContentService.TABLE, manager.getMsiPatchTable());
    final MsiPatchTable explicit = new MsiPatchTable();
    manager.setMsiPatchTable(explicit);
    assertSame(explicit, manager.getMsiPatchTable());
    // Clearing with null restores the fallback and also leaves the shared singleton as the next
    // test expects it.
    manager.setMsiPatchTable(null);
    assertSame(ContentService.TABLE, manager.getMsiPatchTable());
  }
}
