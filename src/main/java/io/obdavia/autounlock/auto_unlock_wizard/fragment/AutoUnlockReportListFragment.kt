/*
 * Shows a report of the device settings checked for auto unlock (location services, location
 * permission, mobile data, Bluetooth, Wi-Fi, battery saver, battery optimisation, increased
 * accuracy, expert settings) and lets the user act on each one. Broadcast receivers for location
 * mode, connectivity and Bluetooth feed changes into AutoUnlockWizardListViewModel, which is also
 * fully refreshed on every resume. The fragment observes three LiveData streams from it: report
 * models are copied into the activity-scoped AutoUnlockViewModel, one-shot action events open
 * dialogs, settings screens or the next screen, and view states restyle one report row per
 * emission. Clicks only forward to view model check methods, so the view model decides which
 * action, if any, comes back.
 */
package io.obdavia.autounlock.auto_unlock_wizard.fragment

import android.bluetooth.BluetoothAdapter
import android.content.BroadcastReceiver
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.location.LocationManager
import android.net.ConnectivityManager
import android.os.Bundle
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import io.obdavia.TitleHost
import org.apache.log4j.Logger
import org.apache.log4j.TaggedLogger
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import io.obdavia.AppLogger
import io.obdavia.AutoUnlockReportListBinding
import io.obdavia.AutoUnlockViewModel
import io.obdavia.BaseFragment
import io.obdavia.BatteryOptimizationDialog
import io.obdavia.GpsStateReceiver
import io.obdavia.Event2
import io.obdavia.R
import io.obdavia.WifiStateReceiver
import io.obdavia.autounlock.auto_unlock_wizard.AutoUnlockWizardActivity
import io.obdavia.autounlock.auto_unlock_wizard.viewmodel.AutoUnlockWizardListViewModel
import io.obdavia.autounlock.auto_unlock_wizard.viewmodel.AutoUnlockWizardListViewModel.ActionType
import io.obdavia.autounlock.auto_unlock_wizard.viewmodel.AutoUnlockWizardListViewModel.ActionEvent
import io.obdavia.autounlock.auto_unlock_wizard.viewmodel.AutoUnlockWizardListViewModel.ViewState
import io.obdavia.autounlock.auto_unlock_wizard.viewmodel.AutoUnlockWizardListViewModel.StateType

/**
 * The lifecycle order matters here: onActivityCreated wires the view model and clicks, onStart
 * registers the receivers, onResume refreshes all checks, and onStop unregisters. Observers use
 * viewLifecycleOwner, so they stop delivering once the view is destroyed.
 */
class AutoUnlockReportListFragment : BaseFragment() {
    /**
     * Read from the "nukiId" argument in onActivityCreated; it stays 0 when there is no arguments
     * bundle, and Bundle.getInt also returns 0 when the key is missing.
     */
    @JvmField
    var nukiId: Int = 0

    /**
     * Tagged "ui"; every debug call below is guarded by isDebugEnabled, so its message string is
     * only built when debug logging is on.
     */
    private val logger: Logger = TaggedLogger.getLogger(AutoUnlockReportListFragment::class.java, "ui")
    private lateinit var binding: AutoUnlockReportListBinding

    /**
     * The activityViewModels delegate shares this instance with the host activity and its other
     * fragments, which is how the authorization and report pass between wizard steps; the
     * viewModels delegate below is scoped to this fragment alone.
     */
    private val activityViewModel: AutoUnlockViewModel by activityViewModels()
    private val viewModel: AutoUnlockWizardListViewModel by viewModels()
    /**
     * Each callback only forwards a boolean to onWifiChanged. Which callback fires is decided
     * inside WifiStateReceiver from the CONNECTIVITY_ACTION broadcasts it receives once onStart
     * has registered it.
     */
    private val wifiReceiver =
        WifiStateReceiver(
            object : WifiStateReceiver.Callback {
                override fun onWifiEnabled() {
                    if (logger.isDebugEnabled) {
                        logger.debug("Received wifi enabled intent")
                    }
                    viewModel.onWifiChanged(true)
                }

                override fun onWifiDisabled() {
                    if (logger.isDebugEnabled) {
                        logger.debug("Received wifi disabled intent")
                    }
                    viewModel.onWifiChanged(false)
                }
            },
        )

    /**
     * Registered for LocationManager.MODE_CHANGED_ACTION in onStart; enabled and disabled
     * callbacks map to onLocationSettingsChanged(true) and (false).
     */
    private val gpsReceiver =
        GpsStateReceiver(
            object : GpsStateReceiver.Listener {
                override fun onEnabled() {
                    if (logger.isDebugEnabled) {
                        logger.debug("Received gps enabled intent")
                    }
                    viewModel.onLocationSettingsChanged(true)
                }

                override fun onDisabled() {
                    if (logger.isDebugEnabled) {
                        logger.debug("Received gps disabled intent")
                    }
                    viewModel.onLocationSettingsChanged(false)
                }
            },
        )

    /**
     * Only STATE_ON counts as enabled: STATE_TURNING_ON, STATE_TURNING_OFF, STATE_OFF and a
     * missing extra (read as the default -1) all report false. For example, switching Bluetooth on
     * first sends TURNING_ON (false) and then ON (true).
     */
    private val bluetoothReceiver: BroadcastReceiver =
        object : BroadcastReceiver() {
            override fun onReceive(
                context: Context,
                intent: Intent,
            ) {
                // The filter already limits delivery to this action, and this check ignores
                // anything else that arrives.
                if (BluetoothAdapter.ACTION_STATE_CHANGED == intent.action) {
                    viewModel.onBluetoothChanged(
                        intent.getIntExtra(
                            BluetoothAdapter.EXTRA_STATE,
                            -1,
                        ) == BluetoothAdapter.STATE_ON,
                    )
                }
            }
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Keeps this fragment instance across activity recreation, so its fields, receivers and
        // fragment-scoped view model are reused rather than rebuilt.
        retainInstance = true
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        // attachToParent is false because the fragment manager attaches the returned root itself.
        // binding is lateinit, so any access before this line throws
        // UninitializedPropertyAccessException.
        binding = AutoUnlockReportListBinding.inflate(inflater, container, false)
        return binding.root
    }

    /**
     * The order here matters: authorization is set before anything else touches the view model,
     * and any existing report is seeded before the observers start receiving.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        arguments?.let {
            // Overwrites nukiId only when an arguments bundle exists.
            nukiId = it.getInt("nukiId")
        }

        // The !! throws NullPointerException if the activity view model has no authorization value
        // yet, so the host must publish it before this fragment reaches onActivityCreated.
        viewModel.authorization = activityViewModel.authEvents.value!!
        // When the activity already holds a report, such as when returning to this step, it is
        // handed to the fragment view model; a null value skips seeding.
        activityViewModel.reportEvents.value?.let { model ->
            viewModel.setReportModel(model)
        }
        // Every report the view model emits is written back to the shared activity view model, so
        // later wizard steps see the latest copy; a null emission makes the !! throw.
        viewModel.reportLiveData.observe(viewLifecycleOwner) { model ->
            activityViewModel.setReport(model!!)
        }
        // Action events come wrapped in Event2 so they can be consumed once; see
        // handleNavigationEvent.
        viewModel.actionLiveData.observe(viewLifecycleOwner) { event ->
            handleNavigationEvent(event)
        }
        // Each state updates only one part of the screen, so the full report appears only after
        // the view model has emitted one state per setting.
        viewModel.stateLiveData.observe(viewLifecycleOwner) { state ->
            renderReportState(state!!)
        }
        // Every listener below ignores its view argument and calls a single view model check; any
        // resulting dialog or screen change comes back through actionLiveData.
        binding.o.setOnClickListener { onLocationClick(it) }
        binding.n.setOnClickListener { onLocationPermissionClick(it) }
        binding.d.setOnClickListener { onBluetoothClick(it) }
        binding.u.setOnClickListener { onWifiClick(it) }
        binding.g.setOnClickListener { onBatterySavingsClick(it) }
        binding.b.setOnClickListener { onBatteryOptimisationClick(it) }
        binding.j.setOnClickListener { onIncreasedAccuracyClick(it) }
        binding.h.setOnClickListener { onExpertSettingsClick(it) }
        binding.s.setOnClickListener { onScanAgainClick(it) }
    }

    /**
     * Each registration here is matched by the unregister in onStop, so every start registers the
     * receivers once again.
     */
    override fun onStart() {
        super.onStart()
        requireActivity().registerReceiver(gpsReceiver, IntentFilter(LocationManager.MODE_CHANGED_ACTION))
        requireActivity().registerReceiver(wifiReceiver, IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION))
        requireActivity().registerReceiver(bluetoothReceiver, IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED))
    }

    override fun onResume() {
        super.onResume()
        // Re-checks every setting each time the screen comes to the front, for example after
        // returning from a system settings screen opened by onSettingsConfirmClick. This matters
        // because the receivers only cover location mode, connectivity and Bluetooth, not the
        // permission or battery settings.
        viewModel.refreshAll()
        (activity as TitleHost?)!!.setToolbarTitle(getString(R.string.auto_unlock_report_list_title))
    }

    /**
     * Receivers are registered in onStart and unregistered here, so a restart registers them
     * again; the catch absorbs the IllegalArgumentException an unregister of an unregistered
     * receiver would throw. All three calls share one try, so
     * if the first throws, the later ones are skipped.
     */
    override fun onStop() {
        super.onStop()
        try {
            requireActivity().unregisterReceiver(gpsReceiver)
            requireActivity().unregisterReceiver(bluetoothReceiver)
            requireActivity().unregisterReceiver(wifiReceiver)
        } catch (ex: IllegalArgumentException) {
            logger.error("Receiver never registered", ex)
        }
    }

    /**
     * This is the only click that calls writeReport instead of a check method.
     */
    private fun onScanAgainClick(view: View?) {
        viewModel.writeReport()
    }

    private fun onLocationClick(view: View?) {
        viewModel.checkLocationServices()
    }

    private fun onLocationPermissionClick(view: View?) {
        viewModel.checkLocationPermission()
    }

    private fun onBluetoothClick(view: View?) {
        viewModel.checkBluetooth()
    }

    private fun onWifiClick(view: View?) {
        viewModel.checkWifi()
    }

    private fun onBatterySavingsClick(view: View?) {
        viewModel.checkBatterySavings()
    }

    private fun onBatteryOptimisationClick(view: View?) {
        viewModel.checkBatteryOptimisation()
    }

    private fun onIncreasedAccuracyClick(view: View?) {
        viewModel.checkIncreasedAccuracy()
    }

    private fun onExpertSettingsClick(view: View?) {
        viewModel.checkExpertSettings()
    }

    /**
     * getContentIfNotHandled yields the content for the first handling; when it returns null,
     * navigationEvent?.state is null and the when falls to else, so no dialog or navigation runs.
     */
    private fun handleNavigationEvent(event: Event2<ActionEvent>) {
        val navigationEvent = event.getContentIfNotHandled()
        if (logger.isDebugEnabled) {
            logger.debug("navigation action = $navigationEvent")
        }
        when (navigationEvent?.state) {
            ActionType.SHOW_FINISH_REPORT -> {
                // Leaves this screen for the finish step; the action id must exist in the
                // navigation graph for the current destination, or navigate throws
                // IllegalArgumentException.
                findNavController().navigate(R.id.action_autoUnlockReportListFragment_to_finishAutoUnlockWizardFragment)
            }

            ActionType.SHOW_REQUEST_LOCATION_PERMISSION -> {
                (activity as AutoUnlockWizardActivity).requestLocationPermission()
            }

            ActionType.SHOW_REQUEST_LOCATION_SERVICES -> {
                // Four cases share showSettingsDialog. Location opens
                // ACTION_LOCATION_SOURCE_SETTINGS, while mobile data, Wi-Fi and Bluetooth all open
                // the general ACTION_WIRELESS_SETTINGS screen.
                showSettingsDialog(
                    R.string.auto_unlock_auto_unlock_location_services_title_text,
                    R.string.auto_unlock_auto_unlock_location_services_description_text,
                    R.string.dialog_ok,
                    Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS),
                )
            }

            ActionType.SHOW_REQUEST_MOBILE_DATA -> {
                showSettingsDialog(
                    R.string.auto_unlock_report_mobile_data_disabled_title_text,
                    R.string.wizard_mobile_data_description_text,
                    R.string.dialog_ok,
                    Intent(Settings.ACTION_WIRELESS_SETTINGS),
                )
            }

            ActionType.SHOW_REQUEST_WIFI -> {
                showSettingsDialog(
                    R.string.wizard_wifi_description_not_enabled_title_text,
                    R.string.wizard_wifi_request_description_text,
                    R.string.dialog_ok,
                    Intent(Settings.ACTION_WIRELESS_SETTINGS),
                )
            }

            ActionType.SHOW_REQUEST_BLUETOOTH -> {
                showSettingsDialog(
                    R.string.auto_unlock_auto_unlock_bluetooth_disabled_title_text,
                    R.string.auto_unlock_report_bluetooth_disabled_description_text,
                    R.string.dialog_ok,
                    Intent(Settings.ACTION_WIRELESS_SETTINGS),
                )
            }

            ActionType.SHOW_REQUEST_BATTERY_SAVINGS_MODE -> {
                // Same dialog shape as the cases above, but with its own confirm label and the
                // battery saver settings intent.
                showSettingsDialog(
                    R.string.auto_unlock_report_battery_saving_on_title_text,
                    R.string.auto_unlock_battery_savings_mode_dialog_message,
                    R.string.auto_unlock_battery_savings_mode_dialog_confirm,
                    Intent(Settings.ACTION_BATTERY_SAVER_SETTINGS),
                )
            }

            ActionType.SHOW_REQUEST_BATTERY_OPTIMISATION -> {
                // This dialog is built inline because its confirm button opens
                // BatteryOptimizationDialog instead of starting a settings intent. context?.let
                // skips the dialog entirely if the fragment is detached.
                context?.let {
                    MaterialAlertDialogBuilder(it)
                        .setTitle(R.string.auto_unlock_report_battery_optimisation_on_title_text)
                        .setMessage(R.string.auto_unlock_battery_optimisation_dialog_message)
                        .setNeutralButton(
                            R.string.button_tutorial,
                            DialogInterface.OnClickListener(::onBatteryOptimisationNeutralClick),
                        ).setPositiveButton(
                            R.string.auto_unlock_battery_savings_mode_dialog_confirm,
                            DialogInterface.OnClickListener(::onBatteryOptimisationConfirmClick),
                        ).show()
                }
            }

            ActionType.SHOW_REQUEST_INCREASED_ACCURACY -> {
                // Confirming stays inside the app and asks the view model to enable increased
                // accuracy, so no settings screen is involved.
                context?.let {
                    MaterialAlertDialogBuilder(it)
                        .setTitle(R.string.auto_unlock_increased_accuracy_dialog_title)
                        .setMessage(R.string.auto_unlock_increased_accuracy_dialog_message)
                        .setNeutralButton(
                            R.string.button_tutorial,
                            DialogInterface.OnClickListener(::onAccuracyNeutralClick),
                        ).setPositiveButton(
                            R.string.dialog_ok,
                            DialogInterface.OnClickListener(::onIncreasedAccuracyConfirmClick),
                        ).show()
                }
            }

            ActionType.SHOW_REQUEST_EXPERT_SETTINGS -> {
                // The positive button is labelled reset and calls resetExpertSettings; the view
                // model then reports the new expert settings state through stateLiveData.
                context?.let {
                    MaterialAlertDialogBuilder(it)
                        .setTitle(R.string.auto_unlock_expert_settings_dialog_title)
                        .setMessage(R.string.auto_unlock_expert_settings_dialog_message)
                        .setNeutralButton(
                            R.string.button_tutorial,
                            DialogInterface.OnClickListener(::onExpertSettingsNeutralClick),
                        ).setPositiveButton(
                            R.string.dialog_reset,
                            DialogInterface.OnClickListener(::onExpertSettingsResetClick),
                        ).show()
                }
            }

            else -> {}
        }
    }

    /**
     * The tutorial button handlers here and below have empty bodies; an alert dialog closes on any
     * button press, so tapping tutorial only dismisses it.
     */
    @Suppress("UNUSED_PARAMETER")
    private fun onExpertSettingsNeutralClick(
        dialog: DialogInterface,
        which: Int,
    ) {
    }

    private fun onExpertSettingsResetClick(
        dialog: DialogInterface,
        which: Int,
    ) {
        // The dialog and which arguments are not used; the reset is delegated entirely to the view
        // model.
        viewModel.resetExpertSettings()
    }

    @Suppress("UNUSED_PARAMETER")
    private fun onBatteryOptimisationNeutralClick(
        dialog: DialogInterface,
        which: Int,
    ) {}

    private fun onBatteryOptimisationConfirmClick(
        dialog: DialogInterface,
        which: Int,
    ) {
        // requireContext() throws IllegalStateException if the fragment has been detached by the
        // time the button is pressed.
        BatteryOptimizationDialog(requireContext()).show()
    }

    @Suppress("UNUSED_PARAMETER")
    private fun onAccuracyNeutralClick(
        dialog: DialogInterface,
        which: Int,
    ) {}

    private fun onIncreasedAccuracyConfirmClick(
        dialog: DialogInterface,
        which: Int,
    ) {
        // Any change in state is expected to return through the observed stateLiveData, as with
        // the other checks.
        viewModel.enableIncreasedAccuracy()
    }

    /**
     * Title, message and button are string resource ids. The intent is captured by the positive
     * button lambda, so each dialog opens its own screen. For example, SHOW_REQUEST_WIFI passes
     * the Wi-Fi title and message, dialog_ok and ACTION_WIRELESS_SETTINGS. If the fragment is
     * detached, nothing is shown.
     */
    private fun showSettingsDialog(
        title: Int,
        message: Int,
        positiveButton: Int,
        intent: Intent,
    ) {
        context?.let {
            MaterialAlertDialogBuilder(it)
                .setTitle(title)
                .setMessage(message)
                .setNeutralButton(
                    R.string.button_tutorial,
                    DialogInterface.OnClickListener(::onLocationNeutralClick),
                ).setPositiveButton(
                    positiveButton,
                    DialogInterface.OnClickListener { dialog, which ->
                        onSettingsConfirmClick(intent, dialog, which)
                    },
                ).show()
        }
    }

    private fun onSettingsConfirmClick(
        intent: Intent,
        dialog: DialogInterface,
        which: Int,
    ) {
        // startActivity throws ActivityNotFoundException if no activity on the device handles the
        // settings action.
        startActivity(intent)
    }

    @Suppress("UNUSED_PARAMETER")
    private fun onLocationNeutralClick(
        dialog: DialogInterface,
        which: Int,
    ) {
    }

    /**
     * Each ViewState carries one StateType, so a call restyles only one row and leaves the others
     * as last rendered; a state matching no branch changes nothing. Comparison uses === identity
     * against the StateType constants. Good states get the enabled dot and color, bad ones the
     * disabled dot and color, and titles change with the state too.
     */
    private fun renderReportState(state: ViewState) {
        if (logger.isDebugEnabled) {
            logger.debug("report model updated = $state")
        }
        if (state.state === StateType.SHOW_LOCATION_SETTINGS_ENABLED) {
            // Location services branch: the title and description both change with the state,
            // along with the dot and color.
            binding.o.icon.setImageDrawable(
                resources.getDrawable(R.drawable.auto_unlock_dot_state_enabled),
            )
            binding.o
                .title
                .text = getString(R.string.auto_unlock_auto_unlock_location_services_title_text)
            binding.o
                .description
                .text = getString(R.string.auto_unlock_auto_unlock_location_services_enabled_text)
            binding.o
                .description
                .setTextColor(resources.getColor(R.color.enabled))
        } else if (state.state === StateType.SHOW_LOCATION_SETTINGS_DISABLED) {
            binding.o.icon.setImageDrawable(
                resources.getDrawable(R.drawable.auto_unlock_dot_state_disabled),
            )
            binding.o
                .title
                .text = getString(R.string.auto_unlock_auto_unlock_location_services_disabled_title_text)
            binding.o
                .description
                .text = getString(R.string.auto_unlock_auto_unlock_location_services_disabled_text)
            binding.o
                .description
                .setTextColor(resources.getColor(R.color.disabled))
        } else if (state.state === StateType.SHOW_LOCATION_PERMISSION_GRANTED) {
            // The permission row's two branches differ only in strings, drawable and color,
            // following the same pattern as every row.
            binding.n.icon.setImageDrawable(
                resources.getDrawable(R.drawable.auto_unlock_dot_state_enabled),
            )
            binding.n
                .title
                .text = getString(R.string.auto_unlock_report_location_permission_enabled_title_text)
            binding.n
                .description
                .text = getString(R.string.auto_unlock_report_location_permission_enabled_description_text)
            binding.n
                .description
                .setTextColor(resources.getColor(R.color.enabled))
        } else if (state.state === StateType.SHOW_LOCATION_PERMISSION_NOT_GRANTED) {
            binding.n.icon.setImageDrawable(
                resources.getDrawable(R.drawable.auto_unlock_dot_state_disabled),
            )
            binding.n
                .title
                .text = getString(R.string.auto_unlock_report_location_permission_disabled_title_text)
            binding.n
                .description
                .text = getString(R.string.auto_unlock_report_location_permission_disabled_description_text)
            binding.n
                .description
                .setTextColor(resources.getColor(R.color.disabled))
        } else if (state.state === StateType.SHOW_MOBILE_DATA_ENABLED) {
            binding.p.icon.setImageDrawable(
                resources.getDrawable(R.drawable.auto_unlock_dot_state_enabled),
            )
            binding.p
                .title
                .text = getString(R.string.auto_unlock_report_mobile_data_enabled_title_text)
            binding.p
                .description
                .text = getString(R.string.auto_unlock_report_mobile_data_enabled_text)
            binding.p
                .description
                .setTextColor(resources.getColor(R.color.enabled))
        } else if (state.state === StateType.SHOW_MOBILE_DATA_DISABLED) {
            binding.p.icon.setImageDrawable(
                resources.getDrawable(R.drawable.auto_unlock_dot_state_disabled),
            )
            binding.p
                .title
                .text = getString(R.string.auto_unlock_report_mobile_data_disabled_title_text)
            binding.p
                .description
                .text = getString(R.string.auto_unlock_report_mobile_data_disabled_text)
            binding.p
                .description
                .setTextColor(resources.getColor(R.color.disabled))
        } else if (state.state === StateType.SHOW_BLUETOOTH_ENABLED) {
            binding.d.icon.setImageDrawable(
                resources.getDrawable(R.drawable.auto_unlock_dot_state_enabled),
            )
            binding.d
                .title
                .text = getString(R.string.auto_unlock_auto_unlock_bluetooth_enabled_title_text)
            binding.d
                .description
                .text = getString(R.string.auto_unlock_auto_unlock_bluetooth_enabled_text)
            binding.d
                .description
                .setTextColor(resources.getColor(R.color.enabled))
        } else if (state.state === StateType.SHOW_BLUETOOTH_DISABLED) {
            binding.d.icon.setImageDrawable(
                resources.getDrawable(R.drawable.auto_unlock_dot_state_disabled),
            )
            binding.d
                .title
                .text = getString(R.string.auto_unlock_auto_unlock_bluetooth_disabled_title_text)
            binding.d
                .description
                .text = getString(R.string.auto_unlock_auto_unlock_bluetooth_disabled_text)
            binding.d
                .description
                .setTextColor(resources.getColor(R.color.disabled))
        } else if (state.state === StateType.SHOW_WIFI_ENABLED) {
            binding.u.icon.setImageDrawable(
                resources.getDrawable(R.drawable.auto_unlock_dot_state_enabled),
            )
            binding.u
                .title
                .text = getString(R.string.wizard_wifi_enabled_title_text)
            binding.u
                .description
                .text = getString(R.string.wizard_wifi_enabled_text)
            binding.u
                .description
                .setTextColor(resources.getColor(R.color.enabled))
        } else if (state.state === StateType.SHOW_WIFI_DISABLED) {
            binding.u.icon.setImageDrawable(
                resources.getDrawable(R.drawable.auto_unlock_dot_state_disabled),
            )
            binding.u
                .title
                .text = getString(R.string.wizard_wifi_description_not_enabled_title_text)
            binding.u
                .description
                .text = getString(R.string.wizard_wifi_description_not_enabled_text)
            binding.u
                .description
                .setTextColor(resources.getColor(R.color.disabled))
        } else if (state.state === StateType.SHOW_BATTERY_SAVINGS_DISABLED) {
            // The pairing is inverted here: battery saver being off is the wanted state, so
            // SHOW_BATTERY_SAVINGS_DISABLED gets the enabled dot and enabled color.
            binding.g.icon.setImageDrawable(
                resources.getDrawable(R.drawable.auto_unlock_dot_state_enabled),
            )
            binding.g
                .title
                .text = getString(R.string.auto_unlock_report_battery_saving_off_title_text)
            binding.g
                .description
                .text = getString(R.string.auto_unlock_report_battery_saving_off_description_text)
            binding.g
                .description
                .setTextColor(resources.getColor(R.color.enabled))
        } else if (state.state === StateType.SHOW_BATTERY_SAVINGS_ENABLED) {
            binding.g.icon.setImageDrawable(
                resources.getDrawable(R.drawable.auto_unlock_dot_state_disabled),
            )
            binding.g
                .title
                .text = getString(R.string.auto_unlock_report_battery_saving_on_title_text)
            binding.g
                .description
                .text = getString(R.string.auto_unlock_report_battery_saving_on_description_text)
            binding.g
                .description
                .setTextColor(resources.getColor(R.color.disabled))
        } else if (state.state === StateType.SHOW_BATTERY_OPTIMISATIONS_DISABLED) {
            // Inverted as with battery saver: optimisations being off gets the enabled dot and
            // color, and being on gets the disabled ones.
            binding.b.icon.setImageDrawable(
                resources.getDrawable(R.drawable.auto_unlock_dot_state_enabled),
            )
            binding.b
                .title
                .text = getString(R.string.auto_unlock_report_battery_optimisation_off_title_text)
            binding.b
                .description
                .text = getString(R.string.auto_unlock_report_battery_optimisation_off_description_text)
            binding.b
                .description
                .setTextColor(resources.getColor(R.color.enabled))
        } else if (state.state === StateType.SHOW_BATTERY_OPTIMISATIONS_ENABLED) {
            binding.b.icon.setImageDrawable(
                resources.getDrawable(R.drawable.auto_unlock_dot_state_disabled),
            )
            binding.b
                .title
                .text = getString(R.string.auto_unlock_report_battery_optimisation_on_title_text)
            binding.b
                .description
                .text = getString(R.string.auto_unlock_report_battery_optimisation_on_description_text)
            binding.b
                .description
                .setTextColor(resources.getColor(R.color.disabled))
        } else if (state.state === StateType.SHOW_INCREASED_ACCURACY_ENABLED) {
            binding.j.icon.setImageDrawable(
                resources.getDrawable(R.drawable.auto_unlock_dot_state_enabled),
            )
            binding.j
                .title
                .text = getString(R.string.auto_unlock_report_increased_accuracy_enabled_title_text)
            binding.j
                .description
                .text = getString(R.string.auto_unlock_report_increased_accuracy_enabled_description_text)
            binding.j
                .description
                .setTextColor(resources.getColor(R.color.enabled))
        } else if (state.state === StateType.SHOW_INCREASED_ACCURACY_DISABLED) {
            binding.j.icon.setImageDrawable(
                resources.getDrawable(R.drawable.auto_unlock_dot_state_disabled),
            )
            binding.j
                .title
                .text = getString(R.string.auto_unlock_report_increased_accuracy_disabled_title_text)
            binding.j
                .description
                .text = getString(R.string.auto_unlock_report_increased_accuracy_disabled_description_text)
            binding.j
                .description
                .setTextColor(resources.getColor(R.color.disabled))
        } else if (state.state === StateType.SHOW_EXPERT_SETTINGS_DEFAULT) {
            // Default expert settings count as the good state; custom values get the disabled dot,
            // matching the reset offered by the expert settings dialog.
            binding.h.icon.setImageDrawable(
                resources.getDrawable(R.drawable.auto_unlock_dot_state_enabled),
            )
            binding.h
                .title
                .text = getString(R.string.auto_unlock_expert_settings_default_title_text)
            binding.h
                .description
                .text = getString(R.string.auto_unlock_expert_settings_default_description_text)
            binding.h
                .description
                .setTextColor(resources.getColor(R.color.enabled))
        } else if (state.state === StateType.SHOW_EXPERT_SETTINGS_NOT_DEFAULT) {
            binding.h.icon.setImageDrawable(
                resources.getDrawable(R.drawable.auto_unlock_dot_state_disabled),
            )
            binding.h
                .title
                .text = getString(R.string.auto_unlock_expert_settings_custom_title_text)
            binding.h
                .description
                .text = getString(R.string.auto_unlock_expert_settings_custom_description_text)
            binding.h
                .description
                .setTextColor(resources.getColor(R.color.disabled))
        } else if (state.state === StateType.SHOW_HAS_PROBLEMS) {
            // The two summary states set only this one text and leave every row untouched.
            binding.t.text = getString(R.string.auto_unlock_report_issues_title_text)
        } else if (state.state === StateType.SHOW_HAS_NO_PROBLEMS) {
            binding.t.text = getString(R.string.wizard_report_no_issues)
        }
    }

    companion object
}
