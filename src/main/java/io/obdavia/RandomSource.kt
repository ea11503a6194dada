package io.obdavia

import java.io.Serializable

/**
 * An abstract source of random numbers.
 *
 */
public abstract class RandomSource {
    /** Returns the next random [Int] value from the random numbers sequence. */
    public abstract fun nextInt(): Int

    /**
     * Returns a random [Int] number between 0 (inclusive) and [until] (exclusive).
     *
     * @param until Upper bound (exclusive) of value to produce.
     */
    public abstract fun nextIntUntil(until: Int): Int

    /** The default source of random numbers. */
    public companion object Default : RandomSource(), Serializable {
        /**
         * Created once with the companion; every call on Default delegates to this instance.
         */
        private val defaultInstance: RandomSource = PlatformSupport.instance.defaultRandom()

        override fun nextInt(): Int = defaultInstance.nextInt()

        /**
         * Checking of until is left to the platform instance.
         */
        override fun nextIntUntil(until: Int): Int = defaultInstance.nextIntUntil(until)
    }
}
