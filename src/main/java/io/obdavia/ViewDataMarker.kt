package io.obdavia

/**
 * Marker type with no members; it is used only as a type tag.
 */
interface ViewDataMarker
