package io.obdavia

/** A step of a title, a subtitle, an animation and one button under it. */
fun AnimatedStepState(
    title: TextResource,
    subtitle: TextValue? = null,
    animation: ImageBlock,
    buttonTitle: TextResource,
    onButtonClick: () -> Unit,
): TitlesPictureVideoButtonScreenData =
    BottomActionState(title = title, description = subtitle, image = animation, buttonText = buttonTitle, onClick = onButtonClick)
