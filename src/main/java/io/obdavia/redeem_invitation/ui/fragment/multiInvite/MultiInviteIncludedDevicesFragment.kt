/*
 * Fills the layout's title, text and button with fixed strings after the base class's setup, and
 * turns the button into a back press.
 */
package io.obdavia.redeem_invitation.ui.fragment.multiInvite

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView
import io.obdavia.HiltMultiInviteFragmentBase
import io.obdavia.R

/**
 * Included devices: shows its title and text; the button goes back to the previous step.
 */
class MultiInviteIncludedDevicesFragment : HiltMultiInviteFragmentBase(R.layout.fragment_multi_invite_included_devices) {
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.requireViewById<TextView>(R.id.screen_title).setText(R.string.multi_invite_included_devices_title)
        view.requireViewById<TextView>(R.id.screen_text).setText(R.string.multi_invite_included_devices_text)
        view.requireViewById<Button>(R.id.screen_button).apply {
            setText(R.string.ok)
            // Going through the dispatcher runs any registered back callbacks first, so the step
            // is left as with the system back button, whereas finish would close the whole
            // activity.
            setOnClickListener { requireActivity().onBackPressedDispatcher.onBackPressed() }
        }
    }
}
