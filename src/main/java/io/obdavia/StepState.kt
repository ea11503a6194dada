package io.obdavia

/**
 * One step screen of a flow: an optional toolbar title with its back action, the step's title
 * and description, its content (images, animations …) in order, a footer text below the content
 * and its bottom buttons. A tap on a link in the description calls onDescriptionTextClick;
 * isLastStep marks the flow's final step. The content goes above the title when imageOnTop is set;
 * a hint and a message are shown under the description.
 */
data class StepState(
    val title: TextResource,
    val description: TextResource? = null,
    val components: List<FlowComponent> = emptyList(),
    val footerText: TextResource? = null,
    val buttons: ButtonsData = ButtonsData(),
    val navigationTitle: TextResource? = null,
    val onBackClick: (() -> Unit)? = null,
    val onDescriptionTextClick: (() -> Unit)? = null,
    val isLastStep: Boolean = false,
    val imageOnTop: Boolean = false,
    val hint: TextResource? = null,
    /** A message with an icon, shown under the description. */
    val message: MessageState? = null,
    /** Shows the device's light flash pattern for this step; null when the step has none. */
    val showLightFlashPattern: (() -> Unit)? = null,
) : ScreenData
