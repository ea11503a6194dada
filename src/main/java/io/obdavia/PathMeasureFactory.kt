/*
 * Returns a Compose path measure wrapping a new Android PathMeasure per call.
 */
package io.obdavia

import androidx.compose.ui.graphics.AndroidPathMeasure

import android.graphics.PathMeasure

fun createPathMeasure(): GraphicsPathMeasure {
    return AndroidPathMeasure(PathMeasure())
}
