package io.obdavia

/**
 * Callback that receives [PointerSegment] instances one by one.
 */
public fun interface SegmentVisitor {

    /**
     * @param segment The visited [PointerSegment].
     * @param index The index of the [segment].
     */
    public fun onSegment(segment: PointerSegment<*>, index: Int)
}
