/*
 * Function from P to R that also tests whether inputs are accepted.
 */
package io.obdavia

interface Predicate<in P, out R> : (P) -> R {
    fun accepts(p: P): Boolean
}
