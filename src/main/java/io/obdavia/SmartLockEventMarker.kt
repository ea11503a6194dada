/*
 * Marker subtype of EventMarker that declares no members of its own.
 */
package io.obdavia

public interface SmartLockEventMarker : EventMarker
