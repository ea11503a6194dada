/*
 * Navigation arguments holding the single flag fromInitialSetup, which can be read from a Bundle
 * through fromBundle.
 */
package io.obdavia

import androidx.navigation.NavArgs

import android.os.Bundle

/**
 * @param fromInitialSetup `false` by default.
 */
data class SmartLockSetupFinishedArgs(
    val fromInitialSetup: Boolean = false,
) : NavArgs {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SmartLockSetupFinishedArgs) return false
        return this.fromInitialSetup == other.fromInitialSetup
    }

    override fun hashCode(): Int {
        return fromInitialSetup.hashCode()
    }

    override fun toString(): String = "SmartLockSetupFinishedFragmentArgs(fromInitialSetup=$fromInitialSetup)"

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): SmartLockSetupFinishedArgs {
            // Sets the bundle's class loader to this class's loader before any value is read from
            // it.
            bundle.classLoader = SmartLockSetupFinishedArgs::class.java.classLoader
            return SmartLockSetupFinishedArgs(
                if (bundle.containsKey("fromInitialSetup")) {
                    bundle.getBoolean("fromInitialSetup")
                } else {
                    false
                },
            )
        }
    }
}
