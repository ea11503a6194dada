/*
 * Applies the connected-network constraint to work: only specs that require NetworkType.CONNECTED
 * are tracked, and they stay blocked while the network is disconnected or not validated.
 */
package io.obdavia

import androidx.work.NetworkType
import androidx.work.impl.model.WorkSpec

class NetworkConnectedController(tracker: ConstraintTracker<NetworkState>) :
    ConstraintController<NetworkState>(tracker) {
    override fun hasConstraint(workSpec: WorkSpec): Boolean {
        return (workSpec.constraints.requiredNetworkType == NetworkType.CONNECTED)
    }

    override fun isConstrained(value: NetworkState): Boolean {
        return (!value.isConnected ||
                !value.isValidated)
    }

}
