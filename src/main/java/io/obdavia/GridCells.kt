/*
 * Sealed grid sizing, where Adaptive holds a minimum cell size and Fixed holds a cell count, each
 * with value equality.
 */
package io.obdavia

import androidx.compose.ui.unit.Dp

sealed class GridCells {
    class Adaptive(val minSize: Dp) : GridCells() {

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            // Compares exact runtime classes, so only another Adaptive with an equal minSize is
            // equal.
            if (other?.javaClass != Adaptive::class.java) return false
            other as Adaptive
            return minSize == other.minSize
        }

        override fun hashCode(): Int = minSize.hashCode()
    }
    class Fixed(val count: Int) : GridCells() {

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other?.javaClass != Fixed::class.java) return false

            other as Fixed

            return count == other.count
        }

        /**
         * The count itself is the hash, which matches equals.
         */
        override fun hashCode(): Int = count
    }
}
