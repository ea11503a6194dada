/*
 * Stamps the given index onto an Authorization, then returns the repository's update of that same,
 * now changed, object as a single.
 */
package io.obdavia.data_migration.viewmodel

import io.obdavia.Authorization
import io.reactivex.SingleSource

class AuthRestoreMapper(
    private val index: Int,
    private val model: RestoreBackupViewModel,
) : (Authorization) -> SingleSource<out Authorization> {
    override fun invoke(it: Authorization): SingleSource<out Authorization> {
        it.setIndex(index)
        return model.authRepository.update(it)
    }
}
