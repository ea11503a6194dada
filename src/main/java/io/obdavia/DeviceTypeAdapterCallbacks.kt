package io.obdavia

/**
 * The smart door admin settings screen's host: shows or hides the help button for the settings
 * screen on display, with the help article it opens.
 */
interface DeviceTypeAdapterCallbacks {
    fun onHelpVisibilityChanged(helpVisible: Boolean, articleId: Long = 0L)
}
