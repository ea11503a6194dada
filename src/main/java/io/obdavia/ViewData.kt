package io.obdavia

/** What the set-name screen shows: the progress of its button and, when set, a dialog. */
data class ViewData(
    val buttonState: ProgressState,
    val screenState: AlertDialogData? = null,
)
