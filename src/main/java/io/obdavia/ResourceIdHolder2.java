/*
 * Holds one mutable static int resource id.
 */
package io.obdavia;

public final class ResourceIdHolder2 {
    public static int resourceId = 2130969309;
}
