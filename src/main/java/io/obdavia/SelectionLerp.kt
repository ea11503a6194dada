/*
 * Blends two pairs by interpolating first with first and second with second, at the same fraction.
 */
package io.obdavia

/**
 * Linearly interpolate between two [ValuePair]s.
 */
fun lerp(start: ValuePair, stop: ValuePair, fraction: Float): ValuePair {
    return ValuePair(
        lerp(start.first, stop.first, fraction),
        lerp(start.second, stop.second, fraction)
    )
}
