/*
 * A single-method interface that computes new Long bounds from an event and the current bounds
 * inside BoundsScope.
 */
package io.obdavia

internal fun interface BoundsCalculator {
    fun BoundsScope.calculateBounds(event: BoundsEvent, bounds: Long): Long
}
