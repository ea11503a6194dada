package io.obdavia

import android.os.Bundle
import androidx.navigation.NavArgs

/**
 * The firmware transfer screen's argument: whether the transfer starts over from the beginning
 * ("restartFlag", false when not given).
 */
data class TransferFragmentArgs(
    val restartFlag: Boolean = false
) : NavArgs {

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): TransferFragmentArgs {
            bundle.classLoader = TransferFragmentArgs::class.java.classLoader
            return TransferFragmentArgs(bundle.getBoolean("restartFlag", false))
        }
    }
}
