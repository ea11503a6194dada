/*
 * Final class with no fields, methods or declared constructors.
 */
package io.obdavia;

public final class NoOpHolder {
}
