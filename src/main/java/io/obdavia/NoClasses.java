package io.obdavia;

import java.util.Collections;
import java.util.List;

/**
 * Helper class containing no classes list singleton getter.
 */
public final class NoClasses implements ClassListProvider {

  /** Gets instance of empty classes list. */
  public static List<Class<?>> getEmptyClasses() {
    // Returns a shared immutable empty list; callers must not add to it.
    return Collections.emptyList();
  }
}
