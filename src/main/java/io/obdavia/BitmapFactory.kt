/*
 * Creates an ImageBitmap by forwarding all arguments to createImageBitmap, taking config and color
 * space from the default helpers when callers omit them.
 */
package io.obdavia

import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.colorspace.ColorSpace

fun createBitmap(
    width: Int,
    height: Int,
    config: Int = defaultBitmapConfig(),
    hasAlpha: Boolean = true,
    colorSpace: ColorSpace = defaultColorSpace()
): ImageBitmap = createImageBitmap(width, height, config, hasAlpha, colorSpace)
