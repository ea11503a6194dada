/*
 * Inline wrapper over an Int that names seven widget kinds by the codes 0 through 6.
 */
package io.obdavia

@JvmInline
value class WidgetType(val type: Int) {

    /**
     * Any other code, such as WidgetType(7), prints as Unknown rather than failing.
     */
    override fun toString() = when (this) {
        BUTTON -> "Button"
        CHECKBOX -> "Checkbox"
        SWITCH -> "Switch"
        RADIO_BUTTON -> "RadioButton"
        TAB -> "Tab"
        IMAGE -> "Image"
        DROPDOWN_LIST -> "DropdownList"
        else -> "Unknown"
    }

    companion object {
        val BUTTON = WidgetType(0)
        val CHECKBOX = WidgetType(1)
        val SWITCH = WidgetType(2)
        val RADIO_BUTTON = WidgetType(3)
        val TAB = WidgetType(4)
        val IMAGE = WidgetType(5)
        val DROPDOWN_LIST = WidgetType(6)
    }
}
