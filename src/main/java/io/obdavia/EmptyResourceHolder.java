/*
 * Declares an empty final class; it holds no members or behavior.
 */
package io.obdavia;

public final class EmptyResourceHolder {
}
