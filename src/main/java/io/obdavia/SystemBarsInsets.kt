/*
 * Exposes the system bars insets under another name through a composable extension that returns
 * systemBars unchanged.
 */
package io.obdavia

import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.systemBars
import androidx.compose.runtime.Composable

object SystemBarsInsets {
    @JvmStatic
    @Composable
    fun WindowInsets.Companion.getSystemBarsForVisualComponents(): WindowInsets = this.systemBars
}
