package io.obdavia

/** A screen of a title, a description, a video or animation and one button under it. */
fun BottomActionState(
    title: TextResource,
    description: TextValue? = null,
    image: ImageBlock,
    buttonText: TextResource,
    onClick: () -> Unit,
): TitlesPictureVideoButtonScreenData = TitlesPictureVideoButtonScreenData(
    title = title,
    subtitle = description,
    video = image,
    button = ButtonState(text = buttonText, onClick = onClick),
    onButtonClick = onClick,
)
