package io.obdavia

/**
 * Told by a device's bottom sheet what the user picked there, each with the nuki id of the sheet.
 */
interface BottomSheetListener {
    fun onShowDetails(nukiId: Int)

    fun onQuickAction(nukiId: Int)

    fun onSetupRequested(nukiId: Int)
}
