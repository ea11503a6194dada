/*
 * Data for one selectable option: image, two texts, selection state and callback.
 */
package io.obdavia

 data class ChecklistTypeOption(
    val image: Int,
    val title: TextResource,
    val bottomText: TextResource,
    val isSelected: Boolean,
    val onSelected: () -> Unit
)
