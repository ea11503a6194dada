/*
 * Bundles a bottom sheet's visibility flag, content, optional info action and dismiss handler.
 */
package io.obdavia

data class BottomSheetScreenData(
    val show: Boolean,
    val screenData: ScreenData,
    val infoButtonAction: (() -> Unit)?,
    val onDismiss: () -> Unit
)
