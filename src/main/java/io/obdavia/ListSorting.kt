/*
 * Sorts mutable lists in place, skipping the sort call when there are fewer than two elements.
 */
package io.obdavia

import java.util.Collections
import java.util.Comparator

public fun <T: Comparable<T>> MutableList<T>.sortComparable() {
    if (size > 1) Collections.sort(this)
}

public fun <T> MutableList<T>.sortWith(comparator: Comparator<in T>) {
    if (size > 1) Collections.sort(this, comparator)
}
