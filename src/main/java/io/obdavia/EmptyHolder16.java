/*
 * Declares a final class with no fields, constructors or methods.
 */
package io.obdavia;

public final class EmptyHolder16 {
}
