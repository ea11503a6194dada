/*
 * Drives an auto-unlock report screen with four tiles (app version, firmware, location and
 * detailed report), using a screen view model that is seeded from an activity-scoped view model
 * and mirrors its report and pin back into it. In onActivityCreated the fragment copies
 * authorization, report and pin from the activity model, then subscribes to the screen model's
 * navigation, one-shot UI and state streams. State updates repaint the tiles and open or close the
 * loading dialog. UI events show progress, PIN and error dialogs. Navigation events open the
 * location picker, the firmware update, the store page or the detailed report. While a report
 * loads the views are invisible, and hideProgressDialog makes them visible again.
 */
package io.obdavia.autounlock.auto_unlock_wizard.fragment

import io.obdavia.BaseFragment
import android.app.Activity
import android.app.ActivityOptions
import android.content.ActivityNotFoundException
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController
import io.obdavia.TitleHost
import io.obdavia.ErrorDialog
import io.obdavia.AnimRes
import io.obdavia.App
import io.obdavia.AppContext
import io.obdavia.AutoUnlockViewModel
import io.obdavia.ColorRes
import io.obdavia.DrawableRes
import io.obdavia.ErrorHandler
import io.obdavia.FragmentAutoUnlockReportInitialBinding
import org.apache.log4j.Logger
import org.apache.log4j.TaggedLogger
import android.app.ProgressDialog
import io.obdavia.LoggerFactory
import io.obdavia.FragmentHelpers
import io.obdavia.OneTimeEvent
import io.obdavia.PinHelper
import io.obdavia.PinDialog
import io.obdavia.StringRes
import io.obdavia.ViewIds
import io.obdavia.ui.view.CancelableProgressDialog
import io.obdavia.autounlock.auto_unlock_wizard.viewmodel.AutoUnlockReportInitialViewModel
import io.obdavia.autounlock.auto_unlock_wizard.viewmodel.AutoUnlockReportInitialViewModel.NavigationEvent
import io.obdavia.autounlock.auto_unlock_wizard.viewmodel.AutoUnlockReportInitialViewModel.NavigationTarget
import io.obdavia.autounlock.auto_unlock_wizard.viewmodel.AutoUnlockReportInitialViewModel.ReportScreenState
import io.obdavia.autounlock.auto_unlock_wizard.viewmodel.AutoUnlockReportInitialViewModel.ReportUiState
import io.obdavia.firmware.FirmwareUpdateActivity
import org.xms.g.maps.model.LatLng

/**
 * The fragment is its own click listener for the four tiles and its own cancel listener for
 * progress dialogs opened by showProgressDialog, so a user cancelling one of those dialogs reaches
 * onCancel.
 */
class AutoUnlockReportInitialFragment : BaseFragment(), View.OnClickListener,
    DialogInterface.OnCancelListener {

    private val LOG: Logger = TaggedLogger.getLogger(
        AutoUnlockReportInitialFragment::class.java, "ui"
    )

    /**
     * This request code goes to startActivityForResult for the firmware activity. onActivityResult
     * acts only when the returned code equals 1001 and the result is RESULT_OK.
     */
    private val firmwareRequestCode = 1001

    /**
     * This model is scoped to the host activity, so its values outlive this fragment's view and
     * are read back whenever the view is rebuilt.
     */
    private val activityViewModel: AutoUnlockViewModel
            by activityViewModels()
    val viewModel: AutoUnlockReportInitialViewModel
            by viewModels()

    lateinit var binding: FragmentAutoUnlockReportInitialBinding
    /**
     * Only updateReportViews (on SHOW_LOADING_REPORT) and showProgressDialog assign this field.
     * hideProgressDialog reads it, so one of those two must have run first.
     */
    lateinit var dialog: CancelableProgressDialog

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Keeps the fragment instance across configuration changes, so fields such as dialog
        // survive while the view and its observers are recreated.
        retainInstance = true
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentAutoUnlockReportInitialBinding.inflate(inflater, container, false)

        return binding.root
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // The `!!` means this screen requires the activity model to already hold authorization; a
        // null value throws here.
        viewModel.authorization = activityViewModel.authEvents.value!!
        // A report is copied in only when the activity model already has one; otherwise the screen
        // model keeps its own.
        activityViewModel.reportEvents.value?.also {
            viewModel.setReportModel(it)
        }
        // Every report the screen model publishes is pushed back into the activity model, so the
        // latest report is kept at activity scope. A null emission throws.
        viewModel.reportModelLiveData.observe(viewLifecycleOwner, Observer {
            activityViewModel.setReport(it!!)
        })
        // The pin is seeded before observing, so the first delivery only hands the activity's own
        // pin back to it.
        viewModel.pinLiveData.value = activityViewModel.pinEvents.value
        viewModel.pinLiveData.observe(viewLifecycleOwner, Observer {
            activityViewModel.setPin(it)
        })
        // Each delivered value is wrapped in a new OneTimeEvent. The handlers return early when
        // getContentIfNotHandled yields null.
        viewModel.navigationEvents.observe(viewLifecycleOwner, Observer { event -> handleNavigation(OneTimeEvent(event)) })
        viewModel.uiEvents.observe(viewLifecycleOwner, Observer { event -> handleViewData(OneTimeEvent(event)) })
        // State emissions repaint all tiles. They also decide whether the loading dialog opens or
        // closes.
        viewModel.stateEvents.observe(viewLifecycleOwner, Observer { data ->
            updateReportViews(data!!)
        })

        // All four tiles send their clicks to onClick, which tells them apart by view identity.
        binding.apply {
            appUpdateTile.setOnClickListener(this@AutoUnlockReportInitialFragment)
            firmwareUpdateTile.setOnClickListener(this@AutoUnlockReportInitialFragment)
            detailedReportTile.setOnClickListener(this@AutoUnlockReportInitialFragment)
            locationUpdateTile.setOnClickListener(this@AutoUnlockReportInitialFragment)
        }

        // hidden until hideProgressDialog() shows them again
        if (viewModel.loadReportIfNeeded()) {
            setViewsVisibility(View.INVISIBLE)
        }
    }

    override fun onResume() {
        super.onResume()

        (activity as TitleHost).setTitle(getString(StringRes.auto_unlock_report_title))
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (requestCode == firmwareRequestCode && resultCode == Activity.RESULT_OK) {
            if (LOG.isDebugEnabled) {
                LOG.debug("Received OK from Firmware Update Activity - re-generating report")
            }

            // Clearing reportGenerated marks the cached report as not generated before the reload.
            // Unlike onActivityCreated, the return value of loadReportIfNeeded is ignored here, so
            // the tiles stay visible during this reload.
            viewModel.cachedReportModel.reportGenerated = false
            viewModel.loadReportIfNeeded()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Receives the location picker's result under the key "locationUpdate". The payload must
        // be a LatLng, or the cast throws.
        FragmentHelpers.getStackString(this, "locationUpdate") { bundle ->
            run {
                val latLng = bundle as LatLng
                val latitude = latLng.latitude.toFloat()
                val longitude = latLng.longitude.toFloat()

                // Coordinates are narrowed to Float before comparison, so getting back the same
                // stored position does not start another save. Only a change in either value calls
                // saveLocation.
                if (viewModel.latitude != latitude || viewModel.longitude != longitude) {
                    viewModel.latitude = latitude
                    viewModel.longitude = longitude

                    viewModel.saveLocation()
                }
            }
        }
    }

    /**
     * Only dialogs built by showProgressDialog pass this fragment as their cancel listener. The
     * loading-report dialog has its own listener, which finishes the activity instead.
     */
    override fun onCancel(dialog: DialogInterface) {
        viewModel.onSaveLocationCanceled()
    }

    override fun onClick(v: View?) {
        // Views that are not one of the four tiles match no branch and are ignored.
        when (v) {
            binding.detailedReportTile -> {
                viewModel.showDetailedReport()
            }
            binding.firmwareUpdateTile -> {
                viewModel.showFirmwareUpdateIfOutdated()
            }
            binding.locationUpdateTile -> {
                // The location tile starts a PIN check rather than opening the picker. The picker
                // is only opened from handleNavigation on SHOW_LOCATION_UPDATE_SCREEN.
                viewModel.verifyPin()
            }
            binding.appUpdateTile -> {
                viewModel.showAppStoreIfOutdated()
            }
        }
    }

    /**
     * The header, footer and all four tiles are always toggled together, so the screen never shows
     * partly.
     */
    fun setViewsVisibility(visibility: Int) {
        with(binding) {
            header.visibility = visibility
            detailedReportTile.visibility = visibility
            firmwareUpdateTile.visibility = visibility
            appUpdateTile.visibility = visibility
            locationUpdateTile.visibility = visibility
            footer.visibility = visibility
        }
    }

    /**
     * Tile contents come from viewModel.cachedReportModel, not from data. data.state only decides
     * whether the loading dialog is shown or dismissed.
     */
    fun updateReportViews(data: ReportUiState) {
        if (LOG.isDebugEnabled) {
            LOG.debug("report model updated")
        }

        if (viewModel.cachedReportModel.appUpToDate) {
            binding.appUpdateTile.icon.setImageDrawable(resources.getDrawable(DrawableRes.ic_status_ok))
            binding.appUpdateTile.title.text = resources.getString(StringRes.app_up_to_date_title)
            // The description is filled through String.format with the installed version name and
            // code.
            binding.appUpdateTile.description.text = String.format(
                resources.getString(StringRes.app_up_to_date_description),
                App.getVersionName(), App.getVersionCode()
            )
            binding.appUpdateTile.description.setTextColor(
                resources.getColor(ColorRes.text_primary)
            )
        } else {
            binding.appUpdateTile.icon.setImageDrawable(resources.getDrawable(DrawableRes.ic_status_outdated))
            // When availableAppVersion is empty, the tile shows the unknown-version text instead
            // of an update offer, still in the warning colour.
            if ("" == (viewModel.cachedReportModel.availableAppVersion)) {
                binding.appUpdateTile.title.text = resources.getString(StringRes.app_version_unknown_title)
                binding.appUpdateTile.description.text =
                    resources.getString(StringRes.app_version_unknown_description)
            } else {
                binding.appUpdateTile.title.text = resources.getString(StringRes.app_update_available_title)
                // The installed version is given as "name (code)". For example, name 2.3 and code
                // 45 become "2.3 (45)".
                binding.appUpdateTile.description.text = resources.getString(
                    StringRes.app_update_available_description, viewModel.cachedReportModel.availableAppVersion,
                    "${App.getVersionName()} (${App.getVersionCode()})"
                )
            }
            binding.appUpdateTile.description.setTextColor(resources.getColor(ColorRes.text_warning))
        }

        if (viewModel.cachedReportModel.firmwareUpToDate) {
            binding.firmwareUpdateTile.icon.setImageDrawable(resources.getDrawable(DrawableRes.ic_status_ok))
            binding.firmwareUpdateTile.title.text = resources.getString(StringRes.firmware_up_to_date_title)
            binding.firmwareUpdateTile.description.text = resources.getString(
                StringRes.firmware_up_to_date_description, viewModel.cachedReportModel.firmwareVersion
            )
            binding.firmwareUpdateTile.description.setTextColor(
                resources.getColor(ColorRes.text_primary)
            )
        } else {
            binding.firmwareUpdateTile.icon.setImageDrawable(resources.getDrawable(DrawableRes.ic_status_outdated))
            binding.firmwareUpdateTile.title.text = resources.getString(StringRes.firmware_update_available_title)
            // The available firmware version is passed first and the installed one second,
            // matching the order of the string's format arguments.
            binding.firmwareUpdateTile.description.text = resources.getString(
                StringRes.firmware_update_available_description,
                viewModel.cachedReportModel.availableFirmwareVersion,
                viewModel.cachedReportModel.firmwareVersion
            )
            binding.firmwareUpdateTile.description.setTextColor(resources.getColor(ColorRes.text_warning))
        }

        if (viewModel.cachedReportModel.locationUpToDate) {
            binding.locationUpdateTile.icon.setImageDrawable(resources.getDrawable(DrawableRes.ic_status_ok))
            binding.locationUpdateTile.title.text = resources.getString(StringRes.location_up_to_date_title)
            binding.locationUpdateTile.description.text =
                resources.getString(StringRes.location_up_to_date_description)
            binding.locationUpdateTile.description.setTextColor(
                resources.getColor(ColorRes.text_primary)
            )
        } else {
            // An outdated location uses the info icon and keeps the primary text colour, unlike
            // the warning colour used for the app and firmware tiles.
            binding.locationUpdateTile.icon.setImageDrawable(resources.getDrawable(DrawableRes.ic_status_info))
            binding.locationUpdateTile.title.text = resources.getString(StringRes.location_check_title)
            binding.locationUpdateTile.description.text = resources.getString(StringRes.location_check_description)
            binding.locationUpdateTile.description.setTextColor(
                resources.getColor(ColorRes.text_primary)
            )
        }

        if (data.state == ReportScreenState.SHOW_LOADING_REPORT) {
            // A new dialog is built each time this state arrives. Cancelling it while the report
            // loads finishes the whole activity.
            dialog = CancelableProgressDialog(activity)
                .apply {
                    showCancelable(
                        0,
                        StringRes.loading_report,
                        communicationEndpoint,
                        activityViewModel.authEvents.value!!.deviceId
                    )
                    setOnCancelListener { requireActivity().finish() }
                }
        } else if (data.state == ReportScreenState.SHOW_INITIAL_CHECK_SUCCESS) {
            // Dismisses the loading dialog and makes the hidden tiles visible again.
            hideProgressDialog()
        }
    }

    /**
     * Shows a spinner that cannot be cancelled while PinHelper checks the stored pin, and starts
     * the firmware activity only on success. Every callback except onPinChanged dismisses the
     * spinner.
     */
    fun launchFirmwareUpdate() {
        val loadingDialog = ProgressDialog.show(
            requireActivity(), null, getString(StringRes.verifying_pin), true, false
        )
        // Both the authorization and the pin must be present, because `!!` throws on null.
        PinHelper.checkSecurityPinWithOptions(requireActivity(), communicationEndpoint, activityViewModel.authEvents.value!!,
            viewModel.pinLiveData.value!!, false, false,
            object : PinHelper.SecurityPinCallback {
                override fun onPinChanged(pin: Int) {
                    // Storing the changed pin in pinLiveData also updates the activity model
                    // through the observer set up in onActivityCreated.
                    viewModel.pinLiveData.value = pin
                }

                override fun onSuccess(acceptedPin: Int) {
                    loadingDialog?.dismiss()
                    // The intent carries the pin now held in pinLiveData and uses
                    // firmwareRequestCode, so an OK result sends onActivityResult into a report
                    // reload.
                    startActivityForResult(
                        FirmwareUpdateActivity.createIntent(
                            requireActivity(), activityViewModel.authEvents.value!!.deviceId,
                            viewModel.pinLiveData.value!!, FirmwareUpdateActivity.Origin.OTHER

                        ),
                        firmwareRequestCode,
                        ActivityOptions.makeCustomAnimation(
                            requireActivity(), AnimRes.activity_open_enter,
                            AnimRes.activity_open_exit
                        ).toBundle()
                    )
                }

                override fun onPinEntered(shouldRemember: Boolean) {
                    loadingDialog?.dismiss()
                    // After a pin is entered, the whole check starts again from the top, with a
                    // new spinner and the pin now in pinLiveData.
                    launchFirmwareUpdate()
                }

                override fun onFailure(detailedError: Int, internalErrorCode: Int) {
                    loadingDialog?.dismiss()
                    // Errors that ErrorHandler cannot handle produce no dialog here; only the
                    // spinner is dismissed.
                    if (ErrorHandler.canHandle(detailedError)) {
                        ErrorHandler.handle(requireActivity(), activityViewModel.authEvents.value!!, detailedError)
                    }
                }

                override fun onRetry() {
                    loadingDialog!!.dismiss()
                }

                override fun onCanceled() {
                    loadingDialog!!.dismiss()
                }
            })
    }

    private fun handleNavigation(event: OneTimeEvent<NavigationEvent>) {
        val navigation = event.getContentIfNotHandled()
        if (LOG.isDebugEnabled) {
            LOG.debug("navigation action = $navigation")
        }

        // A null means this event was already handled, for example when the same OneTimeEvent is
        // delivered again.
        if (navigation == null) {
            return
        }

        if (navigation.state == NavigationTarget.SHOW_LOCATION_UPDATE_SCREEN) {
            // Closes any progress dialog and shows the tiles before leaving this screen for the
            // picker.
            hideProgressDialog()

            // The picker receives the device id and the current pin, and the pin must be non-null
            // here.
            val action = LocationPickerDirections.actionShowLocationPicker(
                viewModel.authorization.deviceId,
                viewModel.pinLiveData.value!!,
                true
            )

            findNavController().navigate(action)
        } else if (navigation.state == NavigationTarget.SHOW_FIRMWARE_UPDATE) {
            launchFirmwareUpdate()
        } else if (navigation.state == NavigationTarget.SHOW_APP_STORE) {
            val intent = Intent(Intent.ACTION_VIEW)
                .setData(Uri.parse("https://play.google.com/store/apps/details?id=${AppContext.getContext().packageName}"))
            try {
                // Copying the intent keeps the package restriction off the original, so the
                // fallback in the catch block can use any app that handles the URL.
                startActivity(Intent(intent).setPackage("com.android.vending"))
            } catch (exception: ActivityNotFoundException) {
                // fall back to any app that handles the store URL
                startActivity(intent)
            }
        } else if (navigation.state == NavigationTarget.SHOW_DETAILED_REPORT) {
            // The detailed report is reached through a navigation action id and takes no
            // arguments.
            findNavController().navigate(ViewIds.action_show_detailed_report)
        }
    }

    private fun handleViewData(event: OneTimeEvent<ReportUiState>) {
        val data = event.getContentIfNotHandled()
        if (LOG.isDebugEnabled) {
            LOG.debug("handleChangeViewData, data = $data")
        }

        if (data == null) {
            return
        }

        // States not listed here fall into the empty else branch. SHOW_LOADING_REPORT and
        // SHOW_INITIAL_CHECK_SUCCESS are handled by updateReportViews instead.
        when (data.state) {
            ReportScreenState.SHOW_LOCATION_SET_FINISHED -> {
                // Once a location is saved, the next-button state is recalculated before the
                // dialog closes and the tiles are shown.
                viewModel.updateNextButtonState()
                hideProgressDialog()
            }
            ReportScreenState.SHOW_NEXT_ENABLED -> {
                // The detailed report tile acts as the next step, so the next-enabled and
                // next-disabled states switch it on and off.
                binding.detailedReportTile.setEnabled(true)
            }
            ReportScreenState.SHOW_NEXT_DISABLED -> {
                binding.detailedReportTile.setEnabled(false)
            }
            ReportScreenState.SHOW_SETTING_LOCATION -> {
                // Because this dialog has the fragment as its cancel listener, cancelling it calls
                // onSaveLocationCanceled.
                showProgressDialog(StringRes.setting_location)
            }
            ReportScreenState.SET_LOCATION_ERROR -> {
                hideProgressDialog()
                showErrorDialog(data.detailedError, data.internalError, StringRes.action_failed, false)
            }
            ReportScreenState.PIN_REQUIRED -> {
                hideProgressDialog()
                // Any progress dialog is closed first so the PIN dialog is not stacked under it.
                showPinDialog()
            }
            ReportScreenState.CONNECTION_ERROR -> {
                hideProgressDialog()
                // Both error codes must be present here. The dialog offers a retry that reloads
                // the report, or quitting the activity.
                showDetailedErrorDialog(
                    data.detailedError!!, data.internalError!!, StringRes.connection_failed
                )
            }
            ReportScreenState.SHOW_VERIFYING_PIN -> {
                showProgressDialog(StringRes.verifying_pin)
            }
            ReportScreenState.VERIFY_PIN_ERROR -> {
                hideProgressDialog()
                showErrorDialog(data.detailedError, data.internalError, StringRes.action_failed, false)
            }
            ReportScreenState.NO_INTERNET_ERROR -> {
                hideProgressDialog()
                // A network failure offers the same retry-or-quit choice, without detailed codes.
                showDialogFor(StringRes.request_failed)
            }
            ReportScreenState.GENERAL_ERROR -> {
                hideProgressDialog()
                showErrorDialog(data.detailedError, data.internalError, StringRes.request_failed, false)
            }
            else -> {}
        }
    }

    fun showProgressDialog(messageRes: Int) {
        // A new dialog replaces whatever the field held before, and this fragment becomes its
        // cancel listener.
        dialog = CancelableProgressDialog(requireActivity(), this)
            .apply {
                showCancelable(
                    0, messageRes,
                    communicationEndpoint, viewModel.authorization.deviceId
                )
            }
    }

    private fun hideProgressDialog() {
        // The tiles are made visible even when no dialog is showing.
        if (dialog.isShowing()) {
            dialog.dismiss()
        }
        setViewsVisibility(View.VISIBLE)
    }

    private fun showPinDialog() {
        // A stored pin and a rejected pin both go to saveAdminPin, with true and false
        // respectively. Cancelling the dialog calls verifyPin, so the check starts over instead of
        // being abandoned.
        PinDialog.PinDialogBuilder(context)
            .setCancelable(true)
            .setPinLength(viewModel.securityPin)
            .setHideInput(true)
            .setShowKeypad(true)
            .setOnPinStoredListener {
                viewModel.saveAdminPin(it, true)
            }
            .setOnPinRejected {
                viewModel.saveAdminPin(it, false)
            }
            .setOnCancelListener {
                viewModel.verifyPin()
            }
            .build()
            .show()
    }

    /**
     * ErrorHandler takes precedence when it can handle the code. Otherwise a generic dialog shows
     * the message, with null codes shown as 0. Every call in this fragment passes false for
     * finishActivityOnDismiss.
     */
    fun showErrorDialog(
        errorCode: Int?, errorDetails: Int?, userFriendlyMessage: Int,
        finishActivityOnDismiss: Boolean
    ) {
        if (ErrorHandler.canHandle(errorCode)) {
            ErrorHandler.handle(activity, viewModel.authorization, errorCode!!)
        } else {
            ErrorDialog(activity)
                .setMessage(getString(userFriendlyMessage))
                .setDetailedError(errorCode ?: 0, errorDetails ?: 0)
                .setPositiveButton(android.R.string.ok) { _, _ ->
                    if (finishActivityOnDismiss) {
                        requireActivity().finish()
                    }
                }
                .show()
        }
    }

    fun showDetailedErrorDialog(
        errorCode: Int, errorDetails: Int, userFriendlyMessage: Int
    ) {
        // The dialog cannot be dismissed by cancelling. The user must choose retry, which calls
        // loadReportIfNeeded, or no, which finishes the activity.
        ErrorDialog(activity)
            .setMessage(getString(userFriendlyMessage))
            .setDetailedError(errorCode, errorDetails)
            .setPositiveButton(StringRes.retry) { _, _ -> viewModel.loadReportIfNeeded() }
            .setNegativeButton(android.R.string.no) { _, _ -> requireActivity().finish() }
            .setDialogCancelable(false)
            .show()
    }

    fun showDialogFor(userFriendlyMessage: Int) {
        // Same retry-or-quit choice as showDetailedErrorDialog, but only the message is shown,
        // with no error codes.
        ErrorDialog(activity)
            .setMessage(getString(userFriendlyMessage))
            .setPositiveButton(StringRes.retry) { _, _ -> viewModel.loadReportIfNeeded() }
            .setNegativeButton(android.R.string.no) { _, _ -> requireActivity().finish() }
            .setDialogCancelable(false)
            .show()
    }
}
