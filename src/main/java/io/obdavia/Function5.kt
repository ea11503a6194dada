/*
 * A generic five-argument function type whose result type R is carried through GenericMarker.
 */
package io.obdavia

interface Function5<in P1, in P2, in P3, in P4, in P5, out R> : GenericMarker<R> {
    fun invoke(first: P1, second: P2, third: P3, fourth: P4, fifth: P5): R
}
