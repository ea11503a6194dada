/*
 * Supplies a shared zero-capacity empty IntList and builds lists presized to the given varargs, in
 * order.
 */
package io.obdavia

import androidx.collection.IntList
import androidx.collection.MutableIntList

object IntListFactory {

    val empty: IntList = MutableIntList(0)

    fun intListOf(vararg elements: Int): IntList {
        val list = MutableIntList(elements.size)
        list.addAll(elements)
        return list
    }
}
