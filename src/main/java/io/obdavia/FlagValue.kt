package io.obdavia

abstract class FlagValue {

    abstract val mask: Int

    override fun toString(): String {
        // Yields the bare class name, such as "AllFlags".
        return this::class.java.simpleName
    }

    /**
     * [FlagValue] whose mask keeps the bits of maskA from [LockStateFlags.flags] and clears
     * those of maskB and maskC.
     */
    class AllFlags private constructor() : FlagValue() {
        companion object {
            /**
             * The constructors are private, so ALL and NONE are the only instances and can be
             * compared by identity.
             */
            val ALL = AllFlags()
            /**
             * Computed once, when the companion is first initialized.
             */
            val ALL_MASK = run {
                LockStateFlags.flags.run {
                    maskA and maskB.inv() and maskC.inv()
                }
            }
        }

        override val mask: Int
            get() = ALL_MASK
    }

    /**
     * Special [FlagValue] that contains no flag values set.
     */
    class NoFlags private constructor() : FlagValue() {
        companion object {
            val NONE = NoFlags()
        }

        override val mask: Int
            get() = 0
    }
}
