/*
 * Re-adds each backed-up fingerprint of the entry under a restored keypad code id, merging the
 * device calls into one Completable; a null fingerprint list returns null.
 */
package io.obdavia.data_migration.viewmodel

import io.obdavia.Authorization
import io.reactivex.Completable
import io.reactivex.CompletableSource
import io.obdavia.core.communication.result.KeypadAuthEntry

class FingerprintRestoreAction(
    private val entry: KeypadAuthEntry,
    private val model: RestoreBackupViewModel,
    private val auth: Authorization,
) : (Int) -> CompletableSource? {
    override fun invoke(it: Int): CompletableSource? {
        return entry.fingerprints?.map { fingerprint ->
            fingerprint.keypadCodeId = it.toShort()
            // The id goes as a Short, keeping the low 16 bits: 70000 becomes 4464.
            model.keyturnerService.addKeypadFingerprint(
                auth,
                it.toShort(),
                fingerprint.fingerprintId,
                fingerprint.name,
                model.adminPin.value.toInt()
            )
        }?.let { Completable.merge(it) }
    }
}
