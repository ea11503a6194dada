/*
 * Declares a final class with no fields, methods or explicit constructors.
 */
package io.obdavia;

public final class EmptyPlaceholder5 {
}
