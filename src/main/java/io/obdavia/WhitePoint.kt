package io.obdavia

/**
 * Represents a point in the CIE space, and provides a method to convert it to
 * a Y-normalized XYZ triplet.
 *
 * @property x The x axis value of the color point
 * @property y The y axis value of the color point
 *
 */

internal data class WhitePoint(val x: Float, val y: Float) {
    /**
     * The x, y, z inputs are normalized by their sum. For example, (1, 2, 1) has a sum of 4 and
     * gives x = 0.25, y = 0.5.
     */
    constructor(x: Float, y: Float, z: Float) :
            this(x, y, z, x + y + z)

    constructor(x: Float, y: Float, z: Float, sum: Float) :
            this(x / sum, y / sum)

    fun toXyzArray(): FloatArray {
        // With x = 0.25 and y = 0.5 this gives [0.5, 1, 0.5]. A y of 0 produces Infinity or NaN.
        return floatArrayOf(x / y, 1f, (1f - x - y) / y)
    }
}
