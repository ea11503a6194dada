package io.obdavia

/**
 * What the user chose for one widget: its device (-1: none chosen), the actions of its two buttons
 * and whether every action asks for confirmation.
 */
class WidgetConfig(val nukiId: Int) {
    var leftAction: WidgetAction = WidgetAction.UNLOCK
    var rightAction: WidgetAction = WidgetAction.LOCK
    var allActionsConfirmation: Boolean = false
}
