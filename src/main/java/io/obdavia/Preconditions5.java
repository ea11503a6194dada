/*
 * Null-check helpers. checkSet throws IllegalStateException naming the type and returns nothing.
 * The other three return their argument so they can wrap an expression, and differ only in their
 * NullPointerException message.
 */
package io.obdavia;

public final class Preconditions5 {
  public static <T> void checkSet(T provision, Class<T> type) {
    if (provision == null) {
      throw new IllegalStateException(type.getCanonicalName() + " must be set");
    }
  }

  public static <T> T checkNotNull(T reference) {
    if (reference == null) {
      throw new NullPointerException();
    }
    return reference;
  }

  public static <T> T checkNotNullWithMessage(T reference, String message) {
    if (reference == null) {
      throw new NullPointerException(message);
    }
    return reference;
  }

  public static <T> T checkProvided(T provided) {
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }
}
