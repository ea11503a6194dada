package io.obdavia

/** A flag as the data report writes it: 1 for true, 0 for false. */
object BooleanInts {
    @JvmStatic
    fun toInt(value: Boolean): Int = if (value) 1 else 0
}

/** This flag as the data report writes it: 1 for true, 0 for false. */
fun Boolean.toInt(): Int = BooleanInts.toInt(this)
