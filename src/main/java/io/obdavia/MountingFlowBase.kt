package io.obdavia

/**
 * What the smart lock mounting flows build on: the flow's context (some builders name it
 * flowContext) and the moves between pages. A page is reached by its route, the name of its step
 * constant; the builders call that move navigateTo, navigateToStep, showStep, invokeScreen or
 * navigate.
 */
abstract class MountingFlowBase(val context: MountingFlowContext) {

    val flowContext: MountingFlowContext
        get() = context

    fun navigateTo(step: Enum<*>) = context.navigate(step.name)

    fun navigateToStep(step: Enum<*>) = navigateTo(step)

    fun showStep(step: Enum<*>) = navigateTo(step)

    fun invokeScreen(step: Enum<*>) = navigateTo(step)

    fun navigate(step: Enum<*>) = navigateTo(step)

    /** Ends the flow; the setup goes on with its next step. */
    fun finishFlow() = context.onFinished()
}
