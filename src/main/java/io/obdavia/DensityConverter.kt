package io.obdavia

/**
 * Converts a pixel value to density-independent pixels.
 */
internal interface DensityConverter {
    fun toDp(pixels: Float): Float
}
