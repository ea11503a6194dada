/*
 * Tracks the nesting depth: beginObject raises it and asks for a newline, endObject lowers it, and
 * each newline is followed by one configured indent per level.
 */
package io.obdavia

import kotlinx.serialization.json.Json

// Extends JsonWriter and adds indentation and spacing.
class IndentedJsonWriter(writer: TextWriter, private val json: Json) : JsonWriter(writer) {
    private var indentLevel = 0

    override fun beginObject() {
        pendingNewline = true
        indentLevel++
    }

    override fun writeNewline() {
        pendingNewline = false
        writeRaw("\n")
        // E.g. at depth 2 with a four-space indent, eight spaces follow the newline.
        repeat(indentLevel) {
            writeRaw(json.configuration.indent)
        }
    }

    override fun writeSpace() {
        writeChar(' ')
    }

    override fun endObject() {
        indentLevel--
    }
}
