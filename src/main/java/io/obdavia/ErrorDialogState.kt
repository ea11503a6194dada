package io.obdavia

/**
 * An error dialog with a title, a message and up to two actions. Dismissing the dialog counts as
 * the secondary action.
 */
data class ErrorDialogState(
    val title: TextResource? = null,
    val message: TextResource? = null,
    val primaryAction: TextResource? = null,
    val secondaryAction: TextResource? = null,
    val onPrimary: () -> Unit = {},
    val onSecondary: () -> Unit = {},
) {
    val description: TextResource? get() = message
    val confirmText: TextResource? get() = primaryAction
    val dismissButtonText: TextResource? get() = secondaryAction

    fun confirmFunction() = onPrimary()
    fun dismissButtonFunction() = onSecondary()
    fun onDismissRequest() = onSecondary()
}
