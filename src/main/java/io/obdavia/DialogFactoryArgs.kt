package io.obdavia

import android.os.Bundle
import androidx.navigation.NavArgs

/**
 * The door sensor's "firmware up to date" step's argument: whether the sensor leaves maintenance mode
 * when the step is left ("shouldLeaveMaintenanceMode", false when not given).
 */
data class DialogFactoryArgs(
    val shouldLeaveMaintenanceMode: Boolean = false
) : NavArgs {

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): DialogFactoryArgs {
            bundle.classLoader = DialogFactoryArgs::class.java.classLoader
            return DialogFactoryArgs(bundle.getBoolean("shouldLeaveMaintenanceMode", false))
        }
    }
}
