/*
 * Tests the state-machine loader. Each load runs the current state, and a state may replace itself
 * through the context it is given. Loading with no state set throws NullPointerException.
 */
package com.belbeno.framework.load;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

class LoadStateContextTest {

  @Test
  void runsTheCurrentStateWhichMaySwitchToAnother() {
    final List<String> runs = new ArrayList<>();
    final ILoadState second = ctx -> runs.add("second");
    final ILoadState first = ctx -> {
      runs.add("first");
      ctx.setLoadState(second);
    };
    final LoadStateContext context = new LoadStateContext();
    context.setLoadState(first);
    // Setting a state does not run it.
    assertEquals(List.of(), runs);
    context.load();
    context.load();
    // loadState runs first once more, which gives the recorded order first, second, first.
    context.loadState(first);
    assertEquals(List.of("first", "second", "first"), runs);
  }

  @Test
  void loadWithoutAStateThrows() {
    assertThrows(NullPointerException.class, () -> new LoadStateContext().load());
  }
}
