/*
 * Builds the screen shown while no device is paired, in code rather than from a layout: a
 * vertical, centred column of a title, a message and two buttons. Each button starts a different
 * activity from the fragment's context. The fragment keeps no state, so each new view is built the
 * same way.
 */
package io.obdavia

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import io.obdavia.add_device.AddDeviceActivity
import io.obdavia.redeem_invitation.ui.activity.RedeemInvitationActivity

/**
 * The main screen while no device is paired: a welcome text and the two ways to get a first
 * device, setting one up or redeeming an invitation.
 */
class SetupFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // requireContext throws when the fragment is not attached; onCreateView is only called
        // while it is.
        val context = requireContext()
        return LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            gravity = Gravity.CENTER
            addView(TextView(context).apply {
                text = getString(R.string.setup_fragment_title)
                gravity = Gravity.CENTER
            })
            addView(TextView(context).apply {
                text = getString(R.string.setup_fragment_message)
                gravity = Gravity.CENTER
            })
            addView(Button(context).apply {
                text = getString(R.string.setup_fragment_add_device)
                // The listener captures the context read above.
                setOnClickListener { startActivity(AddDeviceActivity.createIntent(context)) }
            })
            addView(Button(context).apply {
                text = getString(R.string.setup_fragment_redeem_invitation)
                setOnClickListener { startActivity(RedeemInvitationActivity.createIntent(context)) }
            })
        }
    }
}
