package io.obdavia

/**
 * Within this package this shadows the standard to and yields a ResultPair.
 */
infix fun <A, B> A.to(that: B): ResultPair<A, B> = ResultPair(this, that)
