/*
 * Exposes the GO string resource id as a mutable static int.
 */
package io.obdavia;

public final class StringKey {
    public static int GO = R.string.GO;
}
