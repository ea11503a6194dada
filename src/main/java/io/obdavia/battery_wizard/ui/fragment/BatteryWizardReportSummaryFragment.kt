/*
 * Shows the battery wizard's report summary as a column of status rows, one each for toggle
 * status, door latch, door sensor changes, alert, warnings and WiFi quality, plus a continue
 * button. The wizard data from the activity-scoped view model is handed to a fragment-scoped
 * report view model, which is asked to load the report. Each row then observes one LiveData of
 * that report and switches between an ok, warning, unknown or hidden look. Tapping a row opens a
 * fixed help article. The toggle result is also reported back to the activity view model, so later
 * wizard steps can read it.
 */
package io.obdavia.battery_wizard.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.navigation.Navigation
import io.obdavia.AuthorizationStore
import io.obdavia.Authorization2
import io.obdavia.BaseFragment
import io.obdavia.BatteryReportViewModel
import io.obdavia.R
import io.obdavia.ReportSummaryBinding
import io.obdavia.WifiConnectionState
import io.obdavia.battery_wizard.viewmodel.BatteryWizardActivityViewModel
import io.obdavia.help.ui.activity.ZendeskHelpCenterActivity
import io.obdavia.hide

/**
 * Lifecycle order matters here: onCreateView inflates the binding, and onActivityCreated, which
 * runs after it, wires every observer and listener to that binding.
 */
class BatteryWizardReportSummaryFragment : BaseFragment() {

    /**
     * Scoped to the host activity, so it is shared with the other wizard screens: it supplies the
     * collected wizard data and nukiId, and it receives the pin-failed flag.
     */
    private val activityViewModel: BatteryWizardActivityViewModel by activityViewModels()
    /**
     * Scoped to this fragment, so a new report model is created for each fragment instance and is
     * fed again in onActivityCreated.
     */
    val reportViewModel: BatteryReportViewModel by viewModels()

    /**
     * Assigned in onCreateView; reading it before that throws because it is lateinit.
     */
    lateinit var binding: ReportSummaryBinding

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The wizard data must already be set by an earlier step, since the !! throws a
        // NullPointerException if the LiveData value is still null.
        val stats = activityViewModel.getWizardDataLiveData().value!!
        reportViewModel.setStats(stats)

        val bleAddress = activityViewModel.nukiId
        // The WiFi value is taken over only when every step succeeds: the authorization is found
        // for the id, create yields a Tracked instance, and a wifiStatus exists that is not
        // DISABLED. If any step fails, the value is left untouched.
        AuthorizationStore.getById(bleAddress)?.let { authorization ->
            (Authorization2.create(authorization) as? Authorization2.Tracked)?.let {
                authorization.wifiConnectionState?.wifiStatus?.let {
                    if (it != WifiConnectionState.WifiStatus.DISABLED) {
                        // Written before loadReport runs, and it can be null when wifiQuality is
                        // missing.
                        reportViewModel.batteryLevelLiveData.value = authorization.wifiConnectionState?.wifiQuality?.toInt()
                    }
                }
            }
        }
        // Called only after setStats and the optional WiFi value are in place, so the load sees
        // both.
        reportViewModel.loadReport()

        // Loaded once and shared by all rows, and each observer just picks one of them.
        val okIcon = ContextCompat.getDrawable(requireContext(), R.drawable.ic_ok)
        val unknownIcon = ContextCompat.getDrawable(requireContext(), R.drawable.ic_one)
        val warningIcon = ContextCompat.getDrawable(requireContext(), R.drawable.ic_alert)

        // The continue button always leads to the next summary step, whatever the row results are.
        binding.continueButton.setOnClickListener(
            Navigation.createNavigateOnClickListener(R.id.action_report_summary_next)
        )

        // A true value gives the green ok look and a false value gives the orange warning look.
        // Each change rewrites the icon, color, summary and title together, so the row never mixes
        // two states.
        reportViewModel.toggleStatusLiveData.observe(viewLifecycleOwner) { result ->
            if (result) {
                binding.toggleStatus.setIcon(okIcon)
                binding.toggleStatus.setSummaryColor(R.color.green300)
                binding.toggleStatus.setSummary(R.string.battery_wizard_report_summary_toggle_status_ok)
                binding.toggleStatus.setTitle(R.string.battery_wizard_report_summary_toggle_status_ok_title)
            }
            else {
                binding.toggleStatus.setIcon(warningIcon)
                binding.toggleStatus.setSummaryColor(R.color.orange500)
                binding.toggleStatus.setSummary(R.string.battery_wizard_report_summary_toggle_status_error)
                binding.toggleStatus.setTitle(R.string.battery_wizard_report_summary_toggle_status_error_title)
            }
        }

        // Help taps work the same in every state of the row.
        binding.toggleStatus.setOnClickListener { onFirstHelpClick(it) }

        // This is a three-way result: null hides the row, true shows ok, and false, reached
        // through else, shows the warning.
        reportViewModel.doorLatchLiveData.observe(viewLifecycleOwner) { result ->
            when (result) {
                null -> binding.doorLatch.hide()
                true -> {
                    binding.doorLatch.setIcon(okIcon)
                    binding.doorLatch.setSummaryColor(R.color.green300)
                    binding.doorLatch.setSummary(R.string.battery_wizard_report_summary_toggle_pin_ok)
                    binding.doorLatch.setTitle(R.string.battery_wizard_report_summary_toggle_pin_ok_title)
                }
                else -> {
                    binding.doorLatch.setIcon(warningIcon)
                    binding.doorLatch.setSummaryColor(R.color.orange500)
                    binding.doorLatch.setSummary(R.string.battery_wizard_report_summary_toggle_pin_error)
                    binding.doorLatch.setTitle(R.string.battery_wizard_report_summary_toggle_pin_error_title)
                }
            }
        }

        binding.doorLatch.setOnClickListener { onSecondHelpClick(it) }

        // Same three-way mapping as the door latch row, but with false named as its own branch.
        reportViewModel.doorSensorChangesLiveData.observe(viewLifecycleOwner) { result ->
            when (result) {
                null -> binding.countOfDoorSensorChanges.hide()
                true -> {
                    binding.countOfDoorSensorChanges.setIcon(okIcon)
                    binding.countOfDoorSensorChanges.setSummaryColor(R.color.green300)
                    binding.countOfDoorSensorChanges.setSummary(R.string.battery_wizard_report_summary_toggle_dsc_ok)
                    binding.countOfDoorSensorChanges.setTitle(R.string.battery_wizard_report_summary_toggle_dsc_ok_title)
                }
                false -> {
                    binding.countOfDoorSensorChanges.setIcon(warningIcon)
                    binding.countOfDoorSensorChanges.setSummaryColor(R.color.orange500)
                    binding.countOfDoorSensorChanges.setSummary(R.string.battery_wizard_report_summary_toggle_dsc_error)
                    binding.countOfDoorSensorChanges.setTitle(R.string.battery_wizard_report_summary_toggle_dsc_error_title)
                }
            }
        }

        binding.countOfDoorSensorChanges.setOnClickListener { onThirdHelpClick(it) }

        // Binary ok or warning mapping, with the same colors as the toggle status row.
        reportViewModel.alertLiveData.observe(viewLifecycleOwner) { result ->
            if (result) {
                binding.alert.setIcon(okIcon)
                binding.alert.setSummaryColor(R.color.green300)
                binding.alert.setSummary(R.string.battery_wizard_report_summary_toggle_banner_ok)
                binding.alert.setTitle(R.string.battery_wizard_report_summary_toggle_banner_ok_title)
            }
            else {
                binding.alert.setIcon(warningIcon)
                binding.alert.setSummaryColor(R.color.orange500)
                binding.alert.setSummary(R.string.battery_wizard_report_summary_toggle_banner_error)
                binding.alert.setTitle(R.string.battery_wizard_report_summary_toggle_banner_error_title)
            }
        }

        binding.alert.setOnClickListener { onFourthHelpClick(it) }

        // Binary ok or warning mapping for the warnings row.
        reportViewModel.warningLiveData.observe(viewLifecycleOwner) { result ->
            if (result) {
                binding.warnings.setIcon(okIcon)
                binding.warnings.setSummaryColor(R.color.green300)
                binding.warnings.setSummary(R.string.battery_wizard_report_summary_toggle_logs_ok)
                binding.warnings.setTitle(R.string.battery_wizard_report_summary_toggle_logs_ok_title)
            }
            else {
                binding.warnings.setIcon(warningIcon)
                binding.warnings.setSummaryColor(R.color.orange500)
                binding.warnings.setSummary(R.string.battery_wizard_report_summary_toggle_logs_error)
                binding.warnings.setTitle(R.string.battery_wizard_report_summary_toggle_logs_error_title)
            }
        }

        binding.warnings.setOnClickListener { onFifthHelpClick(it) }

        // This observer drives the wifiQuality row, not a battery row. Traced values: 11 or 12
        // give the grey unknown look, 13, 14, 16 and above give the orange warning look, and 15 or
        // any value of 10 or less hides the row.
        reportViewModel.batteryLevelLiveData.observe(viewLifecycleOwner) { result ->
            when {
                // shown from 11 upwards, except for 15
                result >= 11 && result != 15 -> {
                    // Visibility is set explicitly on each update, so a row hidden by an earlier
                    // value reappears when a qualifying value arrives.
                    binding.wifiQuality.visibility = View.VISIBLE

                    // Only 11 and 12 reach this branch, because the outer check already requires
                    // at least 11.
                    if (result < 13) {
                        binding.wifiQuality.setIcon(unknownIcon)
                        binding.wifiQuality.setSummaryColor(R.color.grey900)
                        binding.wifiQuality.setSummary(R.string.battery_wizard_report_summary_wifi_quality_error)
                        binding.wifiQuality.setTitle(R.string.battery_wizard_report_summary_wifi_quality_error_title)
                    } else {
                        binding.wifiQuality.setIcon(warningIcon)
                        binding.wifiQuality.setSummaryColor(R.color.orange500)
                        binding.wifiQuality.setSummary(R.string.battery_wizard_report_summary_wifi_quality_bad)
                        binding.wifiQuality.setTitle(R.string.battery_wizard_report_summary_wifi_quality_bad_title)
                    }
                }
                else -> {
                    binding.wifiQuality.visibility = View.GONE
                }
            }
        }

        binding.wifiQuality.setOnClickListener { onSixthHelpClick(it) }

        // The same boolean goes to setPinFailed and picks the continue text, so true means the
        // error wording.
        reportViewModel.toggleLiveData.observe(viewLifecycleOwner) { result ->
            activityViewModel.setPinFailed(result)

            if (result) {
                binding.continueText.setText(R.string.battery_wizard_continue_error)
            } else {
                binding.continueText.setText(R.string.battery_wizard_continue)
            }
        }
    }

    /**
     * Created with attachToParent false, because the fragment manager attaches the returned root
     * itself.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = ReportSummaryBinding.inflate(inflater, container, false)
        return binding.root
    }

    /**
     * Each help handler opens one hard-coded article id with the fragment's context. The tapped
     * view is passed in but not read.
     */
    private fun onFirstHelpClick(view: View) {
        ZendeskHelpCenterActivity.launchArticle(requireContext(), 360017992438L)
    }

    private fun onSecondHelpClick(view: View) {
        ZendeskHelpCenterActivity.launchArticle(requireContext(), 360017857777L)
    }

    private fun onThirdHelpClick(view: View) {
        ZendeskHelpCenterActivity.launchArticle(requireContext(), 360017857937L)
    }

    private fun onFourthHelpClick(view: View) {
        ZendeskHelpCenterActivity.launchArticle(requireContext(), 360017858157L)
    }

    private fun onFifthHelpClick(view: View) {
        ZendeskHelpCenterActivity.launchArticle(requireContext(), 360017992698L)
    }

    private fun onSixthHelpClick(view: View) {
        // Opened from the wifiQuality row's listener set in onActivityCreated.
        ZendeskHelpCenterActivity.launchArticle(requireContext(), 4409532227345L)
    }

    companion object
}
