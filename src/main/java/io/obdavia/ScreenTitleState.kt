package io.obdavia

/** The texts at the top of a settings screen: the toolbar title, the description and the header. */
data class ScreenTitleState(
    val title: String,
    val description: String,
    val header: String,
)
