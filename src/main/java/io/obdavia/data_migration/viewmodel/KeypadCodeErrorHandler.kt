/*
 * Turns a keypad code restore failure into a logged error plus a message added to the shared
 * errors list, then completes so the surrounding stream carries on; every failure adds another
 * entry.
 */
package io.obdavia.data_migration.viewmodel

import io.reactivex.Completable
import io.reactivex.CompletableSource
import io.obdavia.LabelRes
import io.obdavia.TextResource

class KeypadCodeErrorHandler(
    private val model: RestoreBackupViewModel,
    private val errors: MutableList<TextResource>,
) : (Throwable) -> CompletableSource {
    override fun invoke(it: Throwable): CompletableSource {
        model.logger.error("failed to restore keypad code", it)
        errors.add(TextResource(LabelRes.restore_keypad_code_failed))
        return Completable.complete()
    }
}
