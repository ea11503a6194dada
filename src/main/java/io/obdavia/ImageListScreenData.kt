package io.obdavia

/** A screen with a title, a list of numbered texts, an image and its bottom buttons. */
data class ImageListScreenData(
    val title: TextResource,
    val options: List<TextResource>,
    val image: ImageBlock? = null,
    val bottomPrimaryButton: ButtonsData = ButtonsData(),
) : ScreenData3
