package io.obdavia

/**
 * A box's state as read from it: its lock state and whether the read was refused for the
 * authorization it was made with.
 */
data class BoxState(val state: Int, val authorizationError: Boolean)
