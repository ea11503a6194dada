/*
 * Composable body that reads both State values and renders the fragment's
 * ShareInviteCodeScreenCompose with them, inside optional trace events.
 */
package io.obdavia.ui.fragment

import androidx.compose.runtime.Composer
import io.obdavia.ButtonsData
import io.obdavia.ComposerTracing
import io.obdavia.State
import io.obdavia.viewmodel.ShareInviteCodeViewModel

class ScreenContent(
    private val fragment: ShareInviteCodeFragment,
    private val inviteCodeState: State<ShareInviteCodeViewModel.InviteCodeData>,
    private val actionState: State<ButtonsData>
) : Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, value: Int) {
        // Skips when the flags pass this mask test and the composer may skip; the states are not
        // read then.
        if ((value and 0xb) == 2 && composer.isSkipping()) {
            composer.skipToGroupEnd()
            return
        }
        if (ComposerTracing.isTraceInProgress()) {
            ComposerTracing.traceEventStart(
                366770293, value, -1,
                "io.obdavia.ui.fragment.ShareInviteCodeFragment.onCreateView.<anonymous>.<anonymous>.<anonymous> (ShareInviteCodeFragment.kt:157)"
            )
        }
        // Both states are read on each run, so the screen gets their current values every time it
        // is composed.
        fragment.ShareInviteCodeScreenCompose(inviteCodeState.value, actionState.value, composer, 584)
        if (ComposerTracing.isTraceInProgress()) {
            ComposerTracing.traceEventEnd()
        }
    }
}
