/*
 * Appends chars to an array whose initial contents all count as filled. It grows storage as needed
 * and returns a copy trimmed to the filled length.
 */
package io.obdavia

internal class CharArrayBuilder : GrowableBuffer<CharArray> {
    private var buffer: CharArray
    private var length: Int

    internal constructor(bufferWithData: CharArray) {
        this.buffer = bufferWithData
        length = bufferWithData.size
        ensureCapacity(10)
    }

    override fun ensureCapacity(requiredCapacity: Int) {
        if (buffer.size < requiredCapacity)
            // Grows by at least doubling: a 6-char array that needs 10 slots becomes 12 slots.
            buffer = buffer.copyOf(maxOf(requiredCapacity, buffer.size * 2))
    }

    override fun size(): Int {
        return length
    }

    fun append(c: Char) {
        ensureCapacity()
        buffer[size()] = c
        ++length
    }

    override fun toArray(): CharArray {
        return buffer.copyOf(size())
    }
}
