/*
 * Helpers that build read-only or insertion-ordered sets, and shrink small sets to empty or
 * singleton forms.
 */
package io.obdavia

fun <T> setOf(): Set<T> = emptySet()

fun <T> orderedSetOf(vararg elements: T): LinkedHashSet<T> = LinkedHashSet(elements.asList())

fun <T> linkedSetOf(vararg elements: T): Set<T> = LinkedHashSet(elements.asList())

fun <T> setOf(vararg elements: T): Set<T> = if (elements.size > 0) elements.toSet() else setOf()

/**
 * Sizes 0 and 1 get compact replacements; a two-element set comes back unchanged.
 */
fun <T> Set<T>.optimizeReadOnlySet(): Set<T> = when (size) {
    0 -> setOf()
    1 -> java.util.Collections.singleton(iterator().next())
    else -> this
}
