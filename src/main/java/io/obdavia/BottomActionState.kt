package io.obdavia

/** A screen of a title, a description, a video or animation and one button under it. */
fun BottomActionState(
    title: TextResource,
    description: TextValue? = null,
    image: ImageBlock,
    buttonText: TextResource,
    onClick: () -> Unit,
): TitlesVideoButtonsScreenData = TitlesVideoButtonsScreenData(
    title = title,
    subtitle = description,
    videoData = image,
    buttonState = ButtonsData(primary = ButtonState(text = buttonText, onClick = onClick)),
)
