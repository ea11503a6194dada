/*
 * Writes a JsonLiteral through the most specific encoder call its content allows, and reads one
 * back by decoding a JSON element and insisting it is a literal. Quoted literals are written as
 * strings, or through their inline descriptor when one is attached. Unquoted content is tried as
 * several types in a fixed order and falls back to a string.
 */
package io.obdavia

import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.JsonLiteral
import kotlinx.serialization.json.asJsonDecoder
import kotlinx.serialization.json.internal.JsonDecodingException
import kotlinx.serialization.json.verify

public object JsonLiteralSerializer : KSerializer<JsonLiteral> {
    override val descriptor: SerialDescriptor =
        PrimitiveSerialDescriptor("kotlinx.serialization.json.JsonLiteral", PrimitiveKind.STRING)

    override fun serialize(
        encoder: Encoder,
        value: JsonLiteral,
    ) {
        verify(encoder)
        when {
            value.isString -> encoder.encodeString(value.content)
            value.coerceToInlineType != null -> {
                val e = encoder.encodeInline(value.coerceToInlineType!!)
                e.encodeString(value.content)
            }

            else -> {
                // Order matters: "12" would also parse as Double, but it is written as a long.
                // "18446744073709551615" overflows Long and is caught by the ULong step instead.
                val number = value.content.toLongOrNull()
                if (number != null) {
                    encoder.encodeLong(number)
                    return
                }
                val ulong = value.content.toULongOrNull()
                if (ulong != null) {
                    // Encode as unsigned number
                    val e = encoder.encodeInline(ULong.serializer().descriptor)
                    // The unsigned value's bits go out as a Long through the inline ULong
                    // descriptor, so the encoder can treat them as unsigned instead of as the
                    // negative number they read as.
                    e.encodeLong(ulong.toLong())
                    return
                }
                val double = value.content.toDoubleOrNull()
                if (double != null) {
                    encoder.encodeDouble(double)
                    return
                }
                // Strict parsing accepts only exactly "true" or "false".
                val boolean = value.content.toBooleanStrictOrNull()
                if (boolean != null) {
                    encoder.encodeBoolean(boolean)
                    return
                }

                // Encode as plain string
                encoder.encodeString(value.content)
            }
        }
    }

    override fun deserialize(decoder: Decoder): JsonLiteral {
        val input = decoder.asJsonDecoder()
        val element = input.decodeJsonElement()
        if (element !is JsonLiteral) {
            // Objects, arrays and JsonNull are rejected here, because none of them is a
            // JsonLiteral.
            throw JsonDecodingException(-1, "Unexpected JSON element, expected JsonLiteral, had ${element::class}", element.toString())
        }
        return element
    }
}
