/*
 * Drives the first screen of an auto-unlock wizard. It shows whether the app, the firmware and the
 * stored location are up to date, and it turns taps into view-model requests. onActivityCreated
 * copies the authorization, report and pin from the activity-scoped shared model into this
 * fragment's own view model. It then observes the view model's report, pin, navigation, UI-state
 * and wizard-state streams, and pushes report and pin changes back to the shared model. Navigation
 * events open the location picker, the firmware update flow, the app's store listing or the delay
 * settings. UI-state events toggle the next button and show progress, pin or error dialogs, and a
 * location picked elsewhere returns through the fragment stack under "locationUpdate". The binding
 * must be inflated in onCreateView before the view handlers run, since they reach the screen
 * through it.
 */
package io.obdavia.autounlock.auto_unlock_wizard.fragment

import android.app.Activity.RESULT_OK
import android.app.ActivityOptions
import android.content.ActivityNotFoundException
import android.content.DialogInterface
import android.content.DialogInterface.OnCancelListener
import android.content.Intent
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.View.OnClickListener
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import io.obdavia.FragmentHelpers
import io.obdavia.App
import io.obdavia.AppContext
import io.obdavia.Authorization
import io.obdavia.AutoUnlockViewModel
import io.obdavia.DialogBuilder
import io.obdavia.ErrorHandler
import io.obdavia.Event2
import io.obdavia.FragmentBinding3
import android.app.ProgressDialog
import io.obdavia.SecurityCodeDialog
import io.obdavia.PinHelper
import io.obdavia.R
import io.obdavia.TextChangeListener
import io.obdavia.TransitionAnimations
import io.obdavia.ViewVisibility
import io.obdavia.autounlock.auto_unlock_wizard.viewmodel.AutoUnlockWizardInitialViewModel
import io.obdavia.autounlock.auto_unlock_wizard.viewmodel.AutoUnlockWizardInitialViewModel.NavigationEvent
import io.obdavia.autounlock.auto_unlock_wizard.viewmodel.AutoUnlockWizardInitialViewModel.NavigationTarget
import io.obdavia.autounlock.auto_unlock_wizard.viewmodel.AutoUnlockWizardInitialViewModel.WizardUiState
import io.obdavia.autounlock.auto_unlock_wizard.viewmodel.AutoUnlockWizardInitialViewModel.WizardUiStateKind
import io.obdavia.firmware.FirmwareUpdateActivity
import io.obdavia.ui.view.CancelableProgressDialog
import org.apache.log4j.Logger
import org.apache.log4j.TaggedLogger
import org.xms.g.maps.model.LatLng

/**
 * Implements both the click and the cancel listener, so one instance serves as the handler for the
 * four tappable views and for the progress dialogs built in showProgressDialog.
 */
class AutoUnlockWizardInitialFragment : WizardFragmentBase(), OnClickListener, OnCancelListener {

    /**
     * Scoped to the activity, so its values outlive this fragment; it is the source of the
     * authorization, the report and the pin copied in at startup.
     */
    private val sharedModel: AutoUnlockViewModel by activityViewModels()
    /**
     * Assigned in onCreateView; reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var binding: FragmentBinding3
    /**
     * Holds only the most recently created progress dialog, because showProgressDialog and the
     * report-loading branch both overwrite it. Only that instance can be dismissed through
     * dismissProgress.
     */
    lateinit var dialog: CancelableProgressDialog
    /**
     * Scoped to this fragment, unlike sharedModel, so its state is lost when the fragment goes
     * away unless it is copied back through the observers.
     */
    val viewModel: AutoUnlockWizardInitialViewModel by viewModels()

    private val logger: Logger = TaggedLogger.getLogger(javaClass, "ui")

    companion object {
        // request code used when launching the firmware update screen
        private const val FIRMWARE_UPDATE_REQUEST_CODE = 1001
    }

    /**
     * Builds a code-entry dialog with the switch checked, and with both a code and a confirmation
     * required; the code length comes from viewModel.pinAttempts. The code listener saves the pin
     * with true, the confirm listener saves it with false, and cancelling calls verifyPin.
     */
    private fun showPinDialog() {
        // Captured explicitly so that the builder lambdas call back into this fragment instance.
        val fragment: AutoUnlockWizardInitialFragment = this
        SecurityCodeDialog.PinDialogBuilder(context)
            .setSwitchChecked(true)
            .setCodeLength(viewModel.pinAttempts)
            .setRequireConfirm(true)
            .setRequireCode(true)
            .setCodeListener {
                fragment.onPinConfirmed(it)
            }
            .setConfirmListener {
                fragment.onPinRejected(it)
            }
            .setCancelAction {
                fragment.onPinRequestCancelled()
            }
            .create()
            .show()
    }

    /**
     * Event content may be null; a null content or an unmatched target leaves the screen
     * unchanged.
     */
    private fun handleNavigationEvent(event: Event2<NavigationEvent?>) {
        val action = event.content

        if (logger.isDebugEnabled) logger.debug("navigation action = $action")
        // Progress is dismissed first so the content is visible again behind the picker. The !! on
        // the pin means this target needs pinLiveData to already hold a value.
        if (action?.state == NavigationTarget.SHOW_LOCATION_UPDATE_SCREEN) {
            dismissProgress()
            val navDirection = LocationPickerDirections.actionShowLocationPicker(viewModel.authorization.authId,
                viewModel.pinLiveData.value!!, true)
            findNavController().navigate(navDirection)
        } else if (action?.state == NavigationTarget.SHOW_FIRMWARE_UPDATE) {
            // This path does not navigate directly; showFirmwareUpdateDialog checks the pin first
            // and only launches the update activity on success.
            showFirmwareUpdateDialog()
        } else if (action?.state == NavigationTarget.SHOW_APP_STORE) {
            // A view intent for this app's own package listing, built from the application
            // context's package name.
            val appStoreIntent = Intent(Intent.ACTION_VIEW).setData(
                Uri.parse("https://play.google.com/store/apps/details?id=${AppContext.get().packageName}")
            )
            // Tries the store app first by pinning the package. If that app is absent,
            // ActivityNotFoundException is thrown and the unrestricted intent is started, letting
            // any activity that handles the URI open it.
            try {
                startActivity(Intent(appStoreIntent).setPackage("com.android.vending"))
            } catch (anf: ActivityNotFoundException) {
                startActivity(appStoreIntent)
            }
        } else if (action?.state == NavigationTarget.SHOW_DELAY_SETTINGS) {
            // Uses a fixed navigation action rather than generated directions, so no arguments
            // travel with it.
            findNavController().navigate(R.id.action_wizard_to_menu)
        }
    }

    /**
     * Maps each UI-state kind to one screen change. Almost every terminal state calls
     * dismissProgress before showing its dialog, so no spinner stays over an error or pin prompt.
     * Null content or an unlisted kind changes nothing.
     */
    private fun handleViewDataEvent(event: Event2<WizardUiState?>) {
        val wizardViewData = event.content
        if (logger.isDebugEnabled) logger.debug("handleChangeViewData, data = $wizardViewData")
        if (wizardViewData?.state == WizardUiStateKind.SHOW_NEXT_ENABLED) {
            binding.nextButton.isEnabled = true
        } else if (wizardViewData?.state == WizardUiStateKind.SHOW_NEXT_DISABLED) {
            binding.nextButton.isEnabled = false
        } else if (wizardViewData?.state == WizardUiStateKind.SHOW_SETTING_LOCATION) {
            showProgressDialog(R.string.setting_location_label)
        } else if (wizardViewData?.state == WizardUiStateKind.SHOW_LOCATION_SET_FINISHED) {
            // Once the location is stored, the next-button state is re-evaluated, because saving a
            // location can change whether the wizard may continue.
            viewModel.updateNextButtonState()
            dismissProgress()
        } else if (wizardViewData?.state == WizardUiStateKind.SET_LOCATION_ERROR) {
            dismissProgress()
            showErrorDialog(wizardViewData.detailedError,
                wizardViewData.internalError,
                R.string.error_text, false)
        } else if (wizardViewData?.state == WizardUiStateKind.PIN_REQUIRED) {
            dismissProgress()
            showPinDialog()
        } else if (wizardViewData?.state == WizardUiStateKind.CONNECTION_ERROR) {
            // Unlike the other error branches, this one needs both error codes to be non-null,
            // because the !! throws otherwise.
            dismissProgress()
            showConnectionErrorDialog(
                wizardViewData.detailedError!!,
                wizardViewData.internalError!!, R.string.connection_error_text)
        } else if (wizardViewData?.state == WizardUiStateKind.SHOW_VERIFYING_PIN) {
            // Verifying a pin reuses showProgressDialog, so cancelling this spinner also reaches
            // onCancel and onSaveLocationCanceled.
            showProgressDialog(R.string.verifying_pin_progress_label)
        } else if (wizardViewData?.state == WizardUiStateKind.VERIFY_PIN_ERROR) {
            dismissProgress()
            showErrorDialog(
                wizardViewData.detailedError,
                wizardViewData.internalError,
                R.string.error_text, false)
        } else if (wizardViewData?.state == WizardUiStateKind.NO_INTERNET_ERROR) {
            dismissProgress()
            showNoInternetDialog(R.string.no_internet_connection_text)
        } else if (wizardViewData?.state == WizardUiStateKind.GENERAL_ERROR) {
            dismissProgress()
            showErrorDialog(
                wizardViewData.detailedError, wizardViewData.internalError,
                R.string.error_text, false
            )
        }
    }

    /**
     * The isInitialized guard is needed because dialog is lateinit and may never have been
     * created. Content visibility is restored to VISIBLE even when no dialog was dismissed.
     */
    private fun dismissProgress() {
        if (::dialog.isInitialized && dialog.isCanceled()) dialog.dismiss()
        setContentVisibility(View.VISIBLE)
    }

    /**
     * Switches the header, the footer, the next button and the three report rows together.
     * INVISIBLE keeps their layout space, so the screen does not jump when they reappear.
     */
    fun setContentVisibility(visibilityState: Int) {
        binding.headerView.setVisibility(visibilityState)
        binding.nextButton.setVisibility(visibilityState)
        binding.firmwareUpdateItem.setVisibility(visibilityState)
        binding.appUpdateItem.setVisibility(visibilityState)
        binding.locationItem.setVisibility(visibilityState)
        binding.footerView.setVisibility(visibilityState)
    }

    /**
     * Shows an indeterminate, non-cancelable progress dialog, then checks the stored pin through
     * PinHelper before the firmware screen may open. Each callback closes that progress dialog,
     * and only onSuccess launches FirmwareUpdateActivity for a result.
     */
    fun showFirmwareUpdateDialog() {
        val progressDialog = ProgressDialog.show(requireActivity(), null,
            getString(R.string.verifying_pin_progress_label), true, false)
        PinHelper.checkSecurityPinWithOptions(requireActivity(),
            communicationEndpoint,
            sharedModel.authEvents.value as Authorization,
            viewModel.pinLiveData.value!!,
            false,
            false,
            object : PinHelper.SecurityPinCallback {
                override fun onRetry() {
                    progressDialog!!.dismiss()
                }

                // Setting pinLiveData also fires the observer from onActivityCreated, which copies
                // the new pin into the shared model.
                override fun onPinChanged(pin: Int) {
                    viewModel.pinLiveData.setValue(pin)
                }

                // Only errors that ErrorHandler recognises get any follow-up here; any other
                // failure just closes the progress dialog silently.
                override fun onFailure(detailedError: Int, internalError: Int) {
                    progressDialog?.dismiss()
                    if (ErrorHandler.canHandle(detailedError)) {
                        ErrorHandler.handle(requireActivity(),
                            sharedModel.authEvents.value as Authorization,
                            detailedError)
                    }
                }

                override fun onCanceled() {
                    progressDialog!!.dismiss()
                }

                // The intent takes its pin from pinLiveData, not from the acceptedPin argument.
                override fun onSuccess(acceptedPin: Int) {
                    progressDialog?.dismiss()

                    val intent =
                        FirmwareUpdateActivity.createIntent(requireActivity(),
                            (sharedModel.authEvents.value as Authorization).authId,
                            viewModel.pinLiveData.value!!,
                            FirmwareUpdateActivity.Origin.OTHER)

                    // FIRMWARE_UPDATE_REQUEST_CODE lets onActivityResult recognise the return and
                    // rebuild the report. The custom animations come from TransitionAnimations.
                    startActivityForResult(intent, FIRMWARE_UPDATE_REQUEST_CODE,
                        ActivityOptions.makeCustomAnimation(requireActivity(),
                            TransitionAnimations.enterAnim,
                            TransitionAnimations.exitAnim).toBundle())
                }

                // Restarts the whole check with a fresh progress dialog, so the newly entered pin
                // goes through the same success and failure paths.
                override fun onPinEntered(rememberSelection: Boolean) {
                    progressDialog?.dismiss()
                    showFirmwareUpdateDialog()
                }
            })
    }


    /**
     * Errors that ErrorHandler accepts are passed to it. Any other error gets a generic dialog
     * showing both codes, whose OK button finishes the activity only when finishActivity is true.
     * Every caller in this class passes false, so OK simply closes the dialog there.
     */
    fun showErrorDialog(
        detailedError: Int?, internalError: Int?,
        errorTitleStringId: Int, finishActivity: Boolean,
    ) {
        if (ErrorHandler.canHandle(detailedError)) {
            ErrorHandler.handle(activity, viewModel.authorization, detailedError!!)
        } else {
            DialogBuilder(activity).setMessage(
                getString(errorTitleStringId))
                .setCounts(detailedError, internalError)
                .setPositiveButton(android.R.string.ok) { dialog, which ->
                    onErrorDialogResult(finishActivity, dialog, which)
                }
                .show()
        }
    }

    /**
     * Passes this fragment as the cancel listener, so cancelling routes to onCancel. The new
     * instance replaces the dialog field without dismissing any earlier one.
     */
    fun showProgressDialog(messageId: Int) {
        dialog = CancelableProgressDialog(requireActivity(),this)
        dialog.showCancelable(0,
            messageId,
            communicationEndpoint, viewModel.authorization.authId
        )
    }

    /**
     * Non-cancelable, so the user must pick one of two ways out: retry calls startReportIfNeeded
     * again, while no finishes the activity.
     */
    fun showNoInternetDialog(errorTitleStringId: Int) {
        val fragment: AutoUnlockWizardInitialFragment = this
        DialogBuilder(activity)
            .setMessage(getString(errorTitleStringId))
            .setPositiveButton(R.string.retry_label) { dialog, which ->
                fragment.onNoInternetConfirm(dialog, which)
            }
            .setNegativeButton(android.R.string.no) { dialog, which ->
                fragment.onNoInternetCancel(dialog, which)
            }
            .setCancelable(false)
            .show()
    }

    /**
     * Same shape as the no-internet dialog but also shows both error codes. Retry and exit lead to
     * the same outcomes as in that dialog.
     */
    fun showConnectionErrorDialog(
        detailed: Int, internal: Int,
        errorTitleStringId: Int,
    ) {
        val fragment: AutoUnlockWizardInitialFragment = this
        DialogBuilder(activity)
            .setMessage(getString(errorTitleStringId))
            .setCounts(detailed, internal)
            .setPositiveButton(R.string.retry_label) { dialog, which ->
                fragment.onRetryDialogConfirm(dialog, which)
            }
            .setNegativeButton(android.R.string.no) { dialog, which ->
                fragment.onExitDialogConfirm(dialog, which)
            }
            .setCancelable(false)
            .show()
    }

    private fun onNoInternetConfirm(dialog: DialogInterface?, which: Int) {
        viewModel.startReportIfNeeded()
    }

    private fun onNoInternetCancel(dialog: DialogInterface?, which: Int) {
        requireActivity().finish()
    }

    /**
     * The flag is bound when the dialog is built, so the same handler serves both closing dialogs
     * and exiting ones.
     */
    private fun onErrorDialogResult(finishActivity: Boolean, dialog: DialogInterface?, which: Int) {
        if (finishActivity) {
            requireActivity().finish()
        }
    }

    private fun onRetryDialogConfirm(dialog: DialogInterface?, which: Int) {
        viewModel.startReportIfNeeded()
    }

    private fun onExitDialogConfirm(dialog: DialogInterface?, which: Int) {
        requireActivity().finish()
    }

    /**
     * Cancelling the report-generation spinner exits the whole activity instead of only closing
     * the dialog.
     */
    private fun onReportDialogCancelled(dialog: DialogInterface?) {
        requireActivity().finish()
    }

    /**
     * Confirmation saves the pin with true, while the rejection path below saves it with false;
     * both go through savePin.
     */
    private fun onPinConfirmed(pin: Int) {
        viewModel.savePin(pin, true)
    }

    private fun onPinRejected(pin: Int) {
        viewModel.savePin(pin, false)
    }

    /**
     * Cancelling the pin dialog calls verifyPin rather than leaving the flow.
     */
    private fun onPinRequestCancelled() {
        viewModel.verifyPin()
    }

    /**
     * The three rows are filled from viewModel.cachedReportModel, and data only decides between
     * the loading state and the success state. A row's arrow is shown only when that item is out
     * of date.
     */
    fun updateReportView(data: WizardUiState) {
        if (logger.isDebugEnabled()) logger.debug("report model updated")

        val successIcon: Drawable? = ContextCompat.getDrawable(requireContext(),
            R.drawable.checkmark)
        val warnIcon: Drawable? = ContextCompat.getDrawable(requireContext(),
            R.drawable.warning)
        val errorIcon: Drawable? = ContextCompat.getDrawable(requireContext(),
            R.drawable.error)

        binding.appUpdateItem.setArrowVisible(!viewModel.cachedReportModel.appUpToDate)
        binding.firmwareUpdateItem.setArrowVisible(!viewModel.cachedReportModel.firmwareUpToDate)
        binding.locationItem.setArrowVisible(!viewModel.cachedReportModel.locationUpToDate)

        if (viewModel.cachedReportModel.appUpToDate) {
            binding.appUpdateItem.icon
                .setImageDrawable(successIcon)
            binding.appUpdateItem.title
                .setText(resources.getString(R.string.app_latest_header))
            // The latest-version text gets the version name and the version code as two separate
            // format arguments.
            binding.appUpdateItem.description
                .setText(String.format(resources.getString(R.string.app_latest_description),
                    App.getVersionName(),
                    App.getVersionCode()))
            binding.appUpdateItem.description
                .setTextColor(resources.getColor(R.color.description_text))
        } else if (!viewModel.cachedReportModel.appUpToDate) {
            binding.appUpdateItem.icon
                .setImageDrawable(warnIcon)
            // An empty availableAppVersion selects the unknown-version texts. Otherwise the
            // current version is shown as name plus code in parentheses; for example, name 2.1 and
            // code 57 give "2.1 (57)".
            if ("" == viewModel.cachedReportModel.availableAppVersion) {
                binding.appUpdateItem.title
                    .setText(resources.getString(R.string.app_update_unknown_header))
                binding.appUpdateItem.description
                    .setText(resources.getString(R.string.app_update_unknown_description))
            } else {
                binding.appUpdateItem.title
                    .setText(resources.getString(R.string.app_update_header))
                binding.appUpdateItem.description
                    .setText(resources.getString(R.string.app_update_description,
                        viewModel.cachedReportModel.availableAppVersion,
                        App.getVersionName() + " (" + App.getVersionCode() +
                                ")"))
            }
            binding.appUpdateItem.description
                .setTextColor(resources.getColor(R.color.warning_text))
        }

        if (viewModel.cachedReportModel.firmwareUpToDate) {
            binding.firmwareUpdateItem.icon
                .setImageDrawable(successIcon)
            binding.firmwareUpdateItem.title.setText(resources.getString(R.string.firmware_latest_header))
            binding.firmwareUpdateItem.description
                .setText(resources.getString(R.string.firmware_latest_description,
                    viewModel.cachedReportModel.firmwareVersion))
            binding.firmwareUpdateItem.description
                .setTextColor(resources.getColor(R.color.description_text))
        } else if (!viewModel.cachedReportModel.firmwareUpToDate) {
            binding.firmwareUpdateItem.icon
                .setImageDrawable(warnIcon)
            // The update description receives the available firmware version first and the
            // installed one second, matching the order of the format arguments.
            binding.firmwareUpdateItem.title.setText(resources.getString(R.string.firmware_update_header))
            binding.firmwareUpdateItem.description
                .setText(resources.getString(R.string.firmware_update_description,
                    viewModel.cachedReportModel.availableFirmwareVersion,
                    viewModel.cachedReportModel.firmwareVersion))
            binding.firmwareUpdateItem.description
                .setTextColor(resources.getColor(R.color.warning_text))
        }

        if (viewModel.cachedReportModel.locationUpToDate) {
            binding.locationItem.icon
                .setImageDrawable(successIcon)
            binding.locationItem.title.setText(resources.getString(R.string.auto_unlock_location_title_label))
            binding.locationItem.description.setText(resources.getString(R.string.auto_unlock_location_title_description))
            binding.locationItem.description
                .setTextColor(resources.getColor(R.color.description_text))
        } else if (!viewModel.cachedReportModel.locationUpToDate) {
            // A stale location gets the error icon rather than the warning icon, yet keeps the
            // normal description colour.
            binding.locationItem.icon
                .setImageDrawable(errorIcon)
            binding.locationItem.title.setText(resources.getString(R.string.location_update_failed_header))
            binding.locationItem.description.setText(resources.getString(R.string.location_update_failed_description))
            binding.locationItem.description
                .setTextColor(resources.getColor(R.color.description_text))
        }

        // While loading, the rows are hidden and a report spinner is shown. That spinner is built
        // without this fragment as its listener, so cancelling it finishes the activity through
        // onReportDialogCancelled instead of reaching onCancel.
        if (data.state == WizardUiStateKind.SHOW_LOADING_REPORT) {
            val view: View = binding.itemContainer
            ViewVisibility.hide(view)

            dialog = CancelableProgressDialog(activity)
            dialog.showCancelable(0,
                R.string.generating_report_label,
                communicationEndpoint,
                 (sharedModel.authEvents.value as Authorization).authId
            )
            dialog.setOnCancelListener { onReportDialogCancelled(it) }
        } else if (data.state == WizardUiStateKind.SHOW_INITIAL_CHECK_SUCCESS) {
            dismissProgress()
            val dialog: View = binding.itemContainer
            ViewVisibility.show(dialog)
        }
    }

    /**
     * The authorization cast throws if the shared value is null or is not an Authorization. The
     * report is copied before the observers attach, so the first wizard-state delivery can already
     * use it.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        viewModel.authorization = sharedModel.authEvents.value as Authorization
        sharedModel.reportEvents.value?.let { viewModel.setReportModel(it) }

        viewModel.reportLiveData
            .observe(viewLifecycleOwner) {
                sharedModel.setReport(it!!);
            }

        // The pin is seeded before its observer attaches. When observation starts, LiveData
        // delivers this value, so the same pin is written back into the shared model. The as Int
        // cast throws if that value is null.
        viewModel.pinLiveData.setValue(sharedModel.pinEvents.value)

        viewModel.pinLiveData
            .observe(viewLifecycleOwner) { pin ->
                sharedModel.setPin(pin as Int);
            }
        viewModel.navigationEvents
            .observe(viewLifecycleOwner) { action ->
                handleNavigationEvent(action!!);
            }
        viewModel.uiStateEvents
            .observe(viewLifecycleOwner) { action ->
                handleViewDataEvent(action);
            }
        viewModel.wizardStateLiveData
            .observe(viewLifecycleOwner) {
                updateReportView(it!!)
            }

        // One listener serves all four views, and onClick tells them apart by identity.
        binding.nextButton.setOnClickListener(this)
        binding.firmwareUpdateItem.setOnClickListener(this)
        binding.appUpdateItem.setOnClickListener(this)
        binding.locationItem.setOnClickListener(this)
        // When startReportIfNeeded returns true, the content is hidden until a later
        // dismissProgress shows it again.
        if (viewModel.startReportIfNeeded()) {
            setContentVisibility(View.INVISIBLE)
        }
    }


    /**
     * Reacts only to an OK result from the firmware screen. reportGenerated is cleared before
     * startReportIfNeeded so the cached report is no longer flagged as generated, and a new one
     * can reflect the changed firmware.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == FIRMWARE_UPDATE_REQUEST_CODE && resultCode == RESULT_OK) {
            if (logger.isDebugEnabled())
                logger.debug("Received OK from Firmware Update Activity - re-generating report")

            viewModel.cachedReportModel.reportGenerated = false
            viewModel.startReportIfNeeded()
        }
    }

    /**
     * Reached only from dialogs made by showProgressDialog, which cover setting the location and
     * verifying the pin, and both of them lead to onSaveLocationCanceled.
     */
    override fun onCancel(dialog: DialogInterface) {
        viewModel.onSaveLocationCanceled()
    }


    /**
     * Tapping the location row calls verifyPin instead of navigating; the picker itself is opened
     * only from handleNavigationEvent.
     */
    override fun onClick(view: View?) {
        if (view == binding.nextButton) {
            viewModel.navigateToDelaySettings()
        } else if (view == binding.firmwareUpdateItem) {
            viewModel.navigateToFirmwareUpdate()
        } else if (view == binding.locationItem) {
            viewModel.verifyPin()
        } else {
            if (view == this.binding.appUpdateItem) {
                viewModel.navigateToAppStore()
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        binding = FragmentBinding3.inflate(inflater, container, false)
        return binding.root
    }

    /**
     * The host activity must implement TextChangeListener. A null or non-implementing activity
     * makes this throw.
     */
    override fun onResume() {
        super.onResume()
        val textChangeListener = activity as TextChangeListener?
        textChangeListener!!.onTextChanged2(getString(R.string.auto_unlock_title_label_alt))
    }

    /**
     * Listens for a LatLng returned under "locationUpdate". The coordinates are narrowed to Float
     * and compared exactly, so a point that differs only beyond Float precision counts as
     * unchanged and is not saved again.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        FragmentHelpers.getStackString(this, "locationUpdate") { arg ->
            val geoPoint = arg as LatLng
            val latitude: Float = geoPoint.latitude.toFloat()
            val longitude: Float = geoPoint.longitude.toFloat()

            if (viewModel.latitude == latitude && viewModel.longitude == longitude) {
                return@getStackString
            }

            viewModel.latitude = latitude;
            viewModel.longitude = longitude;
            viewModel.saveLocation();
        }
    }
}
