/*
 * Implements the decoder interfaces over an abstract per-element Tag: subclasses turn a descriptor
 * element into a tag with getTag and read primitives from a tag through the decodeTagged hooks.
 * Element-level calls resolve their tag directly, while the context-free decodeX calls take it
 * from a stack. decodeTaggedElement pushes an element's tag before running a nested deserializer
 * so that the nested primitive read pops it. The tagConsumed flag records whether that pop
 * happened, so the tag is not removed twice. Inline decoding puts the popped tag back and returns
 * this same decoder.
 */
package io.obdavia

import kotlinx.serialization.encoding.CompositeDecoder

abstract class AbstractTaggedDecoder<Tag> : Decoder, CompositeDecoder {
    /**
     * Tags pushed for nested decoding; the last entry is the one the next context-free read uses.
     */
    private val tagStack = ArrayList<Tag>()
    /**
     * Set by every popTag and cleared at the end of decodeTaggedElement, telling it whether the
     * block already removed its tag.
     */
    private var tagConsumed: Boolean = false

    internal abstract fun getTag(descriptor: StructureDescriptor, index: Int): Tag

    protected abstract fun decodeTaggedBoolean(tag: Tag): Boolean
    protected abstract fun decodeTaggedByte(tag: Tag): Byte
    protected abstract fun decodeTaggedShort(tag: Tag): Short
    protected abstract fun decodeTaggedChar(tag: Tag): Char
    protected abstract fun decodeTaggedInt(tag: Tag): Int
    protected abstract fun decodeTaggedLong(tag: Tag): Long
    protected abstract fun decodeTaggedFloat(tag: Tag): Float
    protected abstract fun decodeTaggedDouble(tag: Tag): Double
    protected abstract fun decodeTaggedString(tag: Tag): String

    protected abstract fun <T> decodeSerializableValue(
        deserializer: ValueDeserializer<T>,
    ): T

    fun currentTag(): Tag = tagStack.last()
    fun popTag(): Tag =
        tagStack.removeAt(tagStack.lastIndex).also { tagConsumed = true }

    fun pushTag(name: Tag) {
        tagStack.add(name)
    }

    // Runs the block with the tag pushed; pops it afterwards unless the block already consumed it.
    fun <E> decodeTaggedElement(tag: Tag, block: () -> E): E {
        pushTag(tag)
        val value: E = block()
        if (!tagConsumed) {
            popTag()
        }
        // Cleared so the next decodeTaggedElement starts from false even when this block popped
        // the tag.
        tagConsumed = false
        return value
    }

    /**
     * Each primitive read consumes the top tag, e.g. decodeInt inside decodeTaggedElement pops the
     * tag pushed there and marks it consumed.
     */
    override fun decodeBoolean(): Boolean = decodeTaggedBoolean(popTag())
    override fun decodeByte(): Byte = decodeTaggedByte(popTag())
    override fun decodeShort(): Short = decodeTaggedShort(popTag())
    override fun decodeChar(): Char = decodeTaggedChar(popTag())
    override fun decodeInt(): Int = decodeTaggedInt(popTag())
    override fun decodeLong(): Long = decodeTaggedLong(popTag())
    override fun decodeFloat(): Float = decodeTaggedFloat(popTag())
    override fun decodeDouble(): Double = decodeTaggedDouble(popTag())
    override fun decodeString(): String = decodeTaggedString(popTag())

    /**
     * Yields null without touching the tag stack.
     */
    override fun decodeNull(): Nothing? = null

    /**
     * Element reads bypass the stack, passing getTag's result straight to the tagged hook.
     */
    override fun decodeBooleanElement(descriptor: StructureDescriptor, index: Int): Boolean =
        decodeTaggedBoolean(getTag(descriptor, index))

    override fun decodeByteElement(descriptor: StructureDescriptor, index: Int): Byte =
        decodeTaggedByte(getTag(descriptor, index))

    override fun decodeShortElement(descriptor: StructureDescriptor, index: Int): Short =
        decodeTaggedShort(getTag(descriptor, index))

    override fun decodeCharElement(descriptor: StructureDescriptor, index: Int): Char =
        decodeTaggedChar(getTag(descriptor, index))

    override fun decodeIntElement(descriptor: StructureDescriptor, index: Int): Int =
        decodeTaggedInt(getTag(descriptor, index))

    override fun decodeLongElement(descriptor: StructureDescriptor, index: Int): Long =
        decodeTaggedLong(getTag(descriptor, index))

    override fun decodeFloatElement(descriptor: StructureDescriptor, index: Int): Float =
        decodeTaggedFloat(getTag(descriptor, index))

    override fun decodeDoubleElement(descriptor: StructureDescriptor, index: Int): Double =
        decodeTaggedDouble(getTag(descriptor, index))

    override fun decodeStringElement(descriptor: StructureDescriptor, index: Int): String =
        decodeTaggedString(getTag(descriptor, index))

    override fun <T> decodeSerializableElement(
        descriptor: StructureDescriptor,
        index: Int,
        deserializer: ValueDeserializer<T>,
        previousValue: T?,
    ): T = decodeTaggedElement(getTag(descriptor, index)) { decodeSerializableValueOrPrevious(deserializer, previousValue) }

    /**
     * By default previousValue is ignored and the value is decoded afresh.
     */
    protected open fun <T> decodeSerializableValueOrPrevious(deserializer: ValueDeserializer<T>, previousValue: T?): T =
        decodeSerializableValue(deserializer)

    /**
     * Takes the current tag off the stack and hands it to pushTagForInline, which by default
     * pushes it back, so the returned decoder reads with the same tag.
     */
    override fun decodeInline(descriptor: StructureDescriptor): Decoder = pushTagForInline(popTag(), descriptor)

    protected open fun pushTagForInline(tag: Tag, inlineDescriptor: StructureDescriptor): Decoder {
        pushTag(tag)
        return this
    }

    /**
     * Pushes the element's tag so the returned decoder's next primitive read pops it.
     */
    override fun decodeInlineElement(descriptor: StructureDescriptor, index: Int): Decoder =
        pushTagForInline(getTag(descriptor, index), descriptor.getElementDescriptor(index))
}
