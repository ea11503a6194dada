/*
 * Chooses what follows a failed device config restore from the error type. A BadPinResultException
 * leads to the admin PIN prompt built by DeviceConfigRestoreBlock; any other error shows an alert
 * whose dismiss retries the backup load and whose cancel runs the optional dialog callback, both
 * then clearing the dialog.
 */
package io.obdavia.data_migration.viewmodel

import io.obdavia.AlertDialogData
import io.obdavia.Authorization
import kotlinx.coroutines.CoroutineScope
import io.obdavia.LabelRes
import kotlinx.coroutines.launch
import androidx.lifecycle.viewModelScope
import io.obdavia.service.adapter.exceptions.BadPinResultException

class DeviceConfigErrorBlock(
    private val error: Throwable,
    private val model: RestoreBackupViewModel,
    private val auth: Authorization,
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        // The PIN prompt is launched as its own coroutine in viewModelScope, so this call returns
        // without waiting for the emission.
        if (error is BadPinResultException) {
            model.viewModelScope.launch {
                DeviceConfigRestoreBlock(
                    model,
                    auth
                )(this)
            }
        } else {
            model.updateDialogFor(
                AlertDialogData(
                    titleId = LabelRes.restore_config_error_title,
                    messageId = LabelRes.restore_config_error_message,
                    actionTextId = LabelRes.restore_config_error_action,
                    cancelTextId = LabelRes.restore_config_error_cancel,
                    onDismissAction = DeviceConfigDismissAction(model),
                    onCancelAction = DeviceConfigDismissWithCallbackAction(model),
                )
            )
        }
    }
}
