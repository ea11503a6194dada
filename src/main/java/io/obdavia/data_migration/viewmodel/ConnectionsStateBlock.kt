/*
 * Clears the restoring-in-progress flag by emitting false; emit suspends, so this must run in a
 * coroutine.
 */
package io.obdavia.data_migration.viewmodel

import kotlinx.coroutines.CoroutineScope

class ConnectionsStateBlock(
    private val model: RestoreBackupViewModel,
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        model._isRestoringInProgress.emit(false)
    }
}
