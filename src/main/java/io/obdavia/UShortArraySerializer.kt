/*
 * Serializes UShortArray for kotlinx.serialization by writing each element as a signed short and
 * reading it back as unsigned, so the bit pattern survives. For example, 65535 is encoded as -1
 * and decoded to 65535 again.
 */
package io.obdavia

import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.CompositeEncoder

internal object UShortArraySerializer:
	PrimitiveArraySerializer<UShort, UShortArray, UShortArrayBuilder>(
	UShort.serializer())
{
override fun empty() = UShortArray(0)

override fun readElement(
	decoder:CompositeDecoder,
	index:Int,
	builder:UShortArrayBuilder,
	checkIndex:Boolean)
{
	builder.append(decoder.decodeInlineElement(this.descriptor,
	                                           index).decodeShort().toUShort())
}

override fun toBuilder(content:UShortArray) =
	UShortArrayBuilder(content)

override fun writeContent(encoder:CompositeEncoder,
	content:UShortArray,
	size:Int)
{
	// Only the first size elements are written, each as an inline element at its own index.
	repeat(size) {
		encoder.encodeInlineElement(this.descriptor,
		                            it).encodeShort(content[it].toShort())
	}
}

override fun UShortArray.collectionSize() = size
}
