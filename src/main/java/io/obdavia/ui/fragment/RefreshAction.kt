/*
 * Callback that calls dismissBottomSheet on the result of ShareInviteCodeFragment.on(fragment).
 */
package io.obdavia.ui.fragment

class RefreshAction(
    private val fragment: ShareInviteCodeFragment
) : () -> Unit {
    override fun invoke() {
        ShareInviteCodeFragment.on(fragment).dismissBottomSheet()
    }
}
