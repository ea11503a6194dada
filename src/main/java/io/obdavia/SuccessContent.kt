package io.obdavia

/** The name the Go mounting steps use for a [StepState] of a title, its images and its buttons. */
typealias SuccessContent = StepState

/** A step of a title, the images below it and its buttons. */
fun SuccessContent(upperTitle: TextResource, images: List<FlowComponent>, buttonsData: ButtonsData): StepState =
    StepState(title = upperTitle, components = images, buttons = buttonsData)
