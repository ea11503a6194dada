package io.obdavia

import kotlinx.coroutines.CoroutineScope

/**
 * Publishes whether an inner length is present; parentScope is not used.
 */
class DetermineInnerLengthCoroutine(private val flow: SmartLockUltraEUMountingFlow) {
    suspend operator fun invoke(parentScope: CoroutineScope) {
        val state = flow.measurements()
        // -1 marks a length that has not been entered yet
        state.innerLengthEntered().emit(state.innerLength() != -1.0f)
    }
}
