/*
 * Declares one conversion of a pixel amount to density-independent pixels, both as floats.
 */
package io.obdavia

interface DensityConverter {
    fun toDp(pixels: Float): Float
}
