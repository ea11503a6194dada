package io.obdavia

/**
 * Builds the widget button for a stored widget action on the device with the given nuki id.
 */
object WidgetActionFactory {
    fun create(action: WidgetAction, nukiId: Int): WidgetButtonData =
        WidgetButtonData(action.getActionIconRes(nukiId), action.getActionNameRes(nukiId), action.getAction(nukiId))
}
