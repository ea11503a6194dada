/*
 * Forwards each safe inset of a display cutout (bottom, left, right, top) as plain pixel integers
 * through a small internal helper object.
 */
package io.obdavia

import android.view.DisplayCutout

internal object DisplayCutoutInsets {
	fun getBottomInset(displayCutout: DisplayCutout): Int = displayCutout.safeInsetBottom

	fun getLeftInset(displayCutout: DisplayCutout): Int = displayCutout.safeInsetLeft

	fun getRightInset(displayCutout: DisplayCutout): Int = displayCutout.safeInsetRight

	fun getTopInset(displayCutout: DisplayCutout): Int = displayCutout.safeInsetTop
}
