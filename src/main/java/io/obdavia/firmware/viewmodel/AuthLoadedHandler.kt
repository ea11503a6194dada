/*
 * Reacts to a loaded authorization by publishing a PIN entry UI state. That state holds the
 * authorization's keypad code and three callbacks that lead back to the same view model. The retry
 * callback reruns the update check with the captured attempt, force and silent values unchanged.
 * The PIN retry callback resends a PIN, and the PIN-set callback stores one.
 */
package io.obdavia.firmware.viewmodel

import io.obdavia.Authorization
import io.obdavia.UiState

/**
 * Shows the PIN entry state for the loaded authorization's keypad.
 */
class AuthLoadedHandler(
    private val model: FirmwareUpdateMainViewModel,
    private val attempt: Int,
    private val force: Boolean,
    private val silent: Boolean
) : Function1<Authorization, Unit> {

    private fun onAuthLoaded(auth: Authorization) {
        val navigationEvents = model.getNavigationEvents()
        val keypadCode = auth.keypad.code
        navigationEvents.setValue(
            UiState(
                keypadCode = keypadCode,
                onRetry = ForceDownloadWithArgs(model, attempt, force, silent),
                onRetryPin = ForceDownloadPinHandler(model),
                onPinSet = ApplyStepHandler(model)
            )
        )
    }

    override fun invoke(auth: Authorization) {
        onAuthLoaded(auth)
    }
}
