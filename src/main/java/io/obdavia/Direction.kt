/*
 * Holds direction constants. toDirection returns its argument unchanged, so NEGATIVE_DIRECTION is
 * -1 and POSITIVE_DIRECTION is 1, and negativeDirection reads NEGATIVE_DIRECTION.
 */
package io.obdavia

internal class Direction {
    public companion object {
        public val NEGATIVE_DIRECTION: Int = toDirection(-1)

        public val POSITIVE_DIRECTION: Int = toDirection(1)

        /**
         * The negative direction value.
         */
        public val negativeDirection: Int
            get() = NEGATIVE_DIRECTION

        public fun toDirection(value: Int): Int = value
    }
}
