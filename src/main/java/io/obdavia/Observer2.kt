/*
 * Declares a single-method callback that takes one value and can be written as a Kotlin lambda.
 */
package io.obdavia

fun interface Observer2<T> {
    fun accept(value: T)
}
