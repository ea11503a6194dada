/*
 * Converts color spaces in both directions between Compose and android.graphics. Each direction
 * first checks sixteen named spaces one by one. It then rebuilds any other RGB space from its
 * name, primaries, white point and transfer functions, and returns sRGB for anything else. The two
 * private helpers evaluate a Compose transfer function and widen its Number result to Double for
 * the Android lambdas.
 */
package io.obdavia

import android.graphics.ColorSpace
import androidx.compose.ui.graphics.colorspace.ColorSpaces
import androidx.compose.ui.graphics.colorspace.TransferParameters
import androidx.compose.ui.graphics.colorspace.WhitePoint
import androidx.compose.ui.graphics.colorspace.ColorSpace as ComposeColorSpace
import androidx.compose.ui.graphics.colorspace.Rgb as ColorSpaceRgb

/**
 * Maps Compose and Android color spaces.
 */
object ColorSpaceMapper {

    /**
     * Converts Compose ColorSpace to Android ColorSpace.
     */
    @JvmStatic
    fun ComposeColorSpace.toAndroidColorSpace(): android.graphics.ColorSpace {
        // Named spaces are tested before the Rgb type check because most of them are Rgb
        // instances. In the other order they would be rebuilt as custom spaces instead of mapping
        // to Android's shared named instances.
        return when (this) {
            ColorSpaces.Srgb -> ColorSpace.get(ColorSpace.Named.SRGB)
            ColorSpaces.Aces -> ColorSpace.get(ColorSpace.Named.ACES)
            ColorSpaces.Acescg -> ColorSpace.get(ColorSpace.Named.ACESCG)
            ColorSpaces.AdobeRgb -> ColorSpace.get(ColorSpace.Named.ADOBE_RGB)
            ColorSpaces.Bt2020 -> ColorSpace.get(ColorSpace.Named.BT2020)
            ColorSpaces.Bt709 -> ColorSpace.get(ColorSpace.Named.BT709)
            // CieLab and CieXyz are not Rgb, so without these entries they would fall through to
            // the sRGB fallback.
            ColorSpaces.CieLab -> ColorSpace.get(ColorSpace.Named.CIE_LAB)
            ColorSpaces.CieXyz -> ColorSpace.get(ColorSpace.Named.CIE_XYZ)
            ColorSpaces.DciP3 -> ColorSpace.get(ColorSpace.Named.DCI_P3)
            ColorSpaces.DisplayP3 -> ColorSpace.get(ColorSpace.Named.DISPLAY_P3)
            ColorSpaces.ExtendedSrgb -> ColorSpace.get(ColorSpace.Named.EXTENDED_SRGB)
            ColorSpaces.LinearExtendedSrgb -> ColorSpace.get(ColorSpace.Named.LINEAR_EXTENDED_SRGB)
            ColorSpaces.LinearSrgb -> ColorSpace.get(ColorSpace.Named.LINEAR_SRGB)
            ColorSpaces.Ntsc1953 -> ColorSpace.get(ColorSpace.Named.NTSC_1953)
            ColorSpaces.ProPhotoRgb -> ColorSpace.get(ColorSpace.Named.PRO_PHOTO_RGB)
            ColorSpaces.SmpteC -> ColorSpace.get(ColorSpace.Named.SMPTE_C)
            is ColorSpaceRgb -> {
                // Custom RGB color space - create Android RGB color space
                val whitePoint = this.whitePoint.toXyz()
                // This is null when the Compose space was defined by arbitrary functions rather
                // than parametric curve coefficients.
                val transferParams = this.transferParameters?.let {
                    // Android takes gamma as the last argument; the reverse mapping below passes
                    // it first to Compose.
                    ColorSpace.Rgb.TransferParameters(
                        it.a,
                        it.b,
                        it.c,
                        it.d,
                        it.e,
                        it.f,
                        it.gamma
                    )
                }
                // With parameters, Android derives both transfer functions from the coefficients.
                // Otherwise the Compose OETF and EOTF are wrapped as lambdas, and the range of
                // component 0 is used for every component.
                if (transferParams != null) {
                    ColorSpace.Rgb(
                        this.name,
                        this.primaries,
                        whitePoint,
                        transferParams
                    )
                } else {
                    // Use OETF/EOTF if transfer params not available
                    ColorSpace.Rgb(
                        this.name,
                        this.primaries,
                        whitePoint,
                        { invokeTransferFunction(this.oetf, it) },
                        { invokeInverseTransferFunction(this.eotf, it) },
                        this.getMinValue(0),
                        this.getMaxValue(0)
                    )
                }
            }
            else -> {
                // Fallback to sRGB for unknown color spaces
                ColorSpace.get(ColorSpace.Named.SRGB)
            }
        }
    }

    /**
     * Evaluates the given OETF at [value].
     */
    private fun invokeTransferFunction(fc: kotlin.jvm.functions.Function1<Double, Number>, value: Double): Double {
        // Converts whatever Number the function returns to the primitive double that the Android
        // lambda must return.
        return fc.invoke(value).toDouble()
    }

    /**
     * Evaluates the given EOTF at [value].
     */
    private fun invokeInverseTransferFunction(fc: kotlin.jvm.functions.Function1<Double, Number>, value: Double): Double {
        // Applies the same Number-to-double conversion to the EOTF.
        return fc.invoke(value).toDouble()
    }

    /**
     * Converts Android ColorSpace to Compose ColorSpace.
     */
    @JvmStatic
    fun ColorSpace.toColorSpaceModel(): ComposeColorSpace {
        // Android gives each named space an id equal to its Named ordinal and gives
        // constructor-built spaces -1, so these comparisons match only named spaces.
        return when {
            id == ColorSpace.Named.SRGB.ordinal -> ColorSpaces.Srgb
            id == ColorSpace.Named.ACES.ordinal -> ColorSpaces.Aces
            id == ColorSpace.Named.ACESCG.ordinal -> ColorSpaces.Acescg
            id == ColorSpace.Named.ADOBE_RGB.ordinal -> ColorSpaces.AdobeRgb
            id == ColorSpace.Named.BT2020.ordinal -> ColorSpaces.Bt2020
            id == ColorSpace.Named.BT709.ordinal -> ColorSpaces.Bt709
            id == ColorSpace.Named.CIE_LAB.ordinal -> ColorSpaces.CieLab
            id == ColorSpace.Named.CIE_XYZ.ordinal -> ColorSpaces.CieXyz
            id == ColorSpace.Named.DCI_P3.ordinal -> ColorSpaces.DciP3
            id == ColorSpace.Named.DISPLAY_P3.ordinal -> ColorSpaces.DisplayP3
            id == ColorSpace.Named.EXTENDED_SRGB.ordinal -> ColorSpaces.ExtendedSrgb
            id == ColorSpace.Named.LINEAR_EXTENDED_SRGB.ordinal -> ColorSpaces.LinearExtendedSrgb
            id == ColorSpace.Named.LINEAR_SRGB.ordinal -> ColorSpaces.LinearSrgb
            id == ColorSpace.Named.NTSC_1953.ordinal -> ColorSpaces.Ntsc1953
            id == ColorSpace.Named.PRO_PHOTO_RGB.ordinal -> ColorSpaces.ProPhotoRgb
            id == ColorSpace.Named.SMPTE_C.ordinal -> ColorSpaces.SmpteC
            // Only RGB spaces whose id matched none of the named ones reach this branch.
            this is ColorSpace.Rgb -> {
                // Custom RGB color space - create Compose RGB color space
                val params = this.transferParameters
                // A three-value white point goes to Compose's XYZ constructor.
                val whitePoint = if (this.whitePoint.size == 3) {
                    WhitePoint(this.whitePoint[0], this.whitePoint[1], this.whitePoint[2])
                } else {
                    // White point given as x/y chromaticity only
                    WhitePoint(this.whitePoint[0], this.whitePoint[1])
                }
                // The Android id is carried over. The OETF and EOTF are wrapped so that Compose
                // calls Android's operators, and min and max come from component 0.
                ColorSpaceRgb(
                    name = this.name,
                    primaries = this.primaries,
                    whitePoint = whitePoint,
                    transform = this.transform,
                    oetf = { this.oetf.applyAsDouble(it) },
                    eotf = { this.eotf.applyAsDouble(it) },
                    min = getMinValue(0),
                    max = getMaxValue(0),
                    transferParameters = params?.let {
                        // Compose takes gamma first, so Android (a, b, c, d, e, f, g) becomes (g,
                        // a, b, c, d, e, f).
                        TransferParameters(it.g, it.a, it.b, it.c, it.d, it.e, it.f)
                    },
                    id = this.id
                )
            }
            else -> {
                // Fallback to sRGB for unknown color spaces
                ColorSpaces.Srgb
            }
        }
    }
}
