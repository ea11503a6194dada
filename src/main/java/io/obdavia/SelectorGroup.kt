/*
 * Holds one choice list with its items, a mutable selection, and a confirm callback receiving the
 * group.
 */
package io.obdavia

data class SelectorGroup (
    val headline: Int = 0,
    val description: Int = 0,
    val items: List<SelectorItem>,
    var selectedItem: SelectorItem?,
    val onConfirm: (selectorGroup: SelectorGroup) -> Unit,
    val progressMessage: Int? = null,
    val successMessage: Int? = null
)
