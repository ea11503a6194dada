package io.obdavia

import kotlinx.coroutines.CoroutineScope

/**
 * Publishes whether an outer length exists; parentScope is not used.
 */
class DetermineOuterLengthCoroutine(private val flow: SmartLockUltraEUMountingFlow) {
    suspend operator fun invoke(parentScope: CoroutineScope) {
        val enteredFlow = flow.measurements().outerLengthEntered()
        // -1 marks a length that has not been entered yet
        val hasOuterLength = flow.measurements().outerLength() != -1f
        enteredFlow.emit(hasOuterLength)
    }
}
