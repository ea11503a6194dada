/*
 * Describes one instruction screen: a title, an optional subtitle, and a list of steps stacked
 * with the given vertical arrangement. Each step is one subtype of the sealed InstructionStep:
 * plain text, text with images, text with a horizontal picker that reports the chosen index, or
 * text with an input field that reports each edit. A button at the bottom can be hidden, and its
 * enabled state is read from a flow.
 */
package io.obdavia

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.ui.text.input.KeyboardType
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

data class InstructionStepScreenData(
    val title: TextResource,
    val subtitle: TextResource? = null,
    val instructionStepsVerticalArrangement: Arrangement.Vertical = Arrangement.Top,
    val instructionSteps: List<InstructionStep> = emptyList(),
    val alphabetic: Boolean = false,
    val buttonEnabled: StateFlow<Boolean> = MutableStateFlow(true).asStateFlow(),
    val buttonText: TextResource,
    val onButtonClick: () -> Unit,
    val showButton: Boolean = true
) : ScreenData {

    sealed class InstructionStep

    data class InstructionStepDataTextOnly(
        val text: TextResource
    ) : InstructionStep()

    /**
     * Not an InstructionStep subtype, so it cannot be placed in instructionSteps.
     */
    data class InstructionStepImage(
        val imageResource: Int,
        val widthFraction: Float
    ) {
        companion object {
            /** The packaging list names the picture drawable and its size fraction heightPercentage. */
            operator fun invoke(drawable: Int, heightPercentage: Float) = InstructionStepImage(drawable, heightPercentage)
        }
    }

    data class InstructionStepDataWithImages(
        val text: TextResource,
        val images: List<ImageData>,
    ) : InstructionStep()

    data class InstructionStepDataWithHorizontalPicker(
        val text: TextResource,
        val pickerItems: List<String>,
        val initiallySelectedItemIndex: Int,
        val textBelowPicker: TextResource? = null,
        val onItemSelected: ((index: Int) -> Unit),
        val pagerSnapDistance: Int = 1
    ) : InstructionStep()

    data class InstructionStepDataWithTextInput(
        val text: TextResource,
        val inputHint: TextResource?,
        val keyboardType: KeyboardType,
        val initialInputValue: StateFlow<String>,
        val textBelowInput: TextResource?,
        val onValueChanged: (String) -> Unit,
        val inputMaxLength: Int
    ) : InstructionStep()
}
