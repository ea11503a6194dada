/*
 * Holds battery state; the two-argument constructor leaves charging and offline both false.
 */
package io.obdavia

data class BatteryInfo(
    val level: Float? = null,
    val critical: Boolean = false,
    val charging: Boolean = false,
    val offline: Boolean = false
) {
    constructor(level: Float?, critical: Boolean) : this(level, critical, false, false)

    companion object
}
