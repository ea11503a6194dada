/*
 * Returns the largest of one or more ints.
 */
package io.obdavia

open class MaxMath : BaseMath() {
    companion object {
        @JvmStatic
        fun max(
            a: Int,
            vararg other: Int,
        ): Int {
            // Starting from a means an empty vararg returns a; for example, max(3, 7, 5) gives 7.
            var re = a
            for (bi in other) {
                re = Math.max(re, bi)
            }
            return re
        }
    }
}
