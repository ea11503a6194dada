/*
 * Two public static, non-final int resource IDs that can be reassigned at runtime.
 */
package io.obdavia;

public final class ResourceIdGroupA {
    public static int resourceIdOne = 2131099722;
    public static int resourceIdTwo = 2131099723;
}
