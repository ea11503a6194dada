/*
 * Holds the content of a screen with a title, an optional subtitle, a video block and two buttons.
 * Each button has its own text, click callback and style, and the styles default to a red left
 * button and a green right button.
 */
package io.obdavia

data class TitlesVideoTwoButtonsScreenData(
    val title: TextResource,
    val subtitle: TextResource? = null,
    val videoData: ImageBlock,
    val buttonLeftText: TextResource,
    val setupButtonLeftType: ButtonStyle = ButtonStyle.SETUP_BUTTON_RED_BACKGROUND_RED_TEXT,
    val onButtonLeftClick: () -> Unit,
    val buttonRightText: TextResource,
    val setupButtonRightType: ButtonStyle = ButtonStyle.SETUP_BUTTON_GREEN_BACKGROUND_GREEN_TEXT,
    val onButtonRightClick: () -> Unit,
) : ScreenData
