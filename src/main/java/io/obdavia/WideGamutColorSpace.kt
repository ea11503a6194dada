/*
 * Converts three-component colors through two fixed 3x3 matrices, with a per-channel cube root
 * between them, and converts back through their inverses with a cube between them. The forward
 * paths apply m1, cube root, then m2. The reverse paths clamp to the bounds of getMinValue and
 * getMaxValue, then apply inverseM2, cube, then inverseM1. Each matrix is stored with element
 * index equal to column times three plus row.
 */
package io.obdavia

class WideGamutColorSpace(name: String, id: Int) :
    BaseColorSpace(
        name,
        ColorSpace2.Lab,
        id
    ) {

    companion object {
        /**
         * m1 is a fixed matrix times a chromatic adaptation built from the D50 and D65 white
         * points; both inverses below are computed once from m1 and m2.
         */
        val m1 = MatrixMath.mul3x3(
            floatArrayOf(
                0.818933f, 0.032984544f, 0.0482003f,
                0.36186674f, 0.9293119f, 0.26436627f,
                -0.12885971f, 0.03614564f, 0.6338517f
            ),
            MatrixMath.chromaticAdaptation(
                ChromaticAdaptation.standard.transform,
                Illuminants.D50.toXyz(),
                Illuminants.D65.toXyz()
            )
        )
        val m2 = floatArrayOf(
            0.21045426f, 1.9779985f, 0.025904037f,
            0.7936178f, -2.4285922f, 0.78277177f,
            -0.004072047f, 0.4505937f, -0.80867577f
        )

        val inverseM1 = MatrixMath.inverse3x3(m1)
        val inverseM2 = MatrixMath.inverse3x3(m2)
    }

    /**
     * Component 0 spans 0 to 1 and the other two span -0.5 to 0.5; the clamps in the reverse paths
     * use these same bounds.
     */
    override fun getMinValue(component: Int)= if (component == 0) 0.0f else -0.5f
    override fun getMaxValue(component: Int) = if (component == 0) 1.0f else 0.5f

    override fun toPackedColor(x: Float, y: Float, z: Float, alpha: Float, colorSpace: BaseColorSpace): Long {
        val l = m1[0] * x + m1[3] * y + m1[6] * z
        val m = m1[1] * x + m1[4] * y + m1[7] * z
        val s = m1[2] * x + m1[5] * y + m1[8] * z
        val r0 = FastMath.cbrt(l)
        val r1 = FastMath.cbrt(m)
        val r2 = FastMath.cbrt(s)
        return ColorPacking.pack(
            m2[0] * r0 + m2[3] * r1 + m2[6] * r2,
            m2[1] * r0 + m2[4] * r1 + m2[7] * r2,
            m2[2] * r0 + m2[5] * r1 + m2[8] * r2,
            alpha,
            colorSpace
        )
    }

    override fun rgbToLinear(v: FloatArray): FloatArray {
        // Clamps in place, changing the caller's array; for example (1.2, -0.7, 0.3) becomes (1.0,
        // -0.5, 0.3).
        v[0] = v[0].coerceIn(0.0f, 1.0f)
        v[1] = v[1].coerceIn(-0.5f, 0.5f)
        v[2] = v[2].coerceIn(-0.5f, 0.5f)
        MatrixMath.mul3x3Float3(inverseM2, v)
        val x = v[0]
        // Cubing undoes the cube root taken on the forward path.
        v[0] =  x * x * x
        val y = v[1]
        v[1] =  y * y * y
        val z = v[2]
        v[2] =  z * z * z
        MatrixMath.mul3x3Float3(inverseM1, v)
        return v
    }

    override fun luminanceOf(red: Float, green: Float, blue: Float): Float {
        val r = red.coerceIn(0.0f, 1.0f)
        val g = green.coerceIn(-0.5f, 0.5f)
        val b = blue.coerceIn(-0.5f, 0.5f)
        val l = inverseM2[0] * r + inverseM2[3] * g + inverseM2[6] * b
        val m = inverseM2[1] * r + inverseM2[4] * g + inverseM2[7] * b
        val s = inverseM2[2] * r + inverseM2[5] * g + inverseM2[8] * b
        return inverseM1[2] * (l * l * l) + inverseM1[5] * (m * m * m) + inverseM1[8] * (s * s * s)
    }

    override fun packedFromRgb(red: Float, green: Float, blue: Float): Long {
        val r = red.coerceIn(0.0f, 1.0f)
        val g = green.coerceIn(-0.5f, 0.5f)
        val b = blue.coerceIn(-0.5f, 0.5f)
        val l = inverseM2[0] * r + inverseM2[3] * g + inverseM2[6] * b
        val m = inverseM2[1] * r + inverseM2[4] * g + inverseM2[7] * b
        val s = inverseM2[2] * r + inverseM2[5] * g + inverseM2[8] * b
        val x = l * l * l
        val y = m * m * m
        val z = s * s * s
        // Only the first two results are packed. The mask below stops a negative py from
        // sign-extending: the raw bits of -1.0f would otherwise fill the high word and wipe out
        // px.
        val px = inverseM1[0] * x + inverseM1[3] * y + inverseM1[6] * z
        val py = inverseM1[1] * x + inverseM1[4] * y + inverseM1[7] * z

        // first component in the high 32 bits, second in the low 32 bits
        return (px.toRawBits().toLong() shl 32) or (py.toRawBits().toLong() and 0xffffffffL)
    }

    override fun transformComponents(v: FloatArray): FloatArray {
        // Works in place on v and returns the same array, as rgbToLinear does.
        MatrixMath.mul3x3Float3(m1, v)
        v[0] = FastMath.cbrt(v[0])
        v[1] = FastMath.cbrt(v[1])
        v[2] = FastMath.cbrt(v[2])
        MatrixMath.mul3x3Float3(m2, v)
        return v
    }
}
