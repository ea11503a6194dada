/*
 * Open internal class exposing one mutable map from string keys to integer counts, backed by a
 * HashMap.
 */
package io.obdavia

internal open class CounterMap {
    val counts: MutableMap<String, Int> = HashMap()
}
