/*
 * Converts between sp and dp using two parallel lookup tables, interpolating linearly between
 * entries in either direction. Both arrays must have the same nonzero length, and the binary
 * search needs each to be sorted ascending. Equality, hashing and toString use the array contents
 * rather than array identity.
 */
package io.obdavia

import kotlin.math.abs
import kotlin.math.sign

class FontScaleConverter(val fromSpValues: FloatArray, val toDpValues: FloatArray) :
    FontScale {
    init {
        require(fromSpValues.size == toDpValues.size && fromSpValues.size != 0) {
            "Array lengths must match and be nonzero"
        }
    }

    override fun convertSpToDp(sp: Float): Float {
        return interpolate(sp, fromSpValues, toDpValues)
    }

    override fun convertDpToSp(dp: Float): Float {
        return interpolate(dp, toDpValues, fromSpValues)
    }

    override fun equals(obj: Any?): Boolean {
        if (this === obj) return true
        if (obj == null) return false
        if (obj !is FontScaleConverter) return false
        return (fromSpValues.contentEquals(obj.fromSpValues) &&
            toDpValues.contentEquals(obj.toDpValues))
    }

    override fun hashCode(): Int {
        var result = fromSpValues.contentHashCode()
        result = 31 * result + toDpValues.contentHashCode()
        return result
    }

    override fun toString(): String {
        return ("FontScaleConverter{" +
            "fromSpValues=" + fromSpValues.contentToString() + ", " +
            "toDpValues=" + toDpValues.contentToString() +
            "}")
    }

    companion object {
        /**
         * Searches on the absolute value and reapplies the sign at the end, so negative input
         * mirrors positive input.
         */
        fun interpolate(sourceValue: Float, sourceValues: FloatArray, targetValues: FloatArray): Float {
            val absSourceValue = abs(sourceValue)
            val signum = sign(sourceValue)
            var index = sourceValues.binarySearch(absSourceValue)
            var interpolated: Float
            if (index >= 0) {
                interpolated = targetValues[index]
            } else {
                // Turns binarySearch's negative result into the insertion point, e.g. -3 gives
                // index 2, so the value lies between entries 1 and 2.
                index = -(index + 1)
                if (index - 1 >= sourceValues.size - 1) {
                    // Beyond the table: scale linearly by the last ratio
                    val a = sourceValues[sourceValues.size - 1]
                    // This uses the signed sourceValue, so no sign needs reapplying, e.g. a last
                    // entry of 100 to 200 maps 150 to 300 and a zero last source gives 0.
                    val b = targetValues[sourceValues.size - 1]
                    return if (a == 0f) 0f else sourceValue * (b / a)
                } else if (index - 1 == -1) {
                    return signum * LinearInterpolator.interpolate(
                        0f,
                        targetValues[index],
                        0f,
                        sourceValues[index],
                        absSourceValue,
                    )
                }
                interpolated = LinearInterpolator.interpolate(
                    targetValues[index - 1],
                    targetValues[index],
                    sourceValues[index - 1],
                    sourceValues[index],
                    absSourceValue,
                )
            }
            return signum * interpolated
        }
    }
}
