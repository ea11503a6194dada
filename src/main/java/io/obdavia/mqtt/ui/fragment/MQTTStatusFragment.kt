/*
 * Shows the MQTT connection status: a status row, a learn-more button that opens a help article,
 * and a button that removes the connection. State flows from the activity-scoped setup view
 * model's mqttState into statusViewModel.generateMQTTStatus, whose connectionData then redraws the
 * row. Clicks are passed back to the setup view model. The binding exists only between
 * onCreateView and onDestroyView.
 */
package io.obdavia.mqtt.ui.fragment

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import io.obdavia.BaseFragment
import androidx.core.content.ContextCompat
import io.obdavia.FragmentMqttStatusBinding
import io.obdavia.LearnMoreData
import io.obdavia.R
import io.obdavia.TitleListener
import io.obdavia.help.ui.activity.ZendeskHelpCenterActivity
import io.obdavia.mqtt.viewmodel.MQTTSetupActivityViewModel
import io.obdavia.mqtt.viewmodel.MQTTStatusViewModel
import org.apache.log4j.Logger
import org.apache.log4j.TaggedLogger

class MQTTStatusFragment : BaseFragment() {
    private var binding: FragmentMqttStatusBinding? = null
    /**
     * Throws if used outside the view lifecycle; the observers below are bound to
     * viewLifecycleOwner, so they only run while binding is set.
     */
    private val requireBinding get() = binding!!
    private val logger: Logger = TaggedLogger.getLogger(MQTTStatusFragment::class.java, "ui")
    /**
     * Shared with the host activity, while statusViewModel belongs to this fragment alone.
     */
    private val setupViewModel by activityViewModels<MQTTSetupActivityViewModel>()
    private val statusViewModel by viewModels<MQTTStatusViewModel>()
    private var titleListener: TitleListener? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The title listener is optional; without it only a debug line is logged and onResume
        // changes nothing.
        if (context is TitleListener) {
            titleListener = context
        } else {
            logger.debug("activity must implement OnFragmentTitleChanged interface to change title")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = FragmentMqttStatusBinding.inflate(inflater, container, false).run {
        binding = this
        root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so the title is set again each time this screen returns to the
        // front.
        titleListener?.onTitleChanged(getString(R.string.mqtt_title))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        statusViewModel.status.observe(viewLifecycleOwner) { learnMore ->
            requireBinding.learnMoreButton.setOnClickListener {
                openHelpCenter(learnMore, it)
            }
        }
        statusViewModel.connectionData.observe(viewLifecycleOwner) { data ->
            requireBinding.statusItem.run {
                setTitle(data.title)
                setIcon(ContextCompat.getDrawable(requireContext(), data.iconRes))
                setSummary(data.summary)
                setOnClickListener { onStatusClick(it) }
            }
        }
        setupViewModel.mqttState.observe(viewLifecycleOwner) {
            // A null state fails here.
            statusViewModel.generateMQTTStatus(it!!, requireContext())
        }
        // Despite the handler's name, this removes the MQTT connection.
        requireBinding.removeConnectionButton.setOnClickListener { onRefreshClick(it) }
        statusViewModel.generateLearnMoreLink(requireContext())
        // Loads the cached state into mqttState, which the observer above turns into the status
        // row.
        setupViewModel.generateStatusFromCachedData(requireContext())
    }

    private fun onStatusClick(view: View) {
        setupViewModel.navigateToConfigureMqtt()
    }

    private fun openHelpCenter(learnMore: LearnMoreData, view: View) {
        ZendeskHelpCenterActivity.launchArticle(requireContext(), learnMore.articleId)
    }

    private fun onRefreshClick(view: View) {
        setupViewModel.removeMqttConnection()
    }
}
