package io.obdavia

/**
 * An instructions screen: a title and a description, the actions shown below them, an
 * illustration and the numbered steps at the bottom.
 */
data class InstructionsState(
    val title: TextResource,
    val description: TextResource,
    val bottomInstructions: List<TextResource>,
    val image: ImageSpec,
    val topActionsState: ButtonsData,
)
