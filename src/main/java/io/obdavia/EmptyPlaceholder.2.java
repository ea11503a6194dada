/*
 * Declares an empty final class, EmptyPlaceholder, with no members.
 */
package io.obdavia;

public final class EmptyPlaceholder {
}
