/*
 * Function object that forwards each StringData it receives to the fragment's handleShareTextData.
 */
package io.obdavia.ui.fragment

import io.obdavia.StringData

class ShareTextFunction(
    private val receiver: ShareInviteCodeFragment
) : (StringData) -> Unit {
    override fun invoke(p1: StringData) {
        onShareTextData(p1)
    }

    fun onShareTextData(text: StringData) {
        receiver.handleShareTextData(text)
    }
}
