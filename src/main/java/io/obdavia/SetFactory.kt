/*
 * Builds MutableElementSet instances: one shared empty set created with capacity 0, a new set per
 * newSet call, and a set seeded with two elements.
 */
package io.obdavia

/**
 * Helper for set construction.
 */
object SetFactory {
    val empty: MutableElementSet<Any> = MutableElementSet<Any>(0)

    fun <E> newSet(): MutableElementSet<E> = MutableElementSet<E>()
    fun <E> setOfPair(element1: E, element2: E): MutableElementSet<E> = MutableElementSet<E>(2).apply {
        add(element1)
        add(element2)
    }
}
