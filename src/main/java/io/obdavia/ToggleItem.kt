package io.obdavia

/**
 * A promotion card with an image, a title, a message and a button that runs onClick.
 */
data class ToggleItem(
    val image: ImageComponent,
    val title: TextResource,
    val message: TextResource,
    val buttonText: TextResource,
    val onClick: () -> Unit,
)
