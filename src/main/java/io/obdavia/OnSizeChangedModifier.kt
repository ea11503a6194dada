/*
 * Calls the callback only when a reported packed size differs from the last one seen. lastSize
 * starts at a value packed from Int.MIN_VALUE twice, so the first reported size fires. Replacing
 * the callback resets that value, so the new callback also receives the current size.
 */
package io.obdavia

import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.IntSize

class OnSizeChangedModifier(
        private var onSizeChanged: (IntSize) -> Unit) :
        Modifier.Node2(), SizeAwareNode  {

    private val providesSize: Boolean = true

    override fun shouldApplyLayout(): Boolean = providesSize

    private var lastSize = IntSizeFactory.pack(
        Int.MIN_VALUE,
        Int.MIN_VALUE,
    )

    override fun updateSize(size: Long) {
        if (lastSize != size) {
            onSizeChanged(IntSize(size))
            // Recorded after the callback, so if the callback throws, the same size triggers it
            // again.
            lastSize = size
        }
    }

    fun setOnSizeChanged(onSizeChanged: (IntSize) -> Unit) {
        this.onSizeChanged = onSizeChanged
        this.lastSize = IntSizeFactory.pack(
            Int.MIN_VALUE,
            Int.MIN_VALUE,
        )
    }
}
