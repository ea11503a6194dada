/*
 * Collects Long values into an array that grows on demand, starting from the given array with all
 * of its slots counted as filled. build returns a copy trimmed to size.
 */
package io.obdavia

class LongArrayBuilder(bufferWithData: LongArray) : GrowableBuffer<LongArray>() {
    private var elements: LongArray = bufferWithData
    override var size: Int = elements.size
        private set

    init {
        ensureCapacity(10)
    }

    override fun ensureCapacity(requiredCapacity: Int) {
        if (elements.size < requiredCapacity) {
            // At capacity 10, a requirement of 11 grows the array to 20, and a requirement of 25
            // grows it to 25.
            elements = elements.copyOf(requiredCapacity.coerceAtLeast(elements.size * 2))
        }
    }

    fun add(c: Long) {
        ensureCapacity()
        elements[size++] = c
    }

    override fun build(): LongArray = elements.copyOf(size)
}
