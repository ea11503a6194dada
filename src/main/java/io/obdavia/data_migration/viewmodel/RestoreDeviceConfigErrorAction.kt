package io.obdavia.data_migration.viewmodel

import io.obdavia.DeviceConfigChange

/**
 * Error action of the admin pin dialog; it would publish a device config state and close the
 * dialog.
 */
class RestoreDeviceConfigErrorAction(
    private val model: RestoreBackupViewModel,
) : () -> Unit {
    override fun invoke() {
        // The config reference is always null here, so the state is published without a config.
        model.emitUiStateOf(model.deviceConfigState, (null as DeviceConfigChange.AdvancedChangedConfig?)?.config)
        model.onUIEvent(RestoreBackupViewModel.UiEvent.DismissDialog)
    }
}
