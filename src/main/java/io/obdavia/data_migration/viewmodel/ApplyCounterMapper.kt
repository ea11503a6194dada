/*
 * Stamps the given authorization with the fixed counter via updateCounter, then returns the
 * repository's save of that same, now-changed object.
 */
package io.obdavia.data_migration.viewmodel

import io.obdavia.Authorization
import io.obdavia.ResultSource

/**
 * Applies the counter to the authorization and saves it.
 */
class ApplyCounterMapper(
    private val counter: Int,
    private val model: CreateBackupViewModel
) : (Authorization) -> ResultSource<out Authorization> {

    override fun invoke(it: Authorization): ResultSource<out Authorization> {
        it.updateCounter(counter)
        return model.authRepo.saveAuthorization(it)
    }
}
