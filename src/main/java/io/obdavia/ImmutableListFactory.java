/*
 * Copies an array into a new list, rejecting null elements, and returns an unmodifiable view of
 * that copy.
 */
package io.obdavia;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

public final class ImmutableListFactory {
   public static List toUnmodifiableList(Object[] values) {
      ArrayList list = new ArrayList(values.length);
      int length = values.length;

      for(int index = 0; index < length; ++index) {
         Object value = values[index];
         // Any null element throws NullPointerException here, so no partial list is returned.
         Objects.requireNonNull(value);
         list.add(value);
      }

      return Collections.unmodifiableList(list);
   }
}
