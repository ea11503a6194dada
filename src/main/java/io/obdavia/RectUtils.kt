/*
 * Defines a Y83 built from two positive then two negative infinities, an inclusive range test for
 * offsets, and a KX1 bounding helper.
 */
package io.obdavia

val empty = Y83(
    Float.POSITIVE_INFINITY,
    Float.POSITIVE_INFINITY,
    Float.NEGATIVE_INFINITY,
    Float.NEGATIVE_INFINITY
)

fun Y83.containsOffset(offset: Long) = yD2.m(offset) in i()..j() &&
    yD2.n(offset) in l()..e()

fun KX1.boundingBox(): Y83 {
    val bounds = LX1.c(this)
    return c93.a(
        this.M(bounds.m()),
        this.M(bounds.f())
    )
}
