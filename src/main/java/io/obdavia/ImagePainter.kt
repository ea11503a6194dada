/*
 * Draws a source rectangle of an ImageBitmap into a destination the size of the draw scope. Alpha
 * and color filter are set by a and b and read on each j call. The source rectangle is checked
 * once, in init, so a bad rectangle fails at construction and never at draw time. The validated
 * size is kept in intrinsicSize, which h passes on.
 */
package io.obdavia

import androidx.compose.ui.graphics.FilterQuality
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntSize

internal class ImagePainter(
    private val image: ImageBitmap,
    private val srcOffset: Long = IntOffset.Companion.a(),
    private val srcSize: Long = IntSizeKt.a(image.width, image.height)
) : Painter() {
    /**
     * Starts fully opaque with no color filter, until a or b replaces them.
     */
    private var alpha: Float = 1.0f
    private var colorFilter: ColorFilter? = null
    private var filterQuality: Int = FilterQuality.Companion.a()

    /**
     * The validated source size, reported by [h] as the intrinsic size.
     */
    private val intrinsicSize: Long

    init {
        // The image property is already set here, so validateSourceDimensions can compare srcSize
        // against its width and height.
        intrinsicSize = validateSourceDimensions(srcOffset, srcSize)
    }

    override fun a(alpha: Float): Boolean {
        // Alpha is not part of equals or hashCode, so changing it leaves the painter equal to one
        // built from the same image and rectangle.
        this.alpha = alpha
        return true
    }

    override fun b(colorFilter: ColorFilter?): Boolean {
        this.colorFilter = colorFilter
        return true
    }

    override fun h(): Long = IntSizeKt.c(intrinsicSize)

    override fun j(drawScope: DrawScope) {
        with(drawScope) {
            // The two float dimensions read from the scope are rounded to whole pixels for the
            // destination size, so a 100.6 by 50.4 area draws at 101 by 50, starting at
            // destination offset 0L.
            val imageWidth = Math.round(Size.i(drawScope.c()))
            val imageHeight = Math.round(Size.g(drawScope.c()))

            // mask 328 leaves the destination offset, style and blend mode at their defaults
            DrawScope.Z(
                this,
                image,
                srcOffset,
                srcSize,
                0L,
                IntSizeKt.a(imageWidth, imageHeight),
                alpha,
                null,
                colorFilter,
                0,
                filterQuality,
                328,
                null
            )
        }
    }

    /**
     * Throws IllegalArgumentException if any offset or size component is negative, or if a size
     * component exceeds image.width or image.height respectively. Otherwise it returns srcSize
     * unchanged.
     */
    private fun validateSourceDimensions(srcOffset: Long, srcSize: Long): Long =
        if (IntOffset.h(srcOffset) < 0 ||
            IntOffset.i(srcOffset) < 0 ||
            IntSize.g(srcSize) < 0 ||
            IntSize.f(srcSize) < 0 ||
            IntSize.g(srcSize) > image.width ||
            IntSize.f(srcSize) > image.height
        ) {
            throw IllegalArgumentException("Failed requirement.")
        } else srcSize

    /**
     * Compares image, source offset, source size and filter quality only, and hashCode hashes the
     * same four fields, so equal painters share a hash.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ImagePainter) return false

        if (image != other.image) return false
        if (!IntOffset.g(srcOffset, other.srcOffset)) return false
        if (!IntSize.e(srcSize, other.srcSize)) return false
        if (!FilterQuality.d(filterQuality, other.filterQuality)) return false

        return true
    }

    override fun hashCode(): Int {
        var result = image.hashCode()
        result = 31 * result + IntOffset.j(srcOffset)
        result = 31 * result + IntSize.h(srcSize)
        result = 31 * result + FilterQuality.e(filterQuality)
        return result
    }

    override fun toString(): String {
        return "BitmapPainter(image=$image, srcOffset=${IntOffset.m(srcOffset)}, " +
            "srcSize=${IntSize.i(srcSize)}, filterQuality=${FilterQuality.f(filterQuality)})"
    }
}
