package io.obdavia

import androidx.annotation.StringRes

/**
 * What an error dialog shows (see Context.showErrorDialog): a title and message, the numbers behind
 * the failure, up to two buttons and what they do.
 */
data class ErrorDialogData(
    @StringRes val title: Int? = null,
    @StringRes val message: Int? = null,
    val analyticsEvent: AnalyticsEvent? = null,
    @StringRes val positiveButtonText: Int? = null,
    @StringRes val negativeButtonText: Int? = null,
    val positiveAction: () -> Unit = {},
    val negativeAction: () -> Unit = {},
    val dismissAction: () -> Unit = {},
    val messageText: String? = null,
    /** The dialog's header image and background; null shows none. */
    val headerStyle: DialogHeaderStyle? = null,
) : DefaultsBase()
