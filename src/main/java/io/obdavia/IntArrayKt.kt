/*
 * Treats an IntArray as two halves. In a size-6 array, second-half index 1 maps to element 4.
 */
package io.obdavia

val IntArray.halfLength: Int
    get() = this.size / 2

fun IntArray.getFromSecondHalf(index: Int): Int {
    val secondHalfIndex = index + this.halfLength
    return this[secondHalfIndex]
}

fun IntArray.setInSecondHalf(index: Int, value: Int) {
    this[index + halfLength] = value
}

fun IntArray.asIntArray(): IntArray {
    return this
}
