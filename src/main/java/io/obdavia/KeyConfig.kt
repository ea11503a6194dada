package io.obdavia

/** A key's (button's) configuration as a backup stores it, its start and end values in one byte each. */
data class KeyConfig(
    val isEnabled: Boolean,
    val mode: Int,
    val startValue: Byte,
    val endValue: Byte,
    val options: Int,
)
