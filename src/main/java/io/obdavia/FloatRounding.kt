/*
 * Float helpers for rounding away from zero.
 */
package io.obdavia

import kotlin.math.ceil
import kotlin.math.floor

// Rounds away from zero.
fun Float.truncate(): Float {
    return if (this >= 0.0f) ceil(this) else floor(this)
}

/**
 * Example: 2.3 rounds to 3 and returns -3, while -2.3 rounds to -3 and returns 3.
 */
fun negatedTruncatedInt(offset: Float): Int =
    offset.truncate().toInt() * -1
