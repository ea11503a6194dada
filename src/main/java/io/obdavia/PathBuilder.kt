/*
 * Tracks the current position during structured encoding or decoding as a stack of slots and
 * renders it as a path string. Each slot holds a descriptor or a map key, with a parallel index:
 * -1 means no index, -2 marks a key slot, and 0 or more is an element index. push, pushKey and
 * setIndex build the stack, and pop removes a key slot together with the descriptor below it.
 */
package io.obdavia

internal class PathBuilder {
    private var values = arrayOfNulls<Any>(8)
    private var indices = IntArray(8) { -1 }
    private var top = -1

    /**
     * For example, push(classDesc) then setIndex(1) for an element named items, and push(listDesc)
     * then setIndex(0), gives "$.items[0]". Keys render as "['key']".
     */
    fun toPath(): String {
        val result = buildString {
            append("\$")
            for (i in 0..top) {
                val element = values[i]
                if (element is StructureDescriptor) {
                    if (element.kind == DescriptorKind.LIST) {
                        // A list slot prints its index in brackets only after setIndex has run.
                        if (indices[i] != -1) {
                            append("[").append(indices[i]).append("]")
                        }
                    } else {
                        val index = indices[i]
                        if (index >= 0) {
                            append(".").append(element.getElementName(index))
                        }
                    }
                    continue
                } else if (element === NullMarker) {
                    // don't print anything
                    continue
                }
                append("[")
                append("'")
                append(element)
                append("'")
                append("]")
            }
        }
        return result
    }

    /**
     * For a key slot, this clears the slot's marker and drops it, then drops one more slot, the
     * descriptor that owned the key.
     */
    fun pop() {
        if (indices[top] == -2) {
            indices[top] = -1
            top--
        }
        if (top != -1) top--
    }

    fun push(sd: StructureDescriptor) {
        top++
        if (top == values.size) {
            grow()
        }
        values[top] = sd
    }

    /**
     * Only a key slot is replaced, so the key is left out of the path.
     */
    fun markNullSlot() {
        if (indices[top] == -2) values[top] = NullMarker
    }

    /**
     * Called when top equals values.size, so newSize doubles the capacity, for example from 8 to
     * 16. New index slots are filled with -1.
     */
    private fun grow() {
        val newSize = top * 2
        values = values.copyOf(newSize)
        indices = indices.copyOf(newSize).also { it.fill(-1, top, newSize) }
    }

    /**
     * A key on top of another key overwrites it in place, so a map adds at most one key slot.
     */
    fun pushKey(key: Any?) {
        if (indices[top] != -2) {
            top++
            if (top == values.size) {
                grow()
            }
        }
        values[top] = key
        indices[top] = -2 // -2 means that it's a map key
    }

    fun setIndex(index: Int) {
        indices[top] = index
    }

    override fun toString(): String {
        return toPath()
    }

    private object NullMarker
}
