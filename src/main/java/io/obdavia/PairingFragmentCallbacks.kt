package io.obdavia

/**
 * Marks a fragment as one step of a device's pairing flow; it declares nothing of its own.
 */
interface PairingFragmentCallbacks
