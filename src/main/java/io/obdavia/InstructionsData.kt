package io.obdavia

/**
 * Passes title, description and bottomButton to the base class, with null as its fourth argument.
 * instructionsDataList is kept only here.
 */
data class InstructionsData(
    val title: TextResource,
    val description: TextResource,
    val instructionsDataList: java.util.ArrayList<TextResource>,
    val bottomButton: BottomButton
) : BaseViewData(
    title,
    description,
    bottomButton,
    null
)
