/*
 * Groups a category name, a selection target and its options.
 */
package io.obdavia

data class WidgetConfigurationSelectorData(
    val selectionCategoryName: TextValue,
    val selectionType: SelectionTarget,
    val selectionOptions: List<SelectionOption>,
)
