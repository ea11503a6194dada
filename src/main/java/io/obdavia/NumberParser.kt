package io.obdavia

/** Reads numbers from text that may hold none. */
object NumberParser {
    /** The whole number [text] holds, or null when it holds none. */
    @JvmStatic
    fun parseInt(text: String): Int? = text.trim().toIntOrNull()
}
