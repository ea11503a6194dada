package io.obdavia

/**
 * Within this package this shadows the standard to and yields a Pair.
 */
infix fun <A, B> A.to(that: B): Pair<A, B> = Pair(this, that)
