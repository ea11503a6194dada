/*
 * Static wrappers around java.util.Objects for equality, hashing, null checks and null-safe
 * toString.
 */
package io.obdavia;

/** Class contains helper methods for {@link Object} class */
public class ObjectUtils {

  public static boolean equalObjects(Object a, Object b) {
    return java.util.Objects.equals(a, b);
  }

  /**
   * Passes the varargs array to Objects.hash; with no arguments the result is 1.
   */
  public static int hashObjects(Object... objects) {
    return java.util.Objects.hash(objects);
  }

  /**
   * Throws NullPointerException without a message; requireNonNull below adds one.
   */
  public static <T extends Object> T checkNotNullObject(T object) {
    return java.util.Objects.requireNonNull(object);
  }

  public static <T extends Object> T requireNonNull(
      T object, String message) {
    if (object == null) {
      throw new NullPointerException(message);
    }
    return object;
  }

  public static String toStringOrDefault(
      Object object,
      String valueIfNull) {
    return (object == null) ? valueIfNull : object.toString();
  }
}
