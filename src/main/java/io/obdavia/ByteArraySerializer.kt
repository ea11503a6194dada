/*
 * Serializes ByteArray values one byte element at a time through kotlinx.serialization. The base
 * class calls empty and toBuilder to start a collection, readElement for each incoming element,
 * and writeContent when encoding.
 */
package io.obdavia

import kotlinx.serialization.KSerializer
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.CompositeEncoder

object ByteArraySerializer : PrimitiveArraySerializer<Byte, ByteArray, ByteArrayBuilder>(Byte.serializer()), KSerializer<ByteArray> {
    override fun collectionSize(content: ByteArray): Int {
        return content.size
    }

    override fun empty(): ByteArray {
        return ByteArray(0)
    }

    override fun readElement(decoder: CompositeDecoder, index: Int, builder: ByteArrayBuilder, checkIndex: Boolean) {
        // Appends bytes in the order the decoder yields them; index only tells the decoder which
        // element to read.
        builder.append(decoder.decodeByteElement(descriptor, index));
    }

    override fun toBuilder(content: ByteArray): ByteArrayBuilder {
        return ByteArrayBuilder(content)
    }

    override fun writeContent(encoder: CompositeEncoder, content: ByteArray, size: Int) {
        // Writes only the first size bytes, so size must not exceed content.size.
        for (i in 0 until size) {
            encoder.encodeByteElement(descriptor, i, content[i])
        }
    }
}
