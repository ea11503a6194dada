/*
 * Holds back work that requires a metered network. A WorkSpec is subject to this controller only
 * when it asks for NetworkType.METERED, and such work stays blocked while the network is
 * disconnected or unmetered.
 */
package io.obdavia

import androidx.work.Logger

class NetworkMeteredController(tracker: ConstraintTracker<NetworkState>) : ConstraintController<NetworkState>(tracker) {

    override fun hasConstraint(workSpec: WorkSpec): Boolean {
        return workSpec.constraints.requiredNetworkType == NetworkType.METERED
    }

    override fun isConstrained(value: NetworkState): Boolean {
        return !value.isConnected || !value.isMetered
    }

    companion object {
        val TAG: String = Logger.tagWithPrefix("NetworkMeteredCtrlr")
    }
}
