/*
 * Supplies NavDirections for the opener pairing and order-free bridge screens. Each one pairs a
 * navigation action id with a fresh Bundle that holds the id under the "nuki_id" key. The
 * companion functions only wrap the constructors.
 */
package io.obdavia.bridge.initial

import android.os.Bundle
import androidx.navigation.NavDirections
import io.obdavia.R

class InitialNavigationDirections {

    data class ShowOpenerPairing(val openerId: Int) : NavDirections {
        override val actionId: Int get() = R.id.openerPairingConnecting
        /**
         * The "nuki_id" key must match the argument name the opener pairing screen reads (PairingArgs).
         */
        override val arguments: Bundle get() = Bundle().also { bundle ->
            bundle.putInt("nuki_id", openerId)
        }
    }

    data class ShowBridgeDoorOrderFree(val nukiId: Int) : NavDirections {
        override val actionId: Int get() = R.id.pairingOrderFreeFragment
        /**
         * Uses the same "nuki_id" key as ShowOpenerPairing. A new Bundle is built on every access
         * to this getter.
         */
        override val arguments: Bundle get() = Bundle().also { bundle ->
            bundle.putInt("nuki_id", nukiId)
        }
    }

    companion object {
        fun actionOpenerPairing(openerId: Int): NavDirections = ShowOpenerPairing(openerId)
        fun actionOrderFreeBridge(nukiId: Int): NavDirections = ShowBridgeDoorOrderFree(nukiId)
    }
}
