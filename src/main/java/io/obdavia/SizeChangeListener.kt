/*
 * Modifier element that is handed a Long size through onSizeChanged.
 */
package io.obdavia

import androidx.compose.ui.Modifier

internal interface SizeChangeListener : Modifier.Element {
    fun onSizeChanged(size: Long)
}
