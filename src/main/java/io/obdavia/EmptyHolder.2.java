/*
 * Declares an empty final class with no fields, methods or behaviour.
 */
package io.obdavia;

public final class EmptyHolder {
}
