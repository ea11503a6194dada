/*
 * Converts between Compose ImageBitmap and android.graphics.Bitmap. Android bitmaps are wrapped in
 * AndroidImageBitmap, and asAndroidBitmap can unwrap only that wrapper. Any other ImageBitmap
 * throws UnsupportedOperationException. The two config mappings fall back to ARGB_8888 / Argb8888
 * for values they do not list.
 */
package io.obdavia

import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.ImageBitmapConfig
import androidx.compose.ui.graphics.colorspace.ColorSpace

import android.graphics.Bitmap

fun createImageBitmap(
    width: Int,
    height: Int,
    config: ImageBitmapConfig,
    hasAlpha: Boolean,
    colorSpace: ColorSpace
): ImageBitmap {
    // the converted config is not used; the factory receives the original config
    config.toAndroidConfig()
    val bitmap = BitmapCreator.createBitmap(width, height, config, hasAlpha, colorSpace)
    return AndroidImageBitmap(bitmap)
}

fun ImageBitmap.asAndroidBitmap(): Bitmap =
    if (this is AndroidImageBitmap) bitmap
    else throw UnsupportedOperationException(
        "Unable to obtain android.graphics.Bitmap"
    )

fun Bitmap.asImageBitmap(): ImageBitmap = AndroidImageBitmap(this)

/**
 * ARGB_4444 and any unlisted config map to Argb8888, so converting ARGB_4444 there and back gives
 * ARGB_8888, not the original.
 */
fun Bitmap.Config.toImageBitmapConfig(): ImageBitmapConfig = when (this) {
    Bitmap.Config.ALPHA_8 -> ImageBitmapConfig.Alpha8
    Bitmap.Config.RGB_565 -> ImageBitmapConfig.Rgb565
    Bitmap.Config.ARGB_4444 -> ImageBitmapConfig.Argb8888
    Bitmap.Config.RGBA_F16 -> ImageBitmapConfig.RgbaF16
    Bitmap.Config.HARDWARE -> ImageBitmapConfig.Hardware
    else -> ImageBitmapConfig.Argb8888
}

fun ImageBitmapConfig.toAndroidConfig(): Bitmap.Config = when (this) {
    ImageBitmapConfig.Argb8888 -> Bitmap.Config.ARGB_8888
    ImageBitmapConfig.Alpha8 -> Bitmap.Config.ALPHA_8
    ImageBitmapConfig.Rgb565 -> Bitmap.Config.RGB_565
    ImageBitmapConfig.RgbaF16 -> Bitmap.Config.RGBA_F16
    ImageBitmapConfig.Hardware -> Bitmap.Config.HARDWARE
    else -> Bitmap.Config.ARGB_8888
}
