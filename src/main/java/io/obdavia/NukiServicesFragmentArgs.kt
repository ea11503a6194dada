package io.obdavia

import android.os.Bundle
import androidx.navigation.NavArgs

/** The device and security PIN the device settings open the services screen with. */
data class NukiServicesFragmentArgs(
        val nukiId: Int = -1,
        val pin: Int = 0
) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): NukiServicesFragmentArgs {
            bundle.classLoader = NukiServicesFragmentArgs::class.java.classLoader
            return NukiServicesFragmentArgs(
                    bundle.getInt("nuki_id", -1),
                    bundle.getInt("security_pin", 0)
            )
        }
    }
}
