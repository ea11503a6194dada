package io.obdavia

import android.os.Bundle
import androidx.navigation.NavArgs
import io.obdavia.setup.fragment.SmartLockMode

/**
 * The setup checklist's arguments: the smart lock's nuki id ("nukiId", required), the mode chosen for it
 * ("smartLockMode", required) and whether it is a Gemini lock ("isGemini", false when not given).
 */
data class SetupChecklistArgs(
    val smartLockMode: SmartLockMode,
    val nukiId: Int,
    val isGemini: Boolean = false
) : NavArgs {

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): SetupChecklistArgs {
            bundle.classLoader = SetupChecklistArgs::class.java.classLoader
            require(bundle.containsKey("nukiId")) { "Required argument \"nukiId\" is missing" }
            val smartLockMode = bundle.getSerializable("smartLockMode") as SmartLockMode?
                ?: throw IllegalArgumentException("Required argument \"smartLockMode\" is missing")
            return SetupChecklistArgs(smartLockMode, bundle.getInt("nukiId"), bundle.getBoolean("isGemini", false))
        }
    }
}
