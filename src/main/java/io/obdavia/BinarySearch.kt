package io.obdavia

import androidx.collection.IntList

/**
 * Searches the specified list for the specified [element] value using the binary search algorithm.
 * The list must be sorted prior to making this call.
 *
 * If it is not sorted, the results are undefined. If the list contains multiple elements with
 * the specified value, there is no guarantee which one will be found.
 *
 * @param element the value to search for.
 * @param fromIndex the start of the range (inclusive) to search in.
 * @param toIndex the end of the range (exclusive) to search in.
 *
 * @return index of the search key, if it is contained in the list; otherwise, `(-(insertion point) - 1)`.
 * The insertion point is defined as the point at which the key would be inserted into the list:
 * the index of the first element in the range greater than the key,
 * or [toIndex] if all elements in the range are less than the specified key.
 * Note that this guarantees that the return value will be &gt;= 0 if and only if the key is found.
 */
internal fun IntList.binarySearch(element: Int, fromIndex: Int = 0, toIndex: Int = size): Int {
    // The range is checked before any search, so a bad range throws even on an empty list.
    // fromIndex == toIndex is a valid empty range and returns -(fromIndex + 1).
    if (fromIndex > toIndex) {
        throw IllegalArgumentException("fromIndex($fromIndex) > toIndex($toIndex)")
    }
    if (fromIndex < 0) {
        throw IndexOutOfBoundsException("Index out of range: $fromIndex")
    }
    if (toIndex > size) {
        throw IndexOutOfBoundsException("Index out of range: $toIndex")
    }
    var low = fromIndex
    var high = toIndex - 1
    while (low <= high) {
        val mid = (low + high).ushr(1) // safe from overflows
        val midVal = get(mid)
        when {
            midVal < element -> low = mid + 1  // Key is in the upper half
            midVal > element -> high = mid - 1 // Key is in the lower half
            else -> return mid             // Key found at index mid
        }
    }
    // Example: searching 5 in [1, 3, 7] ends with low = 2 and returns -3; the caller gets the
    // insertion point back as -(-3) - 1 = 2.
    return -(low + 1) // Key not found
}
