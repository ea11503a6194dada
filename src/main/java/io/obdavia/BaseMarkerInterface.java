package io.obdavia;

/**
 * Base of the marker interfaces; it declares no members.
 */
public interface BaseMarkerInterface {
}
