package io.obdavia

/** A text given as it is, shown without formatting. */
data class PlainText(val text: String) : TextValue()
