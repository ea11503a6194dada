/*
 * Turns an authorization into one UI state event on the view model's navigation events. The dialog
 * number comes from the keypad type's code, and the callbacks route back into the view model. The
 * toggle callback always passes the enabled flag captured at construction.
 */
package io.obdavia.firmware.viewmodel

import io.obdavia.Authorization
import io.obdavia.UiState

class StateUpdateHandler(val model: FirmwareUpdateMainViewModel, val enabled: Boolean) : Function1<Authorization, Unit> {

    override operator fun invoke(firmwareUpdateAuth: Authorization) = handleState(firmwareUpdateAuth)

    private fun handleState(firmwareUpdateAuth: Authorization) {
        model.navigationEvents.postEvent(
          UiState(
            dialogNumber = firmwareUpdateAuth.keypadType.code,
            onSwitched = { model.onAutoUpdateToggled(enabled) },
            onRetry = { dialogNumber -> model.retryAdminPinStatic(dialogNumber) },
            onAdminPinEntered = { adminPin -> model.setAdminPin(adminPin) }
          )
        )
    }
}
