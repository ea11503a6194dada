/*
 * Holds one selectable option's label, optional icon, state and action.
 */
package io.obdavia

data class SelectionOption(
    val selectionName: TextValue,
    val selectionIcon: Int?,
    val isSelected: Boolean,
    val action: () -> Unit
)
