package io.obdavia;

public final class ResourceIds {
    /**
     * Resource id held as a mutable static.
     */
    public static int resourceId = 2132018001;
}
