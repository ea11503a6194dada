/*
 * A singleton flow collector that discards every value it receives.
 */
package io.obdavia

import kotlinx.coroutines.flow.FlowCollector

internal object IgnoringCollector : FlowCollector<Any?> {

    override suspend fun emit(value: Any?) {
        // Do nothing
    }
}
