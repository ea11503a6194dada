/*
 * A global EnabledStateSource that forwards to a replaceable provider.
 */
package io.obdavia

import androidx.compose.runtime.State

object DefaultFeatureFlags : EnabledStateSource {
    /**
     * This is read on every getEnabledFlow call, so reassigning it changes later calls but not
     * State objects already returned.
     */
    @JvmField
    var provider: EnabledStateSource = DefaultEnabledStateSource()

    override fun getEnabledFlow(): State<Boolean> =
        provider.getEnabledFlow()
}
