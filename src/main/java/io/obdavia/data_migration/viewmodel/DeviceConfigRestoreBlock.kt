/*
 * Opens the admin PIN prompt for a config restore by emitting its state into adminPinDialogSource.
 * The title names the device type and the authorization name; OK retries the backup load, the
 * error action publishes the config state without a config, and PIN entry or clearing goes to
 * setAdminPin with true or false.
 */
package io.obdavia.data_migration.viewmodel

import io.obdavia.AdminPinDialogState
import io.obdavia.Authorization
import kotlinx.coroutines.CoroutineScope
import io.obdavia.LabelRes
import io.obdavia.TextResource

class DeviceConfigRestoreBlock(
    private val model: RestoreBackupViewModel,
    private val auth: Authorization,
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        model.adminPinDialogSource.emit(
            AdminPinDialogState(
                titleContent = TextResource(
                    LabelRes.restore_config_bad_pin_message,
                    arrayListOf(auth.deviceType.value, auth.name)
                ),
                deviceType = auth.deviceType.value,
                onOkAction = RestoreDeviceConfigRetryAction(model),
                onErrorAction = RestoreDeviceConfigErrorAction(model),
                onAdminPinSet = AdminPinSetter(model),
                onAdminPinCleared = AdminPinClearer(model)
            )
        )
    }
}
