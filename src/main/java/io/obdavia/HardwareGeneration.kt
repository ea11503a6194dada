package io.obdavia

/** The hardware generation of a smart lock, as its hardware revision reports it. */
object HardwareGeneration {
    private const val FIRST = 1
    private const val SECOND = 2

    fun first(): Int = FIRST

    fun second(): Int = SECOND

    fun isSame(generation: Int, other: Int): Boolean = generation == other
}
