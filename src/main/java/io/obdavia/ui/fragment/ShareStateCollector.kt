/*
 * Suspends while collecting closeEvent from the result of ShareInviteCodeFragment.on, forwarding
 * each value to a ShareStateFlowCollector.
 */
package io.obdavia.ui.fragment

import kotlinx.coroutines.CoroutineScope

class ShareStateCollector(private val fragment: ShareInviteCodeFragment) {
    suspend fun collectShareState(scope: CoroutineScope) {
        ShareInviteCodeFragment.on(fragment)
            .closeEvent
            .collect(ShareStateFlowCollector(fragment))
    }
}
