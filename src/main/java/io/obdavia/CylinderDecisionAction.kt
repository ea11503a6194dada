/*
 * Runs a callback, then moves the mounting flow to a screen chosen from the measurements as they
 * stand after that callback.
 */
package io.obdavia

import io.obdavia.smartlock.welcome_flow.viewmodel.SmartLockMountingFlowViewModel

class CylinderDecisionAction(
    private val action: () -> Unit,
    private val flow: SmartLockUltraEUMountingFlow,
    private val insideScreen: SmartLockMountingFlowViewModel.MountingScreen,
    private val extensionScreen: SmartLockMountingFlowViewModel.MountingScreen,
    private val outerScreen: SmartLockMountingFlowViewModel.MountingScreen,
) : () -> Unit {

    override fun invoke() {
        action()
        val state = flow.measurements()

        // The first matching branch wins. If either side exceeds its limit, the flow goes to
        // insideScreen even when the other side needs an extension. Only then is the extension
        // check made, then the below-limit check, and otherwise the flow goes to outerScreen.
        when {
            state.innerExceedsLimit() || state.outerExceedsLimit() -> flow.navigateTo(insideScreen)

            state.innerNeedsExtension() || state.outerNeedsExtension() ->
                flow.navigateTo(SmartLockMountingFlowViewModel.MountingScreen.UC_CYLINDER_EXTENSION_NEEDED)

            state.innerBelowLimit() || state.outerBelowLimit() -> flow.navigateTo(extensionScreen)

            else -> flow.navigateTo(outerScreen)
        }
    }
}
