package io.obdavia

import android.os.Bundle
import androidx.navigation.NavArgs

/**
 * The smart hosting subscription success screen's argument: whether the subscription is smart hosting
 * on its own ("isStandaloneSmartHosting", false when not given).
 */
data class SmartHostingSubscriptionSuccessFragmentArgs(
    val isStandaloneSmartHosting: Boolean = false
) : NavArgs {

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): SmartHostingSubscriptionSuccessFragmentArgs {
            bundle.classLoader = SmartHostingSubscriptionSuccessFragmentArgs::class.java.classLoader
            return SmartHostingSubscriptionSuccessFragmentArgs(bundle.getBoolean("isStandaloneSmartHosting", false))
        }
    }
}
