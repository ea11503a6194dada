package io.obdavia

/**
 * An image, animation or video of a screen: its resource, whether it plays by itself, whether an
 * animation loops, a caption and a description shown with it, and whether it keeps its best
 * aspect ratio.
 */
data class ImageBlock(
    val videoResId: Int,
    val autoPlay: Boolean = true,
    val title: TextResource? = null,
    val description: TextResource? = null,
    val loop: Boolean = true,
    val imageBestRatio: Boolean = true,
)
