package io.obdavia

/**
 * Every field has a default, so an empty screen can be built with no arguments; zero marks an
 * unset article id or dialog text.
 */
data class SettingScreen(
    val title: String = "",
    val settings: ArrayList<SettingItem> = ArrayList(),
    val showSearchBar: Boolean = false,
    val showHelpIcon: Boolean = false,
    val helpArticleId: Long = 0L,
    val showPrivacyIcon: Boolean = false,
    val privacyDialogText: Int = 0,
    val privacyDialogTitle: Int = 0,
    val analyticsScreenName: ScreenViewTracker.ScreenName? = null,
    /** A header above the list: whether it shows, and its title and subtitle. */
    val headerVisible: Boolean = false,
    val headerTitle: String? = null,
    val headerSubtitle: String? = null,
)
