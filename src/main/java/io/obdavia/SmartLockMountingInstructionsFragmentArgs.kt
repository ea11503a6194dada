/*
 * Rebuilds the navigation argument from a Bundle and requires a non-null step string.
 */
package io.obdavia

import android.os.Bundle

import androidx.navigation.NavArgs

/** The mounting instructions step's argument: which instruction it shows (selectPlateA, mountPlateB, insertKey, …). */
class SmartLockMountingInstructionsFragmentArgs(
    val step: String
) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): SmartLockMountingInstructionsFragmentArgs {
            // Sets the bundle's class loader before any value is read from it.
            bundle.classLoader = SmartLockMountingInstructionsFragmentArgs::class.java.classLoader
            // An absent key and a key holding null fail with different messages: this check
            // catches the first case, and the elvis throw below catches the second.
            if (!bundle.containsKey("step")) {
                throw IllegalArgumentException("Required argument \"step\" is missing and does not have an android:defaultValue")
            }
            val step = bundle.getString("step")
                ?: throw IllegalArgumentException("Argument \"step\" is marked as non-null but was passed a null value.")
            return SmartLockMountingInstructionsFragmentArgs(step)
        }
    }
}
