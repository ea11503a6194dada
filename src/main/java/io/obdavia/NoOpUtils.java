/*
 * Holds a single static method whose body is empty.
 */
package io.obdavia;

public final class NoOpUtils {

  public static void noop() {}
}
