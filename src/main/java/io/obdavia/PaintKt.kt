/*
 * Bridges an Android Paint and Compose paint properties. The factories create or wrap a paint, and
 * paired getters and setters translate alpha, color, filter quality, stroke cap, join, miter and
 * width, blend mode, color filter, path effect, shader and style between the two models. Some
 * round trips lose detail: filter quality keeps only an on/off flag, and style keeps only stroke
 * or fill.
 */
package io.obdavia

import androidx.compose.ui.graphics.AndroidPaint
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.FilterQuality
import androidx.compose.ui.graphics.PaintingStyle
import androidx.compose.ui.graphics.PathEffect
import androidx.compose.ui.graphics.StrokeJoin

import android.graphics.Paint
import android.graphics.PorterDuffXfermode
import android.graphics.Shader
import android.os.Build
import kotlin.math.round

internal fun ComposePaint(): ComposePaint = AndroidPaint()

internal fun Paint.asComposePaint(): ComposePaint = AndroidPaint(this)

/**
 * Paint stores alpha as 0 to 255; for example, 51 reads back as 0.2.
 */
internal fun Paint.getNativeAlpha(): Float = this.alpha / 255.0f

internal fun Paint.getNativeColor(): Color = Color(this.color)

/**
 * Paint keeps only a filter flag, so a Medium or High quality set earlier reads back as Low.
 */
internal fun Paint.getNativeFilterQuality(): FilterQuality =
    if (!this.isFilterBitmap) {
        FilterQuality.None
    } else {
        FilterQuality.Low
    }

internal fun Paint.getNativeStrokeCap(): StrokeCap {
    // Unknown native caps read back as Butt.
    return when (this.strokeCap) {
        Paint.Cap.BUTT -> StrokeCap.Butt
        Paint.Cap.ROUND -> StrokeCap.Round
        Paint.Cap.SQUARE -> StrokeCap.Square
        else -> StrokeCap.Butt
    }
}

internal fun Paint.getNativeStrokeJoin(): StrokeJoin {
    // Unknown native joins read back as Miter.
    return when (this.strokeJoin) {
        Paint.Join.MITER -> StrokeJoin.Miter
        Paint.Join.BEVEL -> StrokeJoin.Bevel
        Paint.Join.ROUND -> StrokeJoin.Round
        else -> StrokeJoin.Miter
    }
}

internal fun Paint.getNativeStrokeMiterLimit(): Float = this.strokeMiter

internal fun Paint.getNativeStrokeWidth(): Float = this.strokeWidth

// Anti-alias, filter-bitmap and dither flags
internal fun makeNativePaint(): Paint =
    Paint(Paint.ANTI_ALIAS_FLAG or Paint.DITHER_FLAG or Paint.FILTER_BITMAP_FLAG)

internal fun Paint.setNativeAlpha(value: Float) {
    // Scales to 0 to 255 and rounds to the nearest integer, with ties going to the even value:
    // 0.5f gives 127.5, which becomes 128.
    this.alpha = round(value * 255.0f).toInt()
}

internal fun Paint.setNativeBlendMode(mode: BlendMode) {
    // On API 29 and above, BlendModeHelper29 does the work. Older versions fall back to a
    // PorterDuffXfermode built from mode.toBlendMode().
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
        BlendModeHelper29.setBlendMode(this, mode)
    } else {
        this.xfermode = PorterDuffXfermode(mode.toBlendMode())
    }
}

internal fun Paint.setNativeColor(value: Color) {
    this.color = value.toArgb()
}

internal fun Paint.setNativeColorFilter(value: ColorFilter?) {
    // A null value clears the paint's color filter.
    this.colorFilter = value?.asAndroidColorFilter()
}

internal fun Paint.setNativeFilterQuality(value: FilterQuality) {
    // Any quality other than None turns bitmap filtering on, so Low, Medium and High all set the
    // same flag.
    this.isFilterBitmap = value != FilterQuality.None
}

internal fun Paint.setNativePathEffect(value: PathEffect?) {
    // Only AndroidPathEffect is accepted. Null clears the effect, and a PathEffect of any other
    // type throws ClassCastException at the cast.
    this.pathEffect = (value as AndroidPathEffect?)?.nativePathEffect
}

internal fun Paint.setNativeShader(value: Shader?) {
    this.shader = value
}

internal fun Paint.setNativeStrokeCap(value: StrokeCap) {
    this.strokeCap = when (value) {
        StrokeCap.Square -> Paint.Cap.SQUARE
        StrokeCap.Round -> Paint.Cap.ROUND
        StrokeCap.Butt -> Paint.Cap.BUTT
        else -> Paint.Cap.BUTT
    }
}

internal fun Paint.setNativeStrokeJoin(value: StrokeJoin) {
    this.strokeJoin = when (value) {
        StrokeJoin.Miter -> Paint.Join.MITER
        StrokeJoin.Bevel -> Paint.Join.BEVEL
        StrokeJoin.Round -> Paint.Join.ROUND
        else -> Paint.Join.MITER
    }
}

internal fun Paint.setNativeStrokeMiterLimit(value: Float) {
    this.strokeMiter = value
}

internal fun Paint.setNativeStrokeWidth(value: Float) {
    this.strokeWidth = value
}

internal fun Paint.setNativeStyle(value: PaintingStyle) {
    // Only Stroke maps to STROKE. Every other style becomes FILL, and FILL_AND_STROKE is never
    // set.
    this.style = if (value == PaintingStyle.Stroke) Paint.Style.STROKE else Paint.Style.FILL
}
