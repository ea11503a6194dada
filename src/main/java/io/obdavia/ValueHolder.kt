/*
 * Holds a mutable ValueRecord; mergeValue defaults to returning null.
 */
package io.obdavia

interface ValueHolder {
    var value: ValueRecord

    fun mergeValue(
        previous: ValueRecord,
        current: ValueRecord,
        applied: ValueRecord
    ): ValueRecord? = null
}
