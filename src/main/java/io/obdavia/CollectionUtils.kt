/*
 * Iterable helpers: size is read only from Collections, without iterating; flatten copies every
 * inner iterable, in order, into a new ArrayList.
 */
package io.obdavia

fun <T> Iterable<T>.sizeOrDefault(defaultSize: Int): Int {
    if (this is Collection<*>) {
        return size
    }
    return defaultSize
}

fun <T> Iterable<T>.sizeOrNull(): Int? {
    if (this is Collection<*>) {
        return this.size
    }
    return null
}

fun <T> Iterable<Iterable<T>>.flatten(): List<T> {
    val list = ArrayList<T>()
    for (iterable in this) {
        list.addAll(iterable)
    }
    return list
}
