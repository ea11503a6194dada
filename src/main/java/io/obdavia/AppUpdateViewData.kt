/*
 * Title, content with its click action, and button of an app-update view.
 */
package io.obdavia

data class AppUpdateViewData(
    val title: TextResource,
    val content: TextResource,
    val contentClick: () -> Unit,
    val button: ActionButton
)
