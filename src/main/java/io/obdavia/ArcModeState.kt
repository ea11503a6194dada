/*
 * Holds a per-instance enabled flag and a mode in Compose state; composables reading isEnabled
 * recompose when setEnabled changes it.
 */
package io.obdavia

import androidx.compose.runtime.mutableStateOf

class ArcModeState : ArcModeReader {
    private val enabled = mutableStateOf(false)

    override fun isEnabled(): Boolean = enabled.value

    /**
     * Wraps the raw Int in ModeValue before storing it in the companion state.
     */
    fun setArcMode(value: Int) {
        arcMode.value = ModeValue(value)
    }

    fun setEnabled(value: Boolean) {
        enabled.value = value
    }

    companion object {
        // Shared by all instances.
        private val arcMode = mutableStateOf(defaultModeValue())
    }
}
