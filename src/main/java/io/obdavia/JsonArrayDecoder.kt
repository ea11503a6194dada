/*
 * Decodes a JSON array in order. Each element's tag is its index as a string, and getElement
 * parses that tag back to fetch the element.
 */
package io.obdavia

internal class JsonArrayDecoder(json: Json2, private val array: ReadOnlyList) : JsonElementDecoder(json, array, null) {
    private val size: Int = array.size
    private var index: Int = -1

    override fun elementTag(descriptor: StructureDescriptor, index: Int): String = index.toString()

    override fun getArray(): ReadOnlyList = array

    /**
     * For a size of 3, successive calls return 0, 1, 2, then -1. An empty array gives -1 at once.
     */
    override fun decodeElementIndex(descriptor: StructureDescriptor): Int {
        // -1 signals that all elements have been read
        return if(index < size - 1) ++index else -1
    }

    override fun getElement(tag: String): SerializableBase = array[tag.toInt()]
}
