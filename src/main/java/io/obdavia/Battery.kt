/*
 * Draws a battery gauge in Compose. Battery turns a BatteryLevel into one LevelResult case inside
 * a LaunchedEffect, and BatteryIcon draws that case. BatteryIcon stacks a background image and a
 * tinted fill that is clipped to the animated level. It then uses an offscreen layer to erase
 * parts of that drawing: the percentage text for the ok and low cases, or an icon-and-mask pair
 * drawn by drawIconPairOnCanvas for the depleted and charging cases. The offline case is drawn
 * faded, with no fill and no cutout.
 */
package io.obdavia

import android.graphics.Bitmap
import android.graphics.Canvas as AndroidCanvas
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.drawable.Drawable
import androidx.compose.animation.Crossfade
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.animateIntAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.graphics.Canvas
import androidx.compose.ui.graphics.ClipOp
import androidx.compose.ui.graphics.CompositingStrategy
import androidx.compose.ui.graphics.Paint
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.drawscope.ContentDrawScope
import androidx.compose.ui.graphics.drawscope.clipRect
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.graphics.nativeCanvas
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.core.content.ContextCompat

/**
 * Fixed box size for BatteryIcon; the fill clip and the centering of the text and icons are
 * computed from the drawn size of this box.
 */
val BatteryWidth = 32.dp
val BatteryHeight = 20.dp

@Composable
fun Battery(modifier: Modifier = Modifier, batteryInfo: BatteryLevel) {
    // Stays null until the effect below first runs, so the first composition draws nothing.
    var iconState by remember {
        mutableStateOf<LevelResult?>(null)
    }
    // Reruns whenever batteryInfo changes. Unknown is checked before charging, and charging before
    // low battery, so an unknown reading is never shown as charging.
    LaunchedEffect(batteryInfo) {
        if (batteryInfo.isUnknown) {
            iconState = OfflineLevelResult
        } else {
            if (batteryInfo.isCharging) {
                iconState = ChargingLevelResult(batteryInfo.level)
            } else if (batteryInfo.isLowBattery) {
                val lvl = batteryInfo.level
                // A low battery with a level above 0.11 stays Low, while 0.11 or below, or a null
                // level, becomes Depleted; for example, 0.15 gives Low and 0.08 gives Depleted.
                iconState = if (lvl != null && lvl > 0.11f) {
                    LowLevelResult(lvl)
                } else {
                    DepletedLevelResult
                }
            } else {
                iconState = OkLevelResult(batteryInfo.level)
            }
        }
    }
    AppTheme {
        // Crossfade fades a new state that differs from the previous one in over the old icon.
        iconState?.let { state ->
            Crossfade(targetState = state) { s ->
                BatteryIcon(s, modifier = modifier)
            }
        }
    }
}

@Composable
fun BatteryIcon(state: LevelResult, modifier: Modifier = Modifier) {
    // Offline is drawn at 30% alpha and skips the fill image below.
    val isUnknown = state is OfflineLevelResult
    val tint = when (state) {
        is LowLevelResult -> WarningColor
        is OkLevelResult -> NukiColors.defaultColor()
        DepletedLevelResult -> ErrorColor
        OfflineLevelResult -> NukiColors.defaultColor()
        is ChargingLevelResult -> NukiColors.defaultColor()
    }
    // This is the fill fraction for each case. A null level falls back to 0.2 for low and to 1.0
    // for ok and charging. Depleted shows a full fill in the error tint, and offline shows none.
    val level = when (state) {
        is LowLevelResult -> state.level ?: 0.2f
        is OkLevelResult -> state.level ?: 1.0f
        DepletedLevelResult -> 1.0f
        OfflineLevelResult -> 0.0f
        is ChargingLevelResult -> state.level ?: 1.0f
    }
    var lvl = level
    // The fill width eases to a new level over 600 ms instead of jumping.
    val animatedFill by animateFloatAsState(
        targetValue = level,
        animationSpec = tween(600),
        label = "batteryFillAnim"
    )
    // The percentage is truncated to an integer, so 0.437 shows as 43.
    val percentAnimated by animateIntAsState(
        (lvl * 100).toInt(),
        animationSpec = tween(600),
        label = "batteryTextAnim"
    )
    val textStyle =
            TextStyle(fontSize = dpToSp(14), fontWeight = FontWeight.Bold)
    val context = LocalContext.current
    Box(
        modifier = modifier.height(BatteryHeight).width(BatteryWidth)
            .alpha(if (isUnknown) 0.3f else 1.0f)
            .graphicsLayer {
                // Offscreen renders into its own layer, so CLEAR and DST_OUT below erase only
                // within this layer and leave transparent cutouts.
                compositingStrategy = CompositingStrategy.Offscreen
                clip = false
            }.drawWithContent {
                // The background and fill are drawn first so that the CLEAR text and the DST_OUT
                // mask below erase from them.
                drawContent()
                val canvas = drawContext.canvas
                when (state) {
                    is OkLevelResult, is LowLevelResult -> {
                        // With CLEAR, the glyphs remove pixels instead of painting them, so the
                        // number shows as see-through holes in the battery.
                        val paint = Paint().asFrameworkPaint()
                        paint.apply {
                            isAntiAlias = true
                            xfermode = android.graphics.PorterDuffXfermode(
                                android.graphics.PorterDuff.Mode.CLEAR
                            )
                        }
                        val txt = "$percentAnimated"
                        paint.textSize = textStyle.fontSize.toPx()
                        paint.typeface = android.graphics.Typeface.DEFAULT_BOLD
                        val bounds = android.graphics.Rect()
                        paint.getTextBounds(txt, 0, txt.length, bounds)
                        val measuredW = paint.measureText(txt)
                        val h = bounds.height()
                        // The text is centered horizontally by its advance width and nudged 2dp
                        // left. The baseline is placed half the tight glyph height below the
                        // middle; for example, a 40px box and 14px glyphs give y = 27.
                        val x = (size.width - measuredW) / 2f - 2.dp.toPx()
                        val y = (size.height + h) / 2f
                        canvas.nativeCanvas.drawText(txt, x, y, paint)
                    }

                    DepletedLevelResult -> {
                        // getDrawable can return null, and drawIconPairOnCanvas skips a null
                        // drawable.
                        drawIconPairOnCanvas(
                            canvas,
                            ContextCompat.getDrawable(context, R.drawable.battery_empty),
                            ContextCompat.getDrawable(context, R.drawable.battery_outline)
                        )
                    }

                    is ChargingLevelResult -> {
                        drawIconPairOnCanvas(
                            canvas,
                            ContextCompat.getDrawable(context, R.drawable.battery_charge),
                            ContextCompat.getDrawable(context, R.drawable.battery_charge_outline)
                        )
                    }

                    // Offline gets no cutout and is shown only faded.
                    OfflineLevelResult -> {}
                }
            },
        contentAlignment = Alignment.Center
    ) {
        Image(
            painter = painterResource(R.drawable.battery_background),
            contentDescription = null,
            modifier = Modifier.fillMaxSize()
        )

        if (!isUnknown) {
            LaunchedEffect(level) {
                lvl = level
            }
            Image(
                colorFilter = androidx.compose.ui.graphics.ColorFilter.tint(tint),
                painter = painterResource(R.drawable.battery_fill_background),
                contentDescription = null,
                modifier = Modifier
                    .fillMaxSize().graphicsLayer {
                        clip = true
                        shape = RectangleShape
                    }.drawWithContent {
                        // The clip runs from the left edge to animatedFill of the width; at 0.5 on
                        // a 64px-wide image, only the left 32px of the tint shows.
                        val w = size.width * animatedFill
                        val h = size.height
                        clipRect(0f, 0f, w, h, ClipOp.Intersect) {
                            this@drawWithContent.drawContent()
                        }
                    }
            )
        }
    }
}

/**
 * Draws the icon normally and then draws the mask with DST_OUT, which erases whatever lies under
 * the mask's opaque pixels. Both are scaled to 18dp tall and centered 1dp left of the middle. The
 * caller's offscreen layer keeps this erasing inside the battery composable.
 */
fun ContentDrawScope.drawIconPairOnCanvas(
    canvas: Canvas,
    icon: Drawable?,
    mask: Drawable?
) {
    val size = 18.dp // Icon height
    val targetHeightPx = size.toPx()

    val xferPaint = Paint().asFrameworkPaint()

    xferPaint.isAntiAlias = true
    if (icon != null) {
        val width = icon.intrinsicWidth
        val height = icon.intrinsicHeight
        if (width > 0 && height > 0) {
            // The drawable's intrinsic height is scaled to 18dp and the width by the same factor,
            // keeping the aspect ratio. For example, a 24x24 drawable with a 36px target gives a
            // scale of 1.5 and a 36x36 bitmap.
            val scale = targetHeightPx / height
            val scaledW = (width * scale).toInt()
            val scaledH = (targetHeightPx).toInt()
            val baseBitmap =
                Bitmap.createBitmap(scaledW, scaledH, Bitmap.Config.ARGB_8888)
            val baseCanvas = AndroidCanvas(baseBitmap)
            // The fresh bitmap is cleared to fully transparent before the drawable is rendered
            // into it.
            baseCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR)
            icon.setBounds(0, 0, scaledW, scaledH)
            icon.draw(baseCanvas)
            // Left is computed from the unrounded width*scale, while the bitmap uses the truncated
            // width, so the two can differ by under a pixel.
            val left = (this.size.width - width * scale) / 2f - 1.dp.toPx()
            val top = (this.size.height - targetHeightPx) / 2f
            // reset drops earlier paint settings, so the icon is drawn with plain source-over
            // blending.
            xferPaint.reset()
            xferPaint.isAntiAlias = true
            canvas.nativeCanvas.drawBitmap(baseBitmap, left, top, xferPaint)
        }
    }
    if (mask != null) {
        val width = mask.intrinsicWidth
        val height = mask.intrinsicHeight
        // A drawable with no intrinsic size, such as -1, is skipped, since it gives no height to
        // scale from.
        if (width > 0 && height > 0) {
            val scale = targetHeightPx / height
            val scaledW = (width * scale).toInt()
            val scaledH = (targetHeightPx).toInt()
            val cutoutBitmap =
                Bitmap.createBitmap(scaledW, scaledH, Bitmap.Config.ARGB_8888)
            val cutCanvas = AndroidCanvas(cutoutBitmap)
            cutCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR)
            mask.setBounds(0, 0, scaledW, scaledH)
            mask.draw(cutCanvas)
            val left = (this.size.width - width * scale) / 2f - 1.dp.toPx()

            val top = (this.size.height - targetHeightPx) / 2f
            xferPaint.reset()
            xferPaint.isAntiAlias = true
            // DST_OUT keeps the destination only where the mask is transparent, turning the mask's
            // shape into a hole through the icon and the fill.
            xferPaint.xfermode = PorterDuffXfermode(PorterDuff.Mode.DST_OUT)

            canvas.nativeCanvas.drawBitmap(cutoutBitmap, left, top, xferPaint)
        }
    }
}

/** The given size in dp as a text size (sp) at the current density. */
@Composable
private fun dpToSp(dp: Int): TextUnit = with(LocalDensity.current) { dp.dp.toSp() }
