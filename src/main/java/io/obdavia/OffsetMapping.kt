/*
 * Converts offsets between original and transformed positions, each direction in a plain and a
 * clamped form.
 */
package io.obdavia

interface OffsetMapping {

    fun originalToTransformed(offset: Int): Int

    fun transformedToOriginal(offset: Int): Int

    fun originalToTransformedClamped(offset: Int): Int

    fun transformedToOriginalClamped(offset: Int): Int
}
