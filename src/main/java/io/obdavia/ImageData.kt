package io.obdavia

/**
 * Represents an image to be displayed in the UI, along with its content description, label, and layout information.
 *
 * @property imageResource The resource ID of the image.
 * @property imageContentDescription The content description for accessibility.
 * @property label Optional label of the image.
 * @property imageScreenWidthFraction The fraction of the screen width that the image should occupy.
 * @property imageScreenHeightFraction The fraction of the screen height that the image should occupy.
 */
data class ImageData(
    val imageResource: Int,
    val imageContentDescription: TextValue? = null,
    val label: TextStyleSpec? = null,
    val imageScreenWidthFraction: Float = 1f,
    val imageScreenHeightFraction: Float = .4f,
) : FlowComponent() {
    companion object {
        /** The Go mounting steps name the image, its description and its width and height fractions so. */
        operator fun invoke(imageResId: Int, contentDescriptionText: TextValue?, visibilityRatio: Float, actionTextPosition: Float) =
            ImageData(imageResId, contentDescriptionText, null, visibilityRatio, actionTextPosition)
    }
}
