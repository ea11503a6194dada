/*
 * Click callback that hands the invite code to fragment.onCodeDialogResult; null data or a null
 * code makes it a no-op.
 */
package io.obdavia.ui.fragment

import io.obdavia.viewmodel.ShareInviteCodeViewModel

class CopyClickHandler(
    private val inviteCodeData: ShareInviteCodeViewModel.InviteCodeData?,
    private val fragment: ShareInviteCodeFragment
) : () -> Unit {
    override fun invoke() {
        inviteCodeData?.inviteCode?.let { fragment.onCodeDialogResult(it) }
    }
}
