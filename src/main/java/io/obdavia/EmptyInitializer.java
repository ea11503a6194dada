/*
 * Provides a static init method whose body does nothing when called.
 */
package io.obdavia;

public final class EmptyInitializer {
    public static void init() {
    }
}
