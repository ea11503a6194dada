/*
 * Wraps a list of SerializableBase so that the list itself is a SerializableBase, delegating every
 * List call to the wrapped list.
 */
package io.obdavia

internal class ReadOnlyList(
    private val content: List<SerializableBase>
) : SerializableBase(), List<SerializableBase> by content {

    /**
     * Compares the wrapped list with other directly, so it equals any List holding the same
     * elements.
     */
    override fun equals(other: Any?): Boolean = content == other

    override fun hashCode(): Int = content.hashCode()

    override fun toString(): String = content.joinToString(prefix = "[", postfix = "]", separator = ",")

    companion object {
        fun serializer(): Serializer<ReadOnlyList> = ReadOnlyListSerializer
    }

}
