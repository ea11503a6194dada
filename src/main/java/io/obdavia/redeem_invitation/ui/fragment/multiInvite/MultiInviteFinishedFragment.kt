/*
 * Sets the layout's title, text and button label to fixed strings after the base class has set up
 * the view, and makes the button finish the hosting activity.
 */
package io.obdavia.redeem_invitation.ui.fragment.multiInvite

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView
import io.obdavia.MultiInviteFinishedFragmentBase
import io.obdavia.R

/**
 * Invitations redeemed: shows its title and text; the button closes the flow.
 */
class MultiInviteFinishedFragment : MultiInviteFinishedFragmentBase(R.layout.fragment_multi_invite_finished) {
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // requireViewById throws when an id is missing, so a layout without any of the three ids
        // fails here instead of showing an empty view.
        view.requireViewById<TextView>(R.id.screen_title).setText(R.string.multi_invite_finished_title)
        view.requireViewById<TextView>(R.id.screen_text).setText(R.string.multi_invite_finished_text)
        view.requireViewById<Button>(R.id.screen_button).apply {
            setText(R.string.done)
            setOnClickListener { requireActivity().finish() }
        }
    }
}
