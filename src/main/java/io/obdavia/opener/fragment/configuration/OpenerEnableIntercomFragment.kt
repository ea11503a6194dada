/*
 * Drives one configuration step for an opener. The Continue button asks the activity-scoped
 * OpenerActivityViewModel to record an electric-strike bus signal, and the fragment reacts to the
 * recording events that view model publishes. On READY, the fragment-scoped
 * StartConfigurationViewModel is told to advance, and its nextStep event then navigates onward.
 * Authorization flows both ways: the configuration view model is seeded from the activity's auth,
 * and each value it emits is copied back. Failures restore the button and open either a
 * low-voltage dialog or a retryable error dialog.
 */
package io.obdavia.opener.fragment.configuration

import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import io.obdavia.BaseFragment
import io.obdavia.DialogBuilder
import io.obdavia.OneTimeEvent
import io.obdavia.Authorization
import io.obdavia.R
import io.obdavia.opener.viewmodel.OpenerActivityViewModel
import io.obdavia.opener.viewmodel.configuration.StartConfigurationViewModel
import io.obdavia.ui.view.ProgressButton

import org.apache.log4j.Logger
import org.apache.log4j.TaggedLogger

class OpenerEnableIntercomFragment : BaseFragment(), View.OnClickListener {

    private val logger: Logger = TaggedLogger.getLogger(OpenerEnableIntercomFragment::class.java, "ui")

    /**
     * Set in onViewCreated, which runs before onActivityCreated subscribes the recording events
     * that call showProgress and showButton on it.
     */
    private lateinit var continueBtn: ProgressButton

    private val openerViewModel: OpenerActivityViewModel by activityViewModels()
    /**
     * Scoped to this fragment, so its step state is lost with the fragment, unlike
     * openerViewModel, which is shared through the activity.
     */
    val startConfigurationViewModel: StartConfigurationViewModel by viewModels()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_opener_enable_intercom, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Seeds the configuration with the activity's current auth, which may still be null at
        // this point.
        startConfigurationViewModel.setConfig(openerViewModel.getOpenerAuthLiveData().value)
        startConfigurationViewModel.configData.observe(viewLifecycleOwner) { openerAuth: Authorization -> openerViewModel.setOpenerAuth(openerAuth) }
        startConfigurationViewModel.nextStep.observe(viewLifecycleOwner) { handleNavigationEvent(it) }
        openerViewModel.getBusSignalRecordingEvents().observe(viewLifecycleOwner, ::onBusSignalRecordingEvent)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        continueBtn = view.findViewById(R.id.button_primary)
        continueBtn.setOnClickListener(this)
        view.findViewById<TextView>(R.id.description_title).text = Html.fromHtml(getString(R.string.res_0x7f1401a7_config_enable_intercom_description_with_strike_test))
    }

    /**
     * Only NEXT_START_BUS navigates; any other action is just logged.
     */
    private fun handleNavigationEvent(event: OneTimeEvent<StartConfigurationViewModel.StartNextStep?>?) {
        if (event == null) return
        val action = event.content
        if (logger.isDebugEnabled) logger.debug("navigation action = $action")
        if (action == StartConfigurationViewModel.StartNextStep.NEXT_START_BUS) navController().navigate(R.id.configuration_bus_signal_enabled)
    }

    private fun onBusSignalRecordingEvent(event: OneTimeEvent<OpenerActivityViewModel.BusSignalRecording?>) {
        // Nothing happens when the event carries no content.
        val data = event.content ?: return
        when (data.state) {
            OpenerActivityViewModel.BusSignalRecording.RecordingStatus.STARTED -> continueBtn.showProgress()
            // This does not navigate directly; the step change comes back through nextStep and
            // handleNavigationEvent.
            OpenerActivityViewModel.BusSignalRecording.RecordingStatus.READY -> startConfigurationViewModel.navigateToStartBus()
            OpenerActivityViewModel.BusSignalRecording.RecordingStatus.FAILED_LOW_VOLTAGE -> {
                navController().navigate(R.id.dialog_strike_low_voltage)
                continueBtn.showButton()
            }
            else -> {
                continueBtn.showButton()
                showErrorDialog(-1, -1)
            }
        }
    }

    private fun showErrorDialog(detailedError: Int, internalError: Int) {
        // The dialog needs a live activity, so nothing is shown once it is gone or finishing.
        if (activity == null || activity?.isFinishing == true) return
        val auth: Authorization? = openerViewModel.getOpenerAuthLiveData().value
        // The PIN-specific message appears only when isValidPin() returns false; a null auth gets
        // the generic message. Continue restarts the same recording, whose events come back
        // through onBusSignalRecordingEvent.
        DialogBuilder(activity)
            .setMessage(getString(if (auth?.isValidPin() != false) R.string.res_0x7f14019d_config_enable_intercom_dialog_error else R.string.res_0x7f14019b_config_enable_intercom_dialog_error_pin))
            .setCounts(detailedError, internalError)
            .setPositiveButton(R.string.dialog_btn_continue) { _, _ -> openerViewModel.startBusSignalRecording(OpenerActivityViewModel.BusSignalType.ELECTRIC_STRIKE) }
            .setNegativeButton(R.string.dialog_btn_cancel, null).show()
    }

    override fun onClick(v: View?) {
        when(v) {
            continueBtn -> openerViewModel.startBusSignalRecording(OpenerActivityViewModel.BusSignalType.ELECTRIC_STRIKE)
        }
    }
}
