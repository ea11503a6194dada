/*
 * Declares an empty final class that has no members of its own.
 */
package io.obdavia;

public final class PlaceholderHolder {
}
