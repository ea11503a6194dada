/*
 * Logs a universal-cylinder-not-compatible analytics event through the flow's view model, then
 * asks the view model to show content with a fixed Long id.
 */
package io.obdavia

import kotlinx.coroutines.CoroutineScope

class UniversalCylinderScreenCoroutine(private val flow: SmartLockUltraEUMountingFlow) {
    suspend operator fun invoke(parentScope: CoroutineScope) {
        val viewModel = flow.viewModel()

        SelectContentLogger(viewModel.analytics())
            .logEvent(SelectContentLogger.ContentEventData.UniversalCylinderNotCompatibleEvent)
        // Runs after the log call, so the event is already recorded if this call throws.
        viewModel.showContent(24621439712785L)
    }
}
