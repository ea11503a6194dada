package io.obdavia

/**
 * One row of an [ActionSection]: its title, a subtitle (the fob's chosen action) or an icon (a widget action),
 * whether it is the current choice, and what a tap on it does.
 */
data class ActionItem(
    val title: TextValue,
    val subtitle: TextValue? = null,
    val icon: Int? = null,
    val selected: Boolean = false,
    val onClick: () -> Unit,
) {
    constructor(title: TextValue, icon: Int, selected: Boolean, onClick: () -> Unit) :
        this(title, null, icon, selected, onClick)
}
