/*
 * Models an arithmetic sequence of longs whose last element is snapped onto the step grid within
 * the inclusive bound, and iterates it through the standard library's progression.
 */
package io.obdavia

public open class LongProgression
    internal constructor (
            start: Long,
            endInclusive: Long,
            step: Long
    ) : Iterable<Long> 
{
    init {
        // A zero step would never advance, so construction fails before any property is set.
        if (step == 0.toLong()) throw kotlin.IllegalArgumentException("Step must be non-zero.")
        if (step == Long.MIN_VALUE) throw kotlin.IllegalArgumentException("Step must be greater than Long.MIN_VALUE to avoid overflow on negation.")
    }

    /**
     * The first element in the progression.
     */
    public val first: Long = start

    /**
     * The last element in the progression.
     */
    public val last: Long = kotlin.ranges.LongProgression.fromClosedRange(start, endInclusive, step).last

    /**
     * The step of the progression.
     */
    public val step: Long = step

    // Rebuilds a standard progression from first, last and step; start 1, end 10 and step 4 give
    // last 9 and elements 1, 5, 9.
    override fun iterator(): LongIterator = kotlin.ranges.LongProgression.fromClosedRange(first, last, step).iterator()

    public companion object
}
