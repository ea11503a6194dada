/*
 * Handles a failed PIN verification by setting the shared failed flag, resetting the blocks and
 * logging, then branching on the error. A rejected PIN reopens the wrong-PIN dialog, and any other
 * error goes to handleVerifyFailure.
 */
package io.obdavia.data_migration.viewmodel

import androidx.lifecycle.viewModelScope
import io.obdavia.Authorization
import io.obdavia.BooleanHolder
import io.obdavia.service.adapter.exceptions.BadPinResultException
import kotlinx.coroutines.launch

/**
 * Handles a failure while verifying the PIN during backup creation.
 */
class VerifyPinErrorHandler(
    private val failed: BooleanHolder,
    private val model: CreateBackupViewModel,
    private val authorization: Authorization
) : (Throwable) -> Unit {

    override fun invoke(error: Throwable) {
        onVerifyPinError(error)
    }

    fun onVerifyPinError(e: Throwable) {
        failed.value = true
        model.resetBlocks()
        model.logger.error("Create Backup failed at verify pin stage", e)

        if (e is BadPinResultException) {
            // The dialog emit suspends, so it runs in a launched coroutine; this method returns
            // before the dialog is emitted.
            model.viewModelScope.launch {
                model.createBackupCoroutine(authorization)
            }
        } else {
            model.handleVerifyFailure()
        }
    }
}
