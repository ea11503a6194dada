package io.obdavia

/**
 * Has no members. Types opt in by implementing it.
 */
interface Marker
