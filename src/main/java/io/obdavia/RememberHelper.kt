/*
 * Converts androidx Insets into InsetsValues and into named ValueInsets. It also adds composable
 * safeDrawing and systemBars properties that read from WindowInsetsHolder.current().
 */
package io.obdavia

import androidx.compose.foundation.layout.WindowInsets
import androidx.core.graphics.Insets

import androidx.compose.runtime.Composable

fun createNamedInsets(insets: Insets, name: String): ValueInsets {
    return ValueInsets(insets.toInsets(), name)
}

@get:Composable
val WindowInsets.Companion.safeDrawing: WindowInsets
    get() = WindowInsetsHolder.current().safeDrawing

@get:Composable
val WindowInsets.Companion.systemBars: WindowInsets
    get() = WindowInsetsHolder.current().systemBars

fun Insets.toInsets(): InsetsValues {
    return InsetsValues(
        left = this@toInsets.left,
        top = this@toInsets.top,
        right = this@toInsets.right,
        bottom = this@toInsets.bottom
    )
}
