package io.obdavia

import androidx.compose.foundation.layout.Arrangement

/**
 * A screen of a title, an optional subtitle, an optional picture (placed in its row by
 * imageArrangement), a video, an optional caption under it and one button.
 */
data class TitlesPictureVideoButtonScreenData(
    val title: TextResource,
    val subtitle: TextValue? = null,
    val image: ImageData? = null,
    val imageArrangement: Arrangement.Horizontal = Arrangement.Center,
    val video: ImageBlock,
    val caption: TextValue? = null,
    val button: ButtonState,
    val onButtonClick: () -> Unit,
) : ScreenData
