/*
 * Single-value callback; as a fun interface, it can be implemented directly by a Kotlin lambda.
 */
package io.obdavia

fun interface Listener2<in T> {
    fun accept(value: T)
}
