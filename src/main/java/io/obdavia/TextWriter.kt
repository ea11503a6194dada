/*
 * Abstracts writing characters, strings, lines and long values as text.
 */
package io.obdavia

interface TextWriter {
    fun writeChar(c: Char)
    fun writeString(text: String)
    fun writeLine(text: String)
    fun writeLong(value: Long)
}
