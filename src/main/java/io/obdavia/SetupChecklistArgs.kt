package io.obdavia

import android.os.Bundle
import androidx.navigation.NavArgs
import io.obdavia.device_setup_checklist.data.SmartLockMode

/**
 * The setup checklist's arguments: the smart lock's nuki id ("nuki_id", required), the mode chosen for it
 * ("type", required), as the checklist activity's extras and the private/business choice put them, and
 * whether it is a Gemini lock ("isGemini", false when not given).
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
            require(bundle.containsKey("nuki_id")) { "Required argument \"nuki_id\" is missing" }
            val smartLockMode = bundle.getSerializable("type") as SmartLockMode?
                ?: throw IllegalArgumentException("Required argument \"type\" is missing")
            return SetupChecklistArgs(smartLockMode, bundle.getInt("nuki_id"), bundle.getBoolean("isGemini", false))
        }
    }
}
