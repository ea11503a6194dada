/*
 * Wraps an Int mode value without boxing, with three predefined constants.
 */
package io.obdavia

@JvmInline
value class ArcMode(val value: Int) {
    companion object {
        val ARC_MODE_5 = ArcMode(5)
        val ARC_MODE_4 = ArcMode(4)
        val ARC_MODE_0 = ArcMode(0)
    }
}
