package io.obdavia

import androidx.fragment.app.Fragment

/**
 * Sets the screen brightness of the fragment's window (0 to 1; a negative value hands it back to
 * the system setting) and returns the brightness it had before, so a screen can restore it.
 * Without an activity nothing changes and -1 is returned.
 */
fun Fragment.setScreenBrightness(brightness: Float): Float {
    val window = activity?.window ?: return -1f
    val attributes = window.attributes
    val previous = attributes.screenBrightness
    attributes.screenBrightness = brightness
    window.attributes = attributes
    return previous
}
