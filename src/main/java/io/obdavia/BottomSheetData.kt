package io.obdavia

/**
 * What a bottom sheet shows and how it behaves: expanded or not, full height or not, cancelable,
 * draggable, its title and its positive button's text (null keeps the sheet's default text). By
 * default a sheet is not cancelable and can be dragged.
 */
data class BottomSheetData(
    val isExpanded: Boolean = false,
    var title: TextResource? = null,
    var positiveButtonText: TextResource? = null,
    var isCancelable: Boolean = false,
    var isDraggable: Boolean = true,
    var isFullHeight: Boolean = false,
)
