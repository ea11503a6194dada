package io.obdavia

import android.os.Bundle
import androidx.navigation.NavArgs

/**
 * The auto unlock intro screen's argument: whether it is shown to activate auto unlock
 * ("isActivation", false when not given).
 */
data class AutoUnlockIntroArgs(
    val isActivation: Boolean = false
) : NavArgs {
    fun toBundle(): Bundle = Bundle().apply { putBoolean("isActivation", isActivation) }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): AutoUnlockIntroArgs {
            bundle.classLoader = AutoUnlockIntroArgs::class.java.classLoader
            return AutoUnlockIntroArgs(bundle.getBoolean("isActivation", false))
        }
    }
}
