package io.obdavia

/**
 * A screen of a title, an optional subtitle, a video and the buttons under it; with
 * isOverlayLayout the buttons are laid over the video instead of below it.
 */
data class TitlesVideoButtonsScreenData(
    val title: TextResource,
    val subtitle: TextValue? = null,
    val videoData: ImageBlock,
    val isOverlayLayout: Boolean = false,
    val buttonState: ButtonsData,
) : ScreenData
