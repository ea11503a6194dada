package io.obdavia.whats_new.viewmodel

import io.obdavia.DialogData

/**
 * One-shot events of the what's new sheet for its screen: open a link, or show a dialog.
 */
sealed class NavigationEvent {
    data class OpenUrlEvent(val url: String) : NavigationEvent()
    data class ShowDialogEvent(val dialog: DialogData) : NavigationEvent()
}
