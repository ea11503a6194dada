/*
 * Follows up on a time control entry that was added back from backup. For an entry that is not
 * enabled, the new id from the add result is copied into it and the entry is updated on the device
 * with the admin PIN; an enabled entry completes at once.
 */
package io.obdavia.data_migration.viewmodel

import io.obdavia.Authorization
import io.reactivex.Completable
import io.reactivex.CompletableSource
import io.obdavia.core.communication.result.TimeControlEntry
import io.obdavia.core.communication.result.keyturner.AddTimeControlEntryResult

class RestoreTimeControlEntryAction(
    private val model: RestoreBackupViewModel,
    private val entry: TimeControlEntry,
    private val auth: Authorization,
) : (AddTimeControlEntryResult) -> CompletableSource {
    override fun invoke(it: AddTimeControlEntryResult): CompletableSource {
        model.logger.error("restored time control entry from backup")
        return if (!entry.isEnabled) {
            entry.id = it.newEntryId
            model.keyturnerService.updateTimeControlEntry(auth, entry, model.adminPin.value.toInt())
        } else {
            Completable.complete()
        }
    }
}
