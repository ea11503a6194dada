/*
 * Passes start, stop and fraction to Mb2.b, then returns ar.c of that result.
 */
package io.obdavia

fun lerp(start: Float, stop: Float, fraction: Float): Float {
    return ar.c(Mb2.b(start, stop, fraction))
}
