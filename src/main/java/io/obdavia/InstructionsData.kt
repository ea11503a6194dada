/*
 * View data that adds a list of instruction texts; the base receives the title, description,
 * button and null last.
 */
package io.obdavia

data class InstructionsData(
    override val title: TextResource,
    override val description: TextResource,
    val instructionsDataList: java.util.ArrayList<TextResource>,
    val bottomButton: ButtonData
) : BaseViewData(
    title,
    description,
    bottomButton,
    null
)
