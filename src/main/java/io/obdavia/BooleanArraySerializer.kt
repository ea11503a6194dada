/*
 * Serializes a BooleanArray with kotlinx.serialization by supplying the boolean-specific hooks for
 * PrimitiveArraySerializer: decoding each element into a builder, encoding the first size
 * elements, and reporting the array's size.
 */
package io.obdavia

import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.CompositeEncoder

internal object BooleanArraySerializer : KSerializer<BooleanArray>, PrimitiveArraySerializer<Boolean, BooleanArray, BooleanArrayBuilder>(Boolean.serializer()) {
    override fun empty() = BooleanArray(0)

    /**
     * checkIndex is not used, and each decoded value is appended, so elements end up in the order
     * they are read.
     */
    override fun readElement(decoder: CompositeDecoder, index: Int, builder: BooleanArrayBuilder, checkIndex: Boolean) {
        builder.append(decoder.decodeBooleanElement(this.descriptor, index))
    }

    override fun BooleanArray.toBuilder() = BooleanArrayBuilder(this)

    override fun writeContent(encoder: CompositeEncoder, content: BooleanArray, size: Int) {
        // For a size of 3, this writes indices 0, 1 and 2 and skips any later entries.
        for (i in 0 until size) encoder.encodeBooleanElement(this.descriptor, i, content[i])
    }

    override fun BooleanArray.collectionSize() = size
}
