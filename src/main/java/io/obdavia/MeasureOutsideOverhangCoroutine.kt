package io.obdavia

import kotlinx.coroutines.CoroutineScope

class MeasureOutsideOverhangCoroutine(private val flow: SmartLockUltraEUMountingFlow) {
    suspend operator fun invoke(parentScope: CoroutineScope) {
        val layout = flow.measurements().outsideOverhangEntered()
        // -1 marks a length that has not been entered yet
        val measurement = flow.measurements().outsideOverhangLength() != -1f
        // Zero counts as entered; only the exact -1 marker emits false.
        layout.emit(measurement)
    }
}
