/*
 * Navigation arguments holding an activation code, rebuilt from a Bundle by fromBundle with the
 * same default as the constructor.
 */
package io.obdavia

import android.os.Bundle
import androidx.navigation.NavArgs

data class SmartHostingSubscriptionRedeemCodeFragmentArgs(
        val activationCode : String = ""
) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): SmartHostingSubscriptionRedeemCodeFragmentArgs {
            // Sets the bundle's class loader to this class's loader before any value is read.
            bundle.classLoader =
                    SmartHostingSubscriptionRedeemCodeFragmentArgs::class.java.classLoader
            val __activationCode: String?
            if (bundle.containsKey("activation_code")) {
                __activationCode = bundle.getString("activation_code")
                // A key that is present but holds null is rejected rather than replaced by the
                // default.
                if (__activationCode == null) {
                    throw IllegalArgumentException(
                            "Argument \"activation_code\" is marked as non-null but was passed a null value.")
                }
            } else {
                // A missing key falls back to the constructor's default.
                __activationCode = ""
            }
            return SmartHostingSubscriptionRedeemCodeFragmentArgs(__activationCode)
        }
    }
}
