package io.obdavia;

/**
 * Declares no members; only the type itself exists.
 */
public final class ReservedMarker2 {}
