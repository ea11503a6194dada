package io.obdavia

import kotlinx.coroutines.CoroutineScope

class MeasureInsideOverhangCoroutine(private val flow: SmartLockUltraEUMountingFlow) {
    suspend operator fun invoke(parentScope: CoroutineScope) {
        val overhangLayout = flow.measurements().insideOverhangEntered()
        // -1 marks a length that has not been entered yet
        val measuredValue = flow.measurements().insideOverhangLength() != -1f
        // Emits true for any stored value but the exact -1, zero included.
        overhangLayout.emit(measuredValue)
    }
}
