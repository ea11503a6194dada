/*
 * Holds a single public, non-final static resource id, so any code can reassign it.
 */
package io.obdavia;

public final class ResourceIdHolder {

    public static int resourceId = 2131299238;
}
