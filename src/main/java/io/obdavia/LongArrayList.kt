/*
 * Growable buffer of unsigned longs that starts from a given array and makes room for at least 10
 * entries. build returns a copy trimmed to size.
 */
package io.obdavia

class LongArrayList(bufferWithData: UnsignedLongArray) : GrowableBuffer<UnsignedLongArray>() {
    var buffer: UnsignedLongArray = bufferWithData
        private set

    /**
     * Every element of the initial array counts as data.
     */
    var size: Int = bufferWithData.size
        private set

    init {
        ensureCapacity(10)
    }

    override fun build(): UnsignedLongArray = trimmedCopy()

    override fun ensureCapacity(requiredCapacity: Int) {
        if (buffer.size < requiredCapacity) {
            val oldBuffer = buffer
            // Grows to twice the old size unless more is needed: a size of 10 that needs 11
            // becomes 20, and one that needs 25 becomes 25.
            buffer = oldBuffer.copyOf(maxOf(requiredCapacity, oldBuffer.size * 2))
        }
    }

    override fun size(): Int = size

    fun add(value: Long) {
        ensureCapacity()
        buffer[size++] = value
    }

    fun trimmedCopy(): UnsignedLongArray = buffer.copyOf(size())
}
