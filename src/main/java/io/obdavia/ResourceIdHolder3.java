package io.obdavia;

/**
 * Holder for storing a resource id.
 */
public final class ResourceIdHolder3 {

    /**
     * Mutable static, so any code can replace the stored id at runtime.
     */
    public static int resourceId = 2131299236;
}
