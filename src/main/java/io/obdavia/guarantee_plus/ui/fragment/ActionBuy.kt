/*
 * Builds the navigation directions for the buy action. create returns an ActionBuySuccess whose
 * actionId is the buy action resource and whose arguments bundle carries the
 * redeemed-activation-code flag under one key, so the destination can read it.
 */
package io.obdavia.guarantee_plus.ui.fragment

import android.os.Bundle
import androidx.navigation.NavDirections
import io.obdavia.ResourceIds9

class ActionBuy private constructor() {

      class ActionBuySuccess(val hasRedeemedActivationCode: Boolean = false) :
        NavDirections {
        override val actionId: Int =
            ResourceIds9.a_buy
        /**
         * A new Bundle is built on every read, so two callers never share or change one instance.
         */
        override val arguments: Bundle
            get() {
                val result = Bundle()
                result.putBoolean("has_redeemed_activation_code", this.hasRedeemedActivationCode)
                return result
            }

        override fun equals(other: Any?): Boolean {
            if (this === other) {
                return true
            }
            if (other !is ActionBuySuccess) {
                return false
            }

            return hasRedeemedActivationCode == other.hasRedeemedActivationCode
        }

        override fun hashCode(): Int {
            return hasRedeemedActivationCode.hashCode()
        }

        override fun toString(): String {
            return "ActionBuySuccess(hasRedeemedActivationCode=$hasRedeemedActivationCode)"
        }
    }

    companion object {
        fun create(hasRedeemedActivationCode: Boolean = false): NavDirections =
            ActionBuySuccess(hasRedeemedActivationCode)
    }
}
