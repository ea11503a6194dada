/*
 * Grows a double array as values are appended. The array passed in counts as already filled, so
 * size starts at its length.
 */
package io.obdavia

import kotlin.math.max

internal class DoubleArrayBuilder(
    bufferWithData: DoubleArray
) : GrowableBuffer<DoubleArray>() {
    private var data = bufferWithData
    private var size = data.size

    init {
        // A shorter array grows to max(10, 2 × length). For example, 3 elements become a capacity
        // of 10 with size still 3.
        ensureCapacity(10)
    }

    override fun ensureCapacity(requiredCapacity: Int) {
        if (data.size < requiredCapacity) {
            // Capacity doubles unless more is needed. For example, a capacity of 10 and a
            // requirement of 11 give 20.
            data = data.copyOf(max(requiredCapacity, data.size * 2))
        }
    }

    override fun size(): Int = size

    fun append(c: Double) {
        ensureCapacity()
        data[size++] = c
    }

    override fun toArray(): DoubleArray {
        // Returns only the filled part, as a copy.
        return data.copyOf(size)
    }
}
