package io.obdavia

import androidx.compose.runtime.Composable

/**
 * One step of an instruction screen, drawn by the composable for its kind. Steps are numbered by
 * their place in the screen's list: 1, 2, 3 … or A, B, C … when the screen is alphabetic.
 */
@Composable
fun InstructionStepCard(
    step: InstructionStepScreenData.InstructionStep,
    instructionStepScreenData: InstructionStepScreenData,
) {
    val position = instructionStepScreenData.instructionSteps.indexOf(step)
    val displayedIndex = if (instructionStepScreenData.alphabetic) {
        ('A' + position).toString()
    } else {
        (position + 1).toString()
    }
    when (step) {
        is InstructionStepScreenData.InstructionStepDataTextOnly ->
            InstructionStepTextOnly(displayedIndex, step.text)

        is InstructionStepScreenData.InstructionStepDataWithImages ->
            InstructionStepWithImages(displayedIndex, step.text, step.images)

        is InstructionStepScreenData.InstructionStepDataWithHorizontalPicker ->
            InstructionStepWithHorizontalPicker(
                displayedIndex = displayedIndex,
                textData = step.text,
                secondaryText = step.textBelowPicker,
                pickerItems = step.pickerItems,
                selectedIndex = step.initiallySelectedItemIndex,
                // The picker shows one item per page, its own default.
                visibleCount = 1,
                onItemSelected = step.onItemSelected,
            )

        is InstructionStepScreenData.InstructionStepDataWithTextInput ->
            InstructionStepWithTextInput(
                displayedIndex = displayedIndex,
                textData = step.text,
                secondaryText = step.inputHint,
                tertiaryText = step.textBelowInput,
                initialInputValue = step.initialInputValue,
                maxLength = step.inputMaxLength,
                lines = step.keyboardType,
                onValueChanged = step.onValueChanged,
            )
    }
}
