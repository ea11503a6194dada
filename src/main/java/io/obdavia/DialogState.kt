/*
 * Holds a dialog's content and actions: optional texts, an optional error, and callbacks for up to
 * three buttons and for dismissal. Every callback defaults to a no-op, so only message has to be
 * given.
 */
package io.obdavia

/**
 * All callbacks take part in the generated equals, so two states built with separate lambda
 * instances compare unequal even when their texts match.
 */
data class DialogState(
    val title: TextValue? = null,
    val message: TextValue?,
    val error: AnalyticsEvent? = null,
    val positiveButtonText: TextValue? = null,
    val negativeButtonText: TextValue? = null,
    val positiveButtonFunction: () -> Unit = {},
    val negativeButtonFunction: () -> Unit = {},
    private val onDismissFunction: () -> Unit = {},
    val neutralButtonText: TextValue? = null,
    val neutralButtonFunction: () -> Unit = {},
    /** Also told, with the index of the button clicked, when the positive button is pressed; null for none. */
    val onPositiveWithIndex: ((Int) -> Unit)? = null) {

    // The neutral button fields and onPositiveWithIndex do not appear in this text.
    override fun toString(): String {
        return "ErrorDialogData(title=$title, message=$message, error=$error, positiveButtonText=$positiveButtonText" +
                ", negativeButtonText=$negativeButtonText, positiveButtonFunction=$positiveButtonFunction" +
                ", negativeButtonFunction=$negativeButtonFunction, onDismissFunction=$onDismissFunction)"
    }
}
