package io.obdavia

import android.graphics.Point
import android.view.Display

/** Utility for retrieving the physical display size. */
object DisplaySizeHelper {
    /** Populates [point] with the real size of [display]. */
    fun fillRealSize(display: Display, point: Point) {
        // The real size includes areas covered by system decorations.
        display.getRealSize(point)
    }
}
