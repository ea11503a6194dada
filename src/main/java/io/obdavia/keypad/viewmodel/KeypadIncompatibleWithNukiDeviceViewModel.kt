/*
 * Builds the screen state for a step that reports an incompatible device, and turns its back and
 * button presses into one-shot events. init picks a bold title from the incompatibility type and
 * assembles a StepState with one image and two vertically stacked buttons. It then publishes that
 * state through uiState. The screen must collect all three event flows to receive the clicks.
 */
package io.obdavia.keypad.viewmodel

import io.obdavia.ButtonsOrientation
import io.obdavia.ButtonsData
import io.obdavia.BaseViewModel
import io.obdavia.ButtonState
import io.obdavia.ButtonStyle
import io.obdavia.IconRes
import io.obdavia.ImageComponent
import io.obdavia.LabelRes
import io.obdavia.Orientation
import io.obdavia.PlainText
import io.obdavia.StepState
import io.obdavia.TextStyleSpec
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class KeypadIncompatibleWithNukiDeviceViewModel : BaseViewModel() {

    /**
     * Stays null until init has run and its launched emit has completed, so collectors must handle
     * a null state.
     */
    private val mutableState: MutableStateFlow<StepState?> = MutableStateFlow(null)
    val uiState: StateFlow<StepState?> = mutableState.asStateFlow()

    /**
     * None of the three event flows has replay or buffer, so a value emitted while nobody collects
     * is dropped, not delivered later.
     */
    private val longEvents = MutableSharedFlow<Long>()
    val longEventsFlow: SharedFlow<Long> = longEvents.asSharedFlow()

    private val messageEvents = MutableSharedFlow<TextStyleSpec>()
    val messageEventsFlow: SharedFlow<TextStyleSpec> = messageEvents.asSharedFlow()

    private val buttonEnabled = MutableSharedFlow<Boolean>()
    val buttonEnabledFlow: SharedFlow<Boolean> = buttonEnabled.asSharedFlow()

    enum class IncompatibilityType {
        KEYPAD_NFC_REQUIRES_MATTER,
        KEYPAD_2_INCOMPATIBLE_WITH_SMART_LOCK_1,
    }

    fun init(incompatibilityType: IncompatibilityType) {
        // The when lists every constant and has no else, so a new IncompatibilityType constant
        // will not compile until it gets a branch here.
        val text = when (incompatibilityType) {
            IncompatibilityType.KEYPAD_NFC_REQUIRES_MATTER -> TextStyleSpec(LabelRes.keypadNfcRequiresMatter, isBold = true)
            IncompatibilityType.KEYPAD_2_INCOMPATIBLE_WITH_SMART_LOCK_1 -> TextStyleSpec(LabelRes.keypad2IncompatibleWithSmartLock1, isBold = true)
        }
        // Each init call builds a fresh state that replaces the previous one. Its back click emits
        // the same fixed Long on longEventsFlow every time.
        val newState = StepState(
            navigationTitle = TextStyleSpec(LabelRes.incompatibleDeviceTitle),
            title = text,
            onBackClick = { viewModelScope.launch { longEvents.emit(34963391790097L) } },
            components = arrayListOf(
                ImageComponent(
                    imageRes = IconRes.keypadIncompatibleImage,
                    contentDescription = PlainText(""),
                    widthRatio = 0.6f,
                ),
            ),
            buttons = ButtonsData(
                primary = ButtonState(
                    text = TextStyleSpec(LabelRes.incompatibleDevicePrimaryAction),
                    onClick = {
                        viewModelScope.launch {
                            // The primary button only emits true on buttonEnabledFlow, and leaves
                            // uiState unchanged.
                            buttonEnabled.emit(true)
                        }
                    },
                ),
                secondary = ButtonState(
                    text = TextStyleSpec(LabelRes.incompatibleDeviceSecondaryAction),
                    style = ButtonStyle.SETUP_BUTTON_YELLOW_BACKGROUND,
                    onClick = {
                        viewModelScope.launch {
                            // The secondary button asks the screen to show a message instead of
                            // changing uiState.
                            messageEvents.emit(
                                TextStyleSpec(LabelRes.incompatibleDeviceSecondaryMessage)
                            )
                        }
                    }
                ),
                orientation = ButtonsOrientation.VERTICAL,
            )
        )
        // The state is published from a coroutine on viewModelScope, so uiState can still be null
        // right after init returns.
        viewModelScope.launch {
            mutableState.emit(newState)
        }
    }
}
