/*
 * Returns its argument unchanged and throws NullPointerException when it is null.
 */
package io.obdavia;

public final class ProvidesNullCheck {
  public static Object checkNotNull(Object value) {
    if (value == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return value;
  }
}
