/*
 * Keeps the first descriptor, swapping whenever the visibility comparison is negative (null counts
 * as 0); empty input throws.
 */
package io.obdavia

internal fun selectLowestVisibility(descriptors: Collection<pE>): pE {
    var result: pE? = null
    for (descriptor in descriptors) {
        if (result == null || (tk0.d(result.getVisibility(), descriptor.getVisibility()) ?: 0) < 0) {
            result = descriptor
        }
    }
    return result!!
}
