/*
 * Tests OVAL items and the per-item history of variable values. FileItem is a minimal item with
 * one path entity. An item's entities are kept without exact duplicates, looked up by name, and
 * iterated per name by a read-only iterator. A history keeps a set of variable and value pairs for
 * each item and can import another history, but it refuses an import that gives an item's variable
 * a different value. A collected object exposes its items read-only.
 */
package com.belbeno.framework.plugin.oval.result;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.belbeno.framework.plugin.oval.common.OvalDataTypeEnumeration;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.Set;

import org.junit.jupiter.api.Test;

class OvalItemTest {

  /**
   * A plug-in's item type.
   */
  static final class FileItem extends OvalItem {

    FileItem(String path) {
      // The item itself gets status EXISTS, and its path is added as an existing string entity.
      super(OvalStatusEnumeration.EXISTS);
      addEntity("path", OvalDataTypeEnumeration.STRING, OvalStatusEnumeration.EXISTS, path);
    }

    @Override
    public String getName() {
      return "file_item";
    }

    @Override
    public String toProof() {
      // The proof text is the path entity's value.
      return getEntity("path").getValue();
    }

    @Override
    public OvalResultSchema getNamespace() {
      return OvalResultSchema.UNIX;
    }
  }

  @Test
  void entitiesAreAddedOnceAndFoundByName() {
    final FileItem item = new FileItem("/etc/passwd");
    item.addEntity("group", OvalDataTypeEnumeration.STRING, OvalStatusEnumeration.EXISTS, "root");
    item.addEntity("group", OvalDataTypeEnumeration.STRING, OvalStatusEnumeration.EXISTS, "wheel");
    // Adding root again is ignored, so the item holds path, root and wheel: three entities.
    item.addEntity("group", OvalDataTypeEnumeration.STRING, OvalStatusEnumeration.EXISTS, "root");
    assertEquals(3, item.toItem().size());
    // getEntity gives the first entity of that name; a missing name throws NoSuchElementException
    // rather than returning null.
    assertEquals("root", item.getEntity("group").getValue());
    assertTrue(item.hasEntity("path"));
    assertFalse(item.hasEntity("mode"));
    assertThrows(NoSuchElementException.class, () -> item.getEntity("mode"));

    final List<String> groups = new ArrayList<>();
    // The iterator is used directly in the for loop and then checked again once exhausted.
    final OvalItemEntityIterator iterator = item.getEntities("group");
    for (OvalItemEntity entity : iterator)
      groups.add(entity.getValue());
    assertEquals(List.of("root", "wheel"), groups);
    // After the loop nothing is left, so next throws, and removal is refused.
    assertThrows(NoSuchElementException.class, iterator::next);
    assertThrows(UnsupportedOperationException.class, iterator::remove);
    // Items with equal entities are equal.
    assertEquals(new FileItem("/etc/passwd"), new FileItem("/etc/passwd"));
  }

  @Test
  void variableHistoryIsKeptPerItemAndImported() {
    final FileItem passwd = new FileItem("/etc/passwd");
    final FileItem shadow = new FileItem("/etc/shadow");
    final OvalItemVariableHistory history = new OvalItemVariableHistory();
    history.addItemVariableHistory(passwd, "oval:x:var:1", "a");
    // The repeated pair is held once.
    history.addItemVariableHistory(passwd, "oval:x:var:1", "a");
    assertEquals(Set.of(new OvalItemVariable("oval:x:var:1", "a")), history.getItemVariableHistory(passwd));
    assertTrue(history.getItemVariableHistory(shadow).isEmpty());

    final OvalItemVariableHistory other = new OvalItemVariableHistory();
    other.addItemVariableHistory(passwd, "oval:x:var:1", "a");
    other.addItemVariableHistory(shadow, "oval:x:var:2", "b");
    // Import keeps passwd's matching value and adds shadow's value, so both histories become
    // equal.
    history.importItemVariableHistory(other);
    assertEquals(other, history);

    final OvalItemVariableHistory conflicting = new OvalItemVariableHistory();
    conflicting.addItemVariableHistory(passwd, "oval:x:var:1", "z");
    // passwd already has value a for var 1, so z conflicts and the import throws.
    assertThrows(RuntimeException.class, () -> history.importItemVariableHistory(conflicting));

    history.removeItemVariableHistory(passwd);
    assertTrue(history.getItemVariableHistory(passwd).isEmpty());

    // A mutable set is passed in, yet getItems still refuses to be cleared.
    final OvalCollectedObject collected = new OvalCollectedObject(OvalFlagEnumeration.COMPLETE, new HashSet<>(Set.of(passwd, shadow)), history);
    assertEquals(2, collected.getItemCount());
    assertThrows(UnsupportedOperationException.class, () -> collected.getItems().clear());
  }
}
