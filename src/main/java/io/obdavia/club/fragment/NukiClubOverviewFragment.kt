/*
 * Entry screen of the club flow. On view creation it gives each of its four bound views a click
 * handler, and the host's origin code decides which views show and what the close link says. The
 * handlers sit in the companion object and receive either the host activity or this fragment.
 * Close and finish do nothing when the host is not a NukiClubActivity.
 */
package io.obdavia.club.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.navigation.Navigation
import io.obdavia.ConstraintFormBinding
import io.obdavia.HelpLauncher
import io.obdavia.HtmlUtils
import io.obdavia.ResourceIds14
import io.obdavia.ResourceIds9
import io.obdavia.club.NukiClubActivity

class NukiClubOverviewFragment : Fragment() {
    private lateinit var binding: ConstraintFormBinding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val binding = ConstraintFormBinding.inflate(inflater, container, false)
        this.binding = binding
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        var counter = binding.linkText
        val activity = this.activity as? NukiClubActivity
        // Shown only for origins 1, 2, 3 and 5. Its text says skip for origin 5 and close
        // otherwise, and pressing it ends the flow without tracking any join event.
        counter.visibility = if (activity != null && activity.hasFlowOrigin) View.VISIBLE else View.GONE
        counter.text = this.getString(if (activity == null || !activity.isOriginFive) ResourceIds14.nuki_club_overview_button_close else ResourceIds14.nuki_club_overview_button_skip)
        counter.setOnClickListener({
            NukiClubOverviewFragment.onCloseClicked(activity, it)
        })

        val btn = binding.titleText

        val clubActivity = this.activity as? NukiClubActivity
        // Shown only for origin 6. Pressing it ends the flow as done with wasSkipped true, so each
        // tracked join event carries the skipped flag.
        btn.visibility = if (clubActivity != null && clubActivity.isOriginSettings) View.VISIBLE else View.GONE
        btn.setOnClickListener({
            onFinishClicked(clubActivity, it)
        })

        val goalOutcome = binding.actionButton
        goalOutcome.setOnClickListener({
            onAddDeviceClicked(this, it)
        })
        val help = binding.subtitleText
        help.text = HtmlUtils.fromHtml(this.getString(ResourceIds14.nuki_club_help), 63)
        help.setOnClickListener({
            onHelpClicked(this, it)
        })
    }

    companion object {
        private fun onCloseClicked(activity: NukiClubActivity?, view: View) {
            if (activity != null) {
                activity.finishClubFlow(false)
            }
        }

        private fun onFinishClicked(activity: NukiClubActivity?, view: View) {
            if (activity != null) {
                activity.finishClubFlow(true, true)
            }
        }

        private fun onAddDeviceClicked(fragment: NukiClubOverviewFragment, view: View) {
            val navigateTo = ClubNavigation.registerAction
            // The controller comes from the activity's nav host, so the register action must be
            // reachable from that host's current destination, or navigate throws.
            val navController = Navigation.findNavController(fragment.requireActivity(), ResourceIds9.nav_host_fragment)
            navController.navigate((navigateTo))
        }

        private fun onHelpClicked(fragment: NukiClubOverviewFragment, view: View) {
            HelpLauncher().launch(
                fragment.requireActivity(),
                ResourceIds14.help_link_what_is_nuki_club
            )
        }
    }
}
