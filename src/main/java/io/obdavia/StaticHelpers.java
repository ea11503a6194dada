/*
 * Declares an empty final utility class with no members.
 */
package io.obdavia;

public final class StaticHelpers {
}
