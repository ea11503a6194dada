/*
 * Declares a final class that holds no fields or methods.
 */
package io.obdavia;

public final class EmptyHolder3 {
}
