package io.obdavia

/**
 * One page of the app demo: its title, the text below it, the picture and the step it belongs to.
 */
data class DemoStepInfo(
    val title: TextResource,
    val body: TextResource,
    val image: FlowComponent,
    val step: String,
)
