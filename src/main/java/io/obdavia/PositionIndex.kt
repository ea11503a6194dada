/*
 * Holds the constants ZERO, ONE and TWO, which identity returns unchanged as 0, 1 and 2.
 */
package io.obdavia

class PositionIndex {
    companion object {
        val ZERO: Int = identity(0)
        val ONE: Int = identity(1)
        val TWO: Int = identity(2)

        fun identity(value: Int): Int {
            return value
        }
    }
}
