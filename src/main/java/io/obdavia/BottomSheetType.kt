/*
 * Maps each bottom sheet kind to a fixed string tag through its getter.
 */
package io.obdavia

enum class BottomSheetType {
    ALWAYS_VISIBLE,
    CLOSEABLE;

    val tag: String
        get() = when (this) {
            ALWAYS_VISIBLE -> "bottom_sheet_one"
            CLOSEABLE -> "bottom_sheet_list"
        }
}
