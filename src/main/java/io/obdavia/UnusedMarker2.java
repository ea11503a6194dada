/*
 * Final class with no members, so it carries no state or behavior.
 */
package io.obdavia;

public final class UnusedMarker2 {
}
