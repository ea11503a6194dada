/*
 * Works out where a range packed into a Long lies after another range is deleted, by adjusting its
 * first and last bounds and repacking them with RangeUtils.create.
 */
package io.obdavia

fun subtractRange(target: Long, deleted: Long): Long {
    var first = RangeUtils.getFirst(target)
    var last = RangeUtils.getLast(target)
    // Cases in order: if deleted contains target, target collapses to the deletion start; if
    // target contains deleted, the end drops by the deleted length; otherwise the end is cut back
    // to the deletion start, or, if first lies within deleted, the start moves there and the end
    // drops.
    if (RangeUtils.overlaps(deleted, target)) {
        if (RangeUtils.contains(deleted, target)) { // full overlap
            first = RangeUtils.getFirst(deleted)
            last = first
        } else if (RangeUtils.contains(target, deleted)) {
            last -= RangeUtils.getLength(deleted)
        } else if (!RangeUtils.isWithin(deleted, first)) { // partial overlap
            last = RangeUtils.getFirst(deleted)
        } else {
            first = RangeUtils.getFirst(deleted)
            last -= RangeUtils.getLength(deleted)
        }
    } else if (last > RangeUtils.getFirst(deleted)) { // no overlap
        first -= RangeUtils.getLength(deleted)
        last -= RangeUtils.getLength(deleted)
    }
    return RangeUtils.create(first, last)
}
