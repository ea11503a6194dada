/*
 * Holds one static method whose body is empty, so calling it does nothing.
 */
package io.obdavia;

public final class EmptyUtils3 {

    public static void doNothing() {

    }
}
