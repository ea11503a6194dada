/*
 * Shows the settings screen for an external door sensor. It reads the sensor info, PIN code, ID
 * and name from an activity-scoped shared view model, passes them to a fragment-scoped view model,
 * and draws that view model's LiveData into the view binding. Taps either navigate, open other
 * activities, or start the disable flow. Disabling shows a progress dialog and calls the view
 * model, and the result comes back as an event that handleNavigation handles by dismissing the
 * dialog and either navigating away or offering a retry. The binding is assigned in onCreateView,
 * so every method that reads it must run after that.
 */
package io.obdavia.external_doorsensor.ui.fragment

import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import androidx.activity.OnBackPressedCallback
import io.obdavia.DialogBuilder
import io.obdavia.DoorSensorViewModel
import io.obdavia.Event2
import io.obdavia.LegalDocument
import android.app.ProgressDialog
import io.obdavia.R
import io.obdavia.BridgeIdHelper
import io.obdavia.TextChangeListener
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import io.obdavia.BaseFragment
import io.obdavia.ExternalDoorSensorOverviewBinding
import io.obdavia.gone
import io.obdavia.visible
import io.obdavia.external_doorsensor.viewmodel.ExternalDoorSensorOverviewViewModel
import io.obdavia.external_doorsensor.viewmodel.ExternalDoorSensorOverviewViewModel.DoorSensorEvent
import io.obdavia.help.ui.activity.ZendeskHelpCenterActivity
import io.obdavia.legal.LegalActivity
import org.apache.log4j.TaggedLogger

class ExternalDoorSensorOverviewFragment : BaseFragment() {

    private val logger = TaggedLogger.getLogger(javaClass, "ui")
    private lateinit var binding: ExternalDoorSensorOverviewBinding
    /**
     * Assigned by showProgressDialog and read by dismissDialog; it stays unassigned until the
     * first disable attempt.
     */
    lateinit var dialog: ProgressDialog

    /**
     * Shared with other fragments of the same activity; it supplies the sensor data and the
     * configureFlow navigation targets.
     */
    private val sharedViewModel: DoorSensorViewModel by activityViewModels()
    /**
     * Scoped to this fragment, so its state lives only as long as the fragment does.
     */
    val viewModel: ExternalDoorSensorOverviewViewModel by viewModels()

    private fun handleNavigation(event: Event2<DoorSensorEvent>) {
        // A null action, like any action not listed in the when, falls to the empty else branch
        // and does nothing.
        val action = event.getContentIfNotHandled()
        if (logger.isDebugEnabled) {
            logger.debug("navigation action = $action")
        }
        when (action) {
            DoorSensorEvent.DISABLE_DOOR_SENSOR_SUCCESS -> {
            // The dialog is dismissed before navigating so it does not stay over the next
            // destination.
            dismissDialog()
                findNavController().navigate(R.id.actionDisabled)
            }
            DoorSensorEvent.DISABLE_DOOR_SENSOR_FAILED -> {
        // Shows the error code and detail recorded by the view model, with a retry button; the
        // neutral OK button has no listener and only closes the dialog.
        DialogBuilder(activity)
            .setMessage(R.string.actionReattempt)
            .setCounts(viewModel.lastErrorCode, viewModel.lastErrorDetail)
                    .setPositiveButton(
                        R.string.actionReattemptYes
                    ) { _, _ -> onRetryDisableConfirmed() }.setNeutralButton(android.R.string.ok, null)
            .show()
        // The progress dialog is dismissed after the error dialog is shown, leaving only the error
        // dialog on screen.
        dismissDialog()
            }
            else -> {
            }
        }
    }

    /**
     * Same call as onDisableConfirmed; the !! reads throw if the shared sensor info or PIN code is
     * null at that moment.
     */
    private fun onRetryDisableConfirmed() {
        showProgressDialog()
        viewModel.disableDoorSensor(sharedViewModel.sensorInfoLiveData.value!!,
            sharedViewModel.pinCodeLiveData.value!!
        )
    }

    /**
     * Does nothing if showProgressDialog has not run on this instance, since the lateinit field
     * throws if read before it is assigned.
     */
    private fun dismissDialog() {
        if (::dialog.isInitialized && dialog.isShowing()) {
            dialog.dismiss()
        }
    }

    private fun onLegalClick(view: android.view.View) {
        LegalActivity.createIntent(requireContext(), LegalDocument.DOOR_SENSOR_US)
            .also { startActivity(it) }
    }

    private fun onDisableClick(v: View) {
        showDisableDialog()
    }

    private fun onConfigureClick(v: View) {
            findNavController().navigate(R.id.actionConfigure)
    }

    private fun onRecalibrationClick(v: View) {
        // configureFlow returns the navigation destination id for the given purpose; the fragment
        // only navigates to it.
        val navId =
            sharedViewModel.configureFlow(DoorSensorViewModel.PairingFlowPurpose.RECALIBRATION)
            findNavController().navigate(navId)
    }

    private fun onFirmwareUpdateClick(v: View) {
        val navId =
            sharedViewModel.configureFlow(DoorSensorViewModel.PairingFlowPurpose.FIRMWARE_UPDATE)
            findNavController().navigate(navId)
    }

    private fun onHelpClick(v: View) {
        ZendeskHelpCenterActivity.start(
            requireContext(),
            4402753485073L,
            getString(R.string.zendeskToFaqKeyword)
        )
            }

    private fun onInfoLongClick(v: View): Boolean {
        // Throws if doorSensorIdLiveData holds null; returning true marks the long click as
        // consumed.
        BridgeIdHelper().copyToClipboard(requireActivity(), R.string.bridgeId, sharedViewModel.doorSensorIdLiveData.value!!)
        return true
            }

    private fun showDisableDialog() {
        // If the fragment is not attached, activity is null and no confirmation dialog appears;
        // the negative button only closes the dialog.
        activity?.let { activity ->
            MaterialAlertDialogBuilder(activity)
                .setMessage(R.string.dialogDisable)
                .setPositiveButton(
                    R.string.dialogDisableYes
                ) { _, _ -> onDisableConfirmed() }
                .setNegativeButton(R.string.dialogDisableNo, null)
                .show()
        }
    }

    private fun onDisableConfirmed() {
        showProgressDialog()
        viewModel.disableDoorSensor(
            sharedViewModel.sensorInfoLiveData.value!!,
            sharedViewModel.pinCodeLiveData.value!!
        )
    }

    private fun showProgressDialog() {
        // Not cancelable, so back presses and outside taps cannot hide it; only dismissDialog
        // closes it.
        dialog = ProgressDialog(requireActivity())
        dialog.setCancelable(false)
        dialog.setMessage(getString(R.string.dialogDisabling))
        dialog.show()
    }


    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Tied to viewLifecycleOwner, so events stop arriving once the view is destroyed and
        // handleNavigation never runs against a torn-down view.
        viewModel.events.observe(this.viewLifecycleOwner, { navAction -> handleNavigation(navAction) })

        // A missing sensor info is passed on as -1.
        val nukiId =
            sharedViewModel.sensorInfoLiveData.value?.nukiId
                ?: -1
        // Comparing with true turns both a null sensor info and a null flag into false.
        val batteryCritical =
            sharedViewModel.sensorInfoLiveData.value?.doorSensorBatteryCritical == true
        // A missing sensor ID is formatted as -1, the same fallback used for nukiId.
        viewModel.updateState(
            nukiId, batteryCritical, sharedViewModel.doorSensorName, sharedViewModel.isInitial,
            BridgeIdHelper().format(sharedViewModel.doorSensorIdLiveData.value ?: -1)
        )

        binding.legalEntry.setOnClickListener(::onLegalClick)
        binding.disableEntry.setOnClickListener(::onDisableClick)
        binding.configureEntry.setOnClickListener(::onConfigureClick)
        binding.recalibrationEntry.setOnClickListener(::onRecalibrationClick)
        binding.firmwareEntry.setOnClickListener(::onFirmwareUpdateClick)
        binding.faqText.text = Html.fromHtml(getString(R.string.htmlFaq), Html.FROM_HTML_MODE_LEGACY)
        binding.faqText.setOnClickListener(::onHelpClick)
        binding.sensorIdEntry.setOnLongClickListener(::onInfoLongClick)

        // Picks the status text and its color together from the one boolean, so the text and the
        // color always agree.
        viewModel.batteryCritical.observe(viewLifecycleOwner) {
            if (it) {
                binding.batteryStatusText.text = getString(R.string.doorSensorBatteryCritical)
                binding.batteryStatusText.setTextColor(getResources().getColor(R.color.batteryCritical))
            } else {
                binding.batteryStatusText.text = getString(R.string.doorSensorBatteryNormal)
                binding.batteryStatusText.setTextColor(getResources().getColor(R.color.batteryNormal))
            }
        }
        viewModel.firmwareUpToDate.observe(viewLifecycleOwner) {
            // The update icon appears only while the firmware is not up to date.
            binding.firmwareUpdateIcon.visibility = if (it) View.GONE else View.VISIBLE
        }
        viewModel.currentFirmwareVersion.observe(viewLifecycleOwner) {
            binding.firmwareEntry.setSummary(
                resources.getString(R.string.versionFormat, it)
        )
        }
        viewModel.doorSensorId.observe(viewLifecycleOwner) { binding.sensorIdEntry.setSummary(it) }

        // The check starts before the observer is attached, and its result arrives through
        // legalNoticeRequired; an event that was already consumed returns early and leaves the
        // container as it was.
        viewModel.checkShouldShowLegal()
        viewModel.legalNoticeRequired.observe(viewLifecycleOwner) {
            val isLegalRequired = it.getContentIfNotHandled() ?: return@observe
            binding.listEntryDoorSensorSettingsLegalContainer.run {
                if (isLegalRequired) {
                    this.visible()
            binding.legalEntry.setOnClickListener(::onLegalClick)
        } else {
                    this.gone()
                }
            }
        }
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // attachToRoot is false because the fragment manager adds the returned view itself.
        binding = ExternalDoorSensorOverviewBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        // Dismisses the progress dialog before the view is torn down so it does not outlive the
        // screen.
        dismissDialog()
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        (activity as TextChangeListener).onTextChanged2(getString(R.string.external_door_sensor_title))

        if (arguments != null) {
            if (arguments?.getBoolean("extra_ds_calibrating_done") == true) {
                // Registered with this fragment as lifecycle owner, so the callback goes away with
                // the fragment; after calibration, back closes the whole activity instead of going
                // back one screen.
                requireActivity().onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
                    override fun handleOnBackPressed() {
                        requireActivity().finish()
                    }
                })
            }
        }

        // Runs on every resume, so the layout follows the current security level whenever the
        // screen comes back.
        updateVisibility()
    }

    fun updateVisibility() {
        // security level 0xF0 shows the reduced view
        if (sharedViewModel?.sensorInfoLiveData?.value?.securityLevel?.toByte() == 240.toByte()) {
            binding.specialLevelNotice.visibility = View.VISIBLE
            binding.standardSettings.visibility = View.GONE
            binding.standardSettingsFooter.visibility = View.GONE
        } else {
            binding.specialLevelNotice.visibility = View.GONE
            binding.standardSettings.visibility = View.VISIBLE
            binding.standardSettingsFooter.visibility = View.VISIBLE
        }
    }
}
