/*
 * A final class with no members, so it holds no state or behavior.
 */
package io.obdavia;

public final class UtilityHolder {
}
