/*
 * Stores nothing as null, one element directly, or several in an ArrayList of initial capacity 4,
 * so plus allocates a list only when a second element arrives.
 */
package io.obdavia

@JvmInline
value class InlineList<E>(private val holder: Any? = null) {

    fun plus(element: E): InlineList<E> {

        if (holder == null) {
            return InlineList(element)
        }
        if (holder is ArrayList<*>) {
            (holder as ArrayList<E>).add(element)
            return InlineList(holder)
        }
        val arrayList = ArrayList<E>(4)
        arrayList.add(holder as E)
        arrayList.add(element)
            return InlineList(arrayList)

    }
}
