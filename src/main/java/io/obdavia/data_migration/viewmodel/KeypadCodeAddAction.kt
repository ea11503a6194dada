/*
 * Links a backed-up keypad entry to the code just added by copying the new code's id into it,
 * pushes the updated entry to the device, and emits that id once the update completes, the Int
 * input FingerprintRestoreAction takes.
 */
package io.obdavia.data_migration.viewmodel

import io.obdavia.Authorization
import io.obdavia.KeypadCode
import io.reactivex.SingleSource
import io.obdavia.core.communication.result.KeypadAuthEntry

class KeypadCodeAddAction(
    private val entry: KeypadAuthEntry,
    private val model: RestoreBackupViewModel,
    private val auth: Authorization,
) : (KeypadCode) -> SingleSource<out Int> {
    override fun invoke(addedKeypadCode: KeypadCode): SingleSource<out Int> {
        entry.authorizationId = addedKeypadCode.id
        return model.keyturnerService.updateKeypadCode(
            auth,
            entry,
            model.adminPin.value.toInt(),
            true
        ).toSingleDefault(entry.authorizationId)
    }
}
