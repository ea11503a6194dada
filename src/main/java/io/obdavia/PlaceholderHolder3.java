/*
 * Declares an empty final class with no members.
 */
package io.obdavia;

public final class PlaceholderHolder3 {
}
