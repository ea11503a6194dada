/*
 * Builds an indenting JSON writer when prettyPrint is on, otherwise a plain one.
 */
package io.obdavia

internal fun createJsonWriter(sb: TextWriter, json: Json2): JsonWriter {
    return if (json.configuration.prettyPrint) IndentedJsonWriter(sb, json) else JsonWriter(sb)
}
