package io.obdavia

/**
 * The label of a stored setting in the settings lists, looked up in the setting's array of names
 * by its value; a value without a name (such as -1 for unknown) gives an empty label.
 */
class OptionLabels {
    companion object {
        fun labelForType(names: Array<String>, type: Byte): String = labelForValue(names, type.toInt())

        fun labelForValue(names: Array<String>, value: Int): String = names.getOrElse(value) { "" }
    }
}
