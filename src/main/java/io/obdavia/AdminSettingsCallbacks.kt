package io.obdavia

/**
 * The smart lock admin settings screen's host: shows or hides the help button for the settings
 * screen on display, with the help article it opens.
 */
interface AdminSettingsCallbacks {
    fun setHelpVisibility(visible: Boolean, helpArticleId: Long = 0L)
}
