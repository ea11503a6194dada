/*
 * Encodes values to JSON text through a JsonStringBuilder and decodes text with a streaming
 * decoder over a string lexer. The Default companion uses a default configuration and an empty
 * serializers module.
 */
package io.obdavia

import kotlinx.serialization.SerializationStrategy
import kotlinx.serialization.StringFormat
import kotlinx.serialization.json.JsonConfiguration

abstract class Json2(
    public val configuration: JsonConfiguration,
    public override val serializersModule: SerializersModule
) : StringFormat {

    public companion object Default : Json2(JsonConfiguration(), emptySerializersModule())

    public val schemaCache: SchemaCache = SchemaCache()

    public final override fun <T> encodeToString(serializer: SerializationStrategy<T>, value: T): String {
        val result = JsonStringBuilder()
        try {
            JsonStreams.writeValue(this@Json2, result, serializer, value)
            return result.toString()
        } finally {
            // Runs after the result string is produced, and also when writeValue throws.
            result.releaseBuffer()
        }
    }

    public fun <T> decodeFromString(deserializer: ValueDeserializer<T>, string: String): T {
        val lexer = JsonStringLexer(string)
        val input: StreamingJsonDecoder = StreamingJsonDecoder(this, WriteMode.OBJ, lexer, deserializer.descriptor, null)
        val result: T = input.deserialize(deserializer)
        // Rejects any input left over after the decoded value.
        lexer.expectEof()
        return result
    }
}
