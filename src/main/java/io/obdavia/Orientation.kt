package io.obdavia

/**
 * Declaration order fixes the ordinals: Vertical is 0, Horizontal is 1.
 */
enum class Orientation {

    /**
     * Vertical orientation.
     */
    Vertical,

    /**
     * Horizontal orientation.
     */
    Horizontal
}
