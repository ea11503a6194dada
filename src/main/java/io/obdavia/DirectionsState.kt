package io.obdavia

/** A step of a title, its description, the images below them and its button bar (a [StepState]). */
fun DirectionsState(
    title: TextResource,
    description: TextResource? = null,
    images: List<FlowComponent> = emptyList(),
    buttonBar: ButtonsData = ButtonsData(),
): StepState = StepState(title = title, description = description, components = images, buttons = buttonBar)
