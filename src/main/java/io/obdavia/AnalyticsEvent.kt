package io.obdavia

/**
 * The two numbers behind a failure (the device's or server's status and its detailed code), shown
 * in error dialogs so that support can tell failures apart.
 */
data class AnalyticsEvent(
    val primaryCount: Int?,
    val secondaryCount: Int?,
)
