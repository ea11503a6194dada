package io.obdavia.bridge.initial

import android.os.Bundle
import io.obdavia.NavDirections
import io.obdavia.R

/**
 * Hand-written destinations whose bundle keys must match the argument names the target screens
 * read.
 */
class InitialNavigationDirections {

    data class ShowOpenerPairing(val openerId: Int) : NavDirections {
        override fun getDestinationId() = R.id.openerPairingConnecting
        /**
         * The "opener_id" key must match the argument name the opener pairing screen reads.
         */
        override fun toBundle(): Bundle = Bundle().also { bundle ->
            bundle.putInt("opener_id", openerId)
        }
    }

    data class ShowBridgeDoorOrderFree(val nukiId: Int) : NavDirections {
        override fun getDestinationId() = R.id.pairingOrderFreeFragment
        /**
         * The "nuki_id" key must match the argument name the order-free screen reads.
         */
        override fun toBundle(): Bundle = Bundle().also { bundle ->
            bundle.putInt("nuki_id", nukiId)
        }
    }

    companion object {
        fun showOpenerPairing(openerId: Int): NavDirections = ShowOpenerPairing(openerId)
        fun showBridgeDoorOrderFree(nukiId: Int): NavDirections = ShowBridgeDoorOrderFree(nukiId)
    }
}
