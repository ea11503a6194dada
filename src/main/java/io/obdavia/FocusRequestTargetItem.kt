package io.obdavia

/**
 * Marker interface without members.
 */
interface FocusRequestTargetItem
