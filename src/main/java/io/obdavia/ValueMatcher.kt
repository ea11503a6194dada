/*
 * A single-method test on a value that may be null, so it can be written as a lambda.
 */
package io.obdavia

fun interface ValueMatcher {
    fun matches(value: Any?): Boolean
}
