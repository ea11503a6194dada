package io.obdavia

/**
 * The root of a sealed class hierarchy.
 **/
sealed class SealedMarkerBase {}
