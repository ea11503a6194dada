package io.obdavia

internal object IntArraySearch {
    // Returns the index of value, or -(insertion point + 1) when it is absent.
    @JvmStatic
    fun binarySearch(intArray: IntArray, value: Int): Int {
        // Requires intArray sorted ascending; with duplicates, any matching index may be returned.
        var lo = 0
        var hi: Int = intArray.size - 1
        while (lo <= hi) {
            // ushr keeps the midpoint correct even when lo + hi overflows Int.
            var mid: Int = (lo + hi) ushr 1
            val midVal: Int = intArray[mid]
            if (value > midVal) {
                lo = mid + 1
            } else if (value < midVal) {
                hi = mid - 1
            } else {
                return mid
            }
        }
        return -(lo + 1)
    }
}
