/*
 * Flow collector that calls the fragment's onBackPressedStatic on every emission, whatever the
 * value.
 */
package io.obdavia.ui.fragment

import io.obdavia.FlowEmitter

class ShareStateFlowCollector<T>(
    private val fragment: ShareInviteCodeFragment
) : FlowEmitter<T> {
    override suspend fun emit(value: T) {
        // A non-Boolean value throws ClassCastException here before reaching the fragment.
        onFlowEmit(value as Boolean)
    }

    suspend fun onFlowEmit(value: Boolean) {
        fragment.onBackPressedStatic()
    }
}
