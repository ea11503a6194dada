/*
 * Declares no members of its own; it only extends BaseMarkerInterface.
 */
package io.obdavia;

public interface ExtendedMarkerInterface extends BaseMarkerInterface {
}
