/*
 * Final class with no members; it offers no fields or methods.
 */
package io.obdavia;

public final class Utils {
}
