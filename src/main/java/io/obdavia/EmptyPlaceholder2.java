/*
 * Declares an empty final class with no declared members.
 */
package io.obdavia;

public final class EmptyPlaceholder2 {
}
