/*
 * Empty final class with no fields, members or behavior of its own.
 */
package io.obdavia;

public final class EmptyPlaceholder {
}
