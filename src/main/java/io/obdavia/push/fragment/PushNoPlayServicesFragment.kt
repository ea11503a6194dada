/*
 * Inflates the push-notification screen for missing Play Services. Its help text opens the help
 * URI through HelpLauncher, with UTM tracking options attached.
 */
package io.obdavia.push.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import io.obdavia.HelpLauncher
import io.obdavia.R

class PushNoPlayServicesFragment : NavigationFragment() {

    override fun getToolbarTitle(): String {
        return getString(R.string.push_notifications_top_bar_title)
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ) = inflater.inflate(R.layout.fragment_push_no_play_services, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<TextView>(R.id.pushInstructionsHelp)!!.setOnClickListener(helpClickListener)
    }

    /**
     * Although it appears after onViewCreated, this initializer runs at construction, so the
     * listener exists before the view is created.
     */
    private val helpClickListener = View.OnClickListener {
        openHelpLink(it)
    }

    private fun openHelpLink(view: View) {
        // LinkedHashMap keeps insertion order, so the options are handed to HelpLauncher in the
        // order they are added.
        val linkOptions = LinkedHashMap<String, String>()
        linkOptions["utm_source"] = "acme_android"
        linkOptions["utm_medium"] = "app"
        linkOptions["utm_campaign"] = "manage-notifications"
        linkOptions["utm_content"] = "google-play-services-required"

        HelpLauncher().open(requireContext(), getString(R.string.push_notifications_use_the_app_uri), linkOptions)
    }
}
