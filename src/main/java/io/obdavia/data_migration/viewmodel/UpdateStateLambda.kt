/*
 * Holds one target value and, when invoked from a coroutine, publishes it into a shared state
 * flow.
 */
package io.obdavia.data_migration.viewmodel

import io.obdavia.UP0
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow

class UpdateStateLambda(
    val state: MutableStateFlow<UP0.e>,
    val newState: UP0.e,
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        // StateFlow ignores a value equal to the current one, so collectors see no update in that
        // case.
        state.emit(newState)
    }
}
