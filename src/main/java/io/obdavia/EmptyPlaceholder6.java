/*
 * Final class with no fields, methods or constructors of its own.
 */
package io.obdavia;

public final class EmptyPlaceholder6 {
}
