/*
 * Holds a screen title and its image options, each with a selection callback and an auto-resize
 * flag that is off by default.
 */
package io.obdavia

data class TitlesVerticalOptionsScreenData(
    val title: TextResource,
    val options: List<OptionData>,
) : ScreenData {
    data class OptionData(
        val imageResource: Int,
        val imageContentDescription: TextValue,
        val imageLabel: TextResource,
        val textAutoResize: Boolean = false,
        val onOptionSelected: () -> Unit
    )
}
