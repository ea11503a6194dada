/*
 * Builds rating-dialog data for a confirmation prompt, with text from resources and buttons that
 * call back to the caller.
 */
package io.obdavia

object ConfirmDialogFactory {

    /**
     * The positive callback receives the Int the dialog passes in; the negative one takes nothing.
     */
    fun createConfirmDialog(positiveAction: (key: Int) -> Unit, negativeAction: () -> Unit): RatingDialogData {
        return RatingDialogData(
            title = TextResource(LabelRes.confirmDialogTitle),
            message = TextResource(LabelRes.confirmDialogMessage),
            positiveButtonText = TextResource(LabelRes.confirmDialogPositiveLabel),
            negativeButtonText = TextResource(R.string.not_now),
            positiveButtonAction = { positiveAction(it) },
            negativeButtonAction = { negativeAction() },
        )
    }
}
