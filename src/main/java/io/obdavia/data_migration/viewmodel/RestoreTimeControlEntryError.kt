/*
 * Logs a time control restore failure and completes so the stream continues; the failure message
 * joins the shared errors list only once, however many entries fail, since contains checks for it
 * first.
 */
package io.obdavia.data_migration.viewmodel

import io.reactivex.Completable
import io.reactivex.CompletableSource
import io.obdavia.LabelRes
import io.obdavia.TextResource

class RestoreTimeControlEntryError(
    private val model: RestoreBackupViewModel,
    private val errors: MutableList<TextResource>,
) : (Throwable) -> CompletableSource {
    override fun invoke(it: Throwable): CompletableSource {
        model.logger.error("failed to restore time control entries", it)
        val error = TextResource(LabelRes.restore_time_control_entries_failed)
        if (!errors.contains(error)) {
            errors.add(error)
        }
        return Completable.complete()
    }
}
