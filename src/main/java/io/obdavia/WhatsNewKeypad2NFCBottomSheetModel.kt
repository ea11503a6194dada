package io.obdavia

/**
 * Model used to display bottom sheet
 *
 * @param title TextResource Title
 * @param description TextResource description
 * @param button ButtonResource button
 * @param mode SheetMode
 */
data class WhatsNewKeypad2NFCBottomSheetModel(
    override val title: TextResource,
    override val description: TextResource,
    override val button: ButtonResource,
    val mode: SheetMode
) : ViewDataMarker, ScreenData
