package io.obdavia;

/**
 * Marker argument that only selects a component's second constructor; never instantiated.
 */
public final class ComponentMarker {
    private ComponentMarker() {}
}
