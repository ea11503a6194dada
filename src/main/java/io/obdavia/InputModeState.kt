/*
 * Keeps the current input mode in Compose state, exposes it as a raw Int through
 * InputModeProvider, and accepts raw Ints to replace it.
 */
package io.obdavia

import androidx.compose.runtime.MutableState

class InputModeState(
    initialInputMode: InputSourceType,
    val onRequestInputModeChange: (InputSourceType) -> Boolean
) : InputModeProvider {

    val inputModeState: MutableState<InputSourceType> = mutableStateOf(initialInputMode)

    override fun getInputMode(): Int = inputModeState.value.value

    fun setInputMode(inputMode: Int) {
        inputModeState.value = InputSourceType(inputMode)
    }
}
