package io.obdavia

import java.text.NumberFormat

/** Formats whole numbers for display with the default locale's digit grouping. */
object NumberFormatter {
    fun format(value: Number): String = NumberFormat.getIntegerInstance().format(value)
}
