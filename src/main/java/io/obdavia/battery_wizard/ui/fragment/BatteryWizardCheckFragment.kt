/*
 * Shows a check screen with status rows for firmware, app version and battery type, and lets the
 * user change the battery type. onViewCreated hides the content and watches the activity-scoped
 * state: Idle starts fetchDailyStatistics, and Success calls onSuccess, which reveals the content
 * and feeds the activity's wizard data into the fragment's own view model. The observers that
 * onSuccess registers restyle each row whenever that view model publishes a value. A battery-type
 * change shows a progress dialog and calls saveBatteryType. A PIN-request event closes the
 * progress dialog, and a retry event opens a PIN dialog whose cancel action repeats the save.
 * Returning from the firmware screen (request code 2) sets isAutoDetect, so onResume subscribes to
 * the authorization again.
 */
package io.obdavia.battery_wizard.ui.fragment

import android.app.ActivityOptions
import android.content.ActivityNotFoundException
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import io.obdavia.App
import io.obdavia.AppContext
import io.obdavia.BatteryWizardCheckBinding
import io.obdavia.BatteryWizardStats
import androidx.navigation.Navigation
import io.obdavia.ColorIds
import io.obdavia.DialogBuilder
import io.obdavia.SecurityCodeDialog
import io.obdavia.DrawableIds
import io.obdavia.FirmwareVersions
import io.obdavia.BatteryWizardCheckFragmentBase
import io.obdavia.HuaweiUpdatesHelper
import io.obdavia.LayoutIds
import android.app.ProgressDialog
import io.obdavia.OneTimeEvent
import io.obdavia.ResourceIds
import io.obdavia.TransitionAnimations
import io.obdavia.ViewVisibility
import io.obdavia.battery_wizard.viewmodel.BatteryWizardActivityViewModel
import io.obdavia.battery_wizard.viewmodel.BatteryWizardCheckViewModel
import io.obdavia.battery_wizard.viewmodel.BatteryWizardCheckViewModel.RetryBundle
import io.obdavia.firmware.FirmwareUpdateActivity

/**
 * Holds no state of its own beyond the view binding and progress dialog; everything displayed
 * comes from the two view models below.
 */
class BatteryWizardCheckFragment : BatteryWizardCheckFragmentBase() {

    /**
     * Scoped to the host activity, so the load state and wizard data are shared with other screens
     * of that activity.
     */
    private val activityViewModel: BatteryWizardActivityViewModel by activityViewModels()
    /**
     * Scoped to this fragment; holds the wizard copy, PIN, detection flags and the LiveData that
     * drive the rows.
     */
    private val viewModel: BatteryWizardCheckViewModel by viewModels()

    /**
     * Set in onCreateView and read with !!, so any access before the view is inflated throws.
     */
    private var binding: BatteryWizardCheckBinding? = null
    /**
     * Created in onViewCreated; calling showProgressDialog before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var progressDialog: ProgressDialog

    /**
     * Called once the activity state reaches Success. The content must already be inflated,
     * because binding is dereferenced with !!.
     */
    private fun onSuccess() {
        ViewVisibility.show(binding!!.content)

        // Alias for the fragment, needed inside the run blocks below where this refers to the
        // binding or to a row view.
        val fragment = this

        // Each wizard emission reloads the view model: wizard data, PIN, battery type name, app
        // version check, authorization subscription and battery state, in that order, before the
        // observers are attached.
        activityViewModel.getWizardDataLiveData().observe(viewLifecycleOwner) { stats: BatteryWizardStats ->
            viewModel.batteryWizard = stats
            // With no auth block the PIN falls back to 0.
            viewModel.pinCode = stats.auth?.securityPin ?: 0

            viewModel.setBatteryTypeName(stats.serialNumber)
            viewModel.checkAppVersion()

            // The authorization subscription only starts when the wizard data carries an auth
            // block.
            viewModel.batteryWizard.auth?.let {
                viewModel.subscribeAuthorization(it)
            }

            viewModel.refreshBatteryState()

            binding!!.run {
                // The navigation target is a resource id chosen by the activity view model for the
                // up-to-date checks screen.
                checkButton.setOnClickListener(Navigation.createNavigateOnClickListener(activityViewModel.getScreenTextResId(BatteryWizardActivityViewModel.FromScreen.UP_TO_DATE_CHECKS)))

                // The check button stays disabled until the view model reports the battery check
                // as ready.
                viewModel.isBatteryCheckReady.observe(fragment.viewLifecycleOwner) { isBatteryCheckReady ->
                    checkButton.isEnabled = isBatteryCheckReady
                }

                viewModel.isConfirmEnabled.observe(fragment.viewLifecycleOwner) {
                    // Picks between the two battery label strings from the isConfirmEnabled value.
                    batteryLabel.text = fragment.getString(if (it) {
                        ResourceIds.battery_label_enabled
                    } else {
                        ResourceIds.battery_label_disabled
                    })
                }

                // A PIN request means the pending save stopped, so the blocking progress dialog is
                // closed.
                viewModel.pinRequestEvent.observe(fragment.viewLifecycleOwner) {
                    hideProgress(it)
                }

                viewModel.retryEvent.observe(fragment.viewLifecycleOwner) {
                    askForPin(it)
                }

                // Green marks a passed check and blue an informational or actionable row; both
                // drawables are shared by every observer below.
                val green = ContextCompat.getDrawable(fragment.requireContext(), DrawableIds.ic_status_ok)
                val blue = ContextCompat.getDrawable(fragment.requireContext(), DrawableIds.ic_status_info)

                // Branches are tried in order and the first match wins: a save error, then a
                // missing authorization name, then battery config enabled; otherwise the row
                // offers an update. For example, with no save error, a known name and
                // isBatteryConfigEnabled false, the update-available branch is taken.
                viewModel.isSaveError.observe(fragment.viewLifecycleOwner) { hasError ->
                    if(hasError) {
                        firmwareUpdate.run {
                            icon.setImageDrawable(blue)
                            title.setText(fragment.getString(ResourceIds.firmware_check_unavailable_title))
                            description.setText(fragment.getString(ResourceIds.firmware_check_unavailable_description))
                            description.setTextColor(ContextCompat.getColor(fragment.requireContext(), ColorIds.text_default))
                            this.setOnClickListener(null)
                        }
                    } else if(viewModel.authorizationName.value == null) {
                        firmwareUpdate.run {
                            description.setTextColor(ContextCompat.getColor(fragment.requireContext(), ColorIds.text_default))
                            title.setText(fragment.getString(ResourceIds.firmware_check_unavailable_title))
                            description.setText(fragment.getString(ResourceIds.firmware_check_unavailable_description))
                            this.setOnClickListener(null)
                            setArrowVisible(false)
                            icon.setImageDrawable(blue)
                        }
                    } else if(viewModel.isBatteryConfigEnabled.value!!) {
                        firmwareUpdate.run {
                            description.setTextColor(ContextCompat.getColor(fragment.requireContext(), ColorIds.text_success))
                            title.setText(fragment.getString(ResourceIds.firmware_up_to_date_title))
                            // The version shown is converted from the auth block's nukiIdCode by
                            // FirmwareVersions.toVersionString.
                            description.text = String.format(fragment.getString(ResourceIds.firmware_up_to_date_description), viewModel.batteryWizard.auth?.nukiIdCode?.let { FirmwareVersions.toVersionString(it) })
                            setArrowVisible(false)
                            this.setOnClickListener(null)
                            icon.setImageDrawable(green)
                        }
                    } else {
                        firmwareUpdate.run {
                            description.setTextColor(ContextCompat.getColor(fragment.requireContext(), ColorIds.text_default))
                            title.setText(fragment.getString(ResourceIds.firmware_update_available_title))
                            // The template receives the available firmware version and the
                            // authorization name, in that order.
                            description.text = String.format(fragment.getString(ResourceIds.firmware_update_available_description), viewModel.batteryWizard.auth?.availableFirmwareVersion, viewModel.authorizationName.value)
                            setArrowVisible(true)
                            // Launches the firmware update screen with request code 2, which
                            // onActivityResult matches to trigger re-detection on return.
                            this.setOnClickListener {
                                val origin = FirmwareUpdateActivity.Origin.OTHER

                                val ctx = fragment.context
                                viewModel.batteryWizard.auth?.let {
                                    viewModel.batteryWizard.auth?.let { it1 ->
                                        startActivityForResult(FirmwareUpdateActivity.createIntent(ctx, it.nukiId, it1.securityPin, origin), 2, ActivityOptions.makeCustomAnimation(ctx, TransitionAnimations.enter_animation, TransitionAnimations.exit_animation).toBundle())
                                    }
                                }
                            }
                            icon.setImageDrawable(blue)
                        }
                    }
                }

                // The up-to-date or update-available rows appear only when isUpdateError is false
                // and appVersion is not the empty string; any other combination shows the
                // unknown-version row.
                viewModel.isUpdateError.observe(fragment.viewLifecycleOwner) { isAppOlderThanRemote ->
                    if (!isAppOlderThanRemote && viewModel.appVersion.value != "") {
                        // Requires isUpToDate to hold a value, otherwise !! throws.
                        if (viewModel.isUpToDate.value!!) {
                            appRating.run {
                                description.setTextColor(ContextCompat.getColor(fragment.requireContext(), ColorIds.text_success))
                                title.setText(fragment.getString(ResourceIds.app_up_to_date_title))
                                description.text = String.format(fragment.getString(ResourceIds.app_up_to_date_description), App.getVersionName(), App.getVersionCode())
                                setArrowVisible(false)
                                this.setOnClickListener(null)
                                icon.setImageDrawable(green)
                            }
                         } else {
                            appRating.run {
                                description.setTextColor(ContextCompat.getColor(fragment.requireContext(), ColorIds.text_default))
                                title.setText(fragment.getString(ResourceIds.app_update_available_title))
                                // The template receives the remote version and the installed
                                // version formatted as "name (code)".
                                description.text = String.format(fragment.getString(ResourceIds.app_update_available_description), viewModel.appVersion.value, App.getVersionName() + " (" + App.getVersionCode() + ")")
                                icon.setImageDrawable(blue)
                                setArrowVisible(true)
                                this.setOnClickListener {
                                    // When isCheckSupported is true the Huawei market intent is
                                    // tried first, falling back to the Play Store web page.
                                    // Otherwise the market: URI is tried first, falling back to
                                    // the https Play Store page.
                                    if (viewModel.isCheckSupported.value!!) {
                                        try {
                                            fragment.startActivity(HuaweiUpdatesHelper.getHuaweiAppMarketIntent())
                                        } catch (e: ActivityNotFoundException) {
                                            fragment.startActivity(
                                                Intent(
                                                    Intent.ACTION_VIEW,
                                                    Uri.parse("http://play.google.com/store/apps/details?id=" + AppContext.get().packageName)
                                                )
                                            )
                                        }
                                    } else {
                                        // The app's own package id selects which store listing
                                        // opens.
                                        val packageName = AppContext.get().packageName
                                        try {
                                            fragment.startActivity(
                                                Intent(
                                                    Intent.ACTION_VIEW,
                                                    Uri.parse("market://details?id=$packageName")
                                                )
                                            )
                                        } catch (e: ActivityNotFoundException) {
                                            fragment.startActivity(
                                                Intent(
                                                    Intent.ACTION_VIEW,
                                                    Uri.parse("https://play.google.com/store/apps/details?id=$packageName")
                                                )
                                            )
                                        }
                                    }
                                }
                            }
                        }
                    } else {
                        appRating.run {
                            description.setTextColor(ContextCompat.getColor(fragment.requireContext(), ColorIds.text_default))
                            title.setText(fragment.getString(ResourceIds.app_version_unknown_title))
                            description.setText(fragment.getString(ResourceIds.app_version_unknown_description))
                            setArrowVisible(false)
                            this.setOnClickListener(null)
                            icon.setImageDrawable(blue)
                        }
                    }
                }

                // Null hides the battery type row entirely; true shows a confirmed type; false
                // shows a mismatch that opens the type picker.
                viewModel.needsBatteryCheck.observe(fragment.viewLifecycleOwner) { needsBatteryCheck ->
                    when {
                        needsBatteryCheck == null -> {
                            ViewVisibility.hide(batteryType)
                        }
                        needsBatteryCheck -> {
                            batteryType.run {
                                description.setTextColor(ContextCompat.getColor(fragment.requireContext(), ColorIds.text_success))
                                // The title label comes from serialNumber when manufacturer is
                                // empty, otherwise from manufacturer.
                                if (viewModel.batteryWizard.manufacturer == "") {
                                    title.text = String.format(fragment.getString(ResourceIds.battery_type_ok_title), viewModel.getBatteryTypeLabel(viewModel.batteryWizard.serialNumber))
                                } else {
                                    title.text = String.format(fragment.getString(ResourceIds.battery_type_ok_title), viewModel.getBatteryTypeLabel(viewModel.batteryWizard.manufacturer))
                                }
                                description.setText(fragment.getString(ResourceIds.battery_type_ok_description))
                                setArrowVisible(false)
                                this.setOnClickListener(null)
                                icon.setImageDrawable(green)
                            }
                        }
                        else -> {
                            batteryType.run {
                                description.setTextColor(ContextCompat.getColor(fragment.requireContext(), ColorIds.text_default))
                                title.setText(fragment.getString(ResourceIds.battery_type_mismatch_title))

                                // The mismatch text receives the label of the stored batteryType
                                // first, then the label of serialNumber.
                                description.text = String.format(
                                    fragment.getString(ResourceIds.battery_type_mismatch_description),
                                    viewModel.getBatteryTypeLabel(viewModel.batteryWizard.batteryType),
                                    viewModel.getBatteryTypeLabel(viewModel.batteryWizard.serialNumber)
                                )

                                setArrowVisible(true)
                                // Tapping the mismatch row opens the single-choice battery type
                                // dialog.
                                this.setOnClickListener { showBatteryTypeDialog() }
                                icon.setImageDrawable(blue)
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Repeats a save with the index and auto-detect flag carried by the bundle, showing the
     * progress dialog first so the user sees it is running again.
     */
    private fun retryWithBundle(retryBundle: RetryBundle) {
        showProgressDialog()
        viewModel.saveBatteryType(
            retryBundle.selectedIndex,
            retryBundle.autoDetect
        )
    }

    /**
     * Inflates without attaching, as the fragment framework attaches the returned root itself.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = BatteryWizardCheckBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    /**
     * The content stays hidden until the activity state reaches Success, so no row shows before
     * the wizard data has loaded.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Must run before any path that can call showProgressDialog or hideProgress.
        progressDialog = ProgressDialog(context)

        ViewVisibility.hide(binding!!.content)
        val fragment = this
        // Idle starts the statistics fetch; Success fills the screen; any other state is ignored
        // here.
        activityViewModel.getStateLiveData().observe(viewLifecycleOwner) { state ->
            when(state) {
                is BatteryWizardActivityViewModel.UiState.Idle -> {
                    activityViewModel.fetchDailyStatistics()
                }
                is BatteryWizardActivityViewModel.UiState.Success -> {
                    fragment.onSuccess()
                }
                else -> {}
            }
        }
    }

    /**
     * isAutoDetect is set after the firmware screen returns. Clearing it first means only one
     * resume re-subscribes per return.
     */
    override fun onResume() {
        super.onResume()
        if(viewModel.isAutoDetect) {
            viewModel.isAutoDetect = false
            viewModel.batteryWizard.auth?.let {
                viewModel.subscribeAuthorization(it)
            }
        }
    }

    /**
     * which is the position in the four-entry list that showBatteryTypeDialog builds; the dialog
     * is closed after the save starts.
     */
    private fun onBatteryTypeSelected(dialog: DialogInterface, which: Int) {
        setBatteryTypeIndex(which)
        requireActivity().invalidateOptionsMenu()
        dialog.dismiss()
    }

    /**
     * Not cancelable, so the user cannot dismiss it while the save runs; hideProgress closes it
     * when a PIN request arrives.
     */
    private fun showProgressDialog() {
        progressDialog.setCancelable(false)
        progressDialog.setMessage(getString(ResourceIds.progress_message))
        progressDialog.show()
    }

    /**
     * The PIN dialog opens only when consume() returns a bundle. Its code length comes from the
     * bundle, and the two listeners forward the PIN with a true or false flag.
     */
    private fun askForPin(event: OneTimeEvent<RetryBundle>) {
        event.consume()?.let { retryBundle ->
            SecurityCodeDialog.PinDialogBuilder(context)
                .setSwitchChecked(true)
                .setCodeLength(retryBundle.pinLength)
                .setRequireConfirm(true)
                .setRequireCode(true)
                .setCodeListener(::onPositiveChoice)
                .setConfirmListener(::onNegativeChoice)
                .setCancelAction {
                    // Cancelling the PIN entry replays the original save instead of dropping it.
                    retryWithBundle(retryBundle)
                }
                .create()
                .show()
        }
    }

    /**
     * Index 0 is the auto-detect entry, so only it requests auto detection; for example, index 2
     * calls saveBatteryType(2, false).
     */
    private fun setBatteryTypeIndex(index: Int) {
        showProgressDialog()
        viewModel.saveBatteryType(index, index == 0)
    }

    /**
     * Receives the PIN from the dialog's code listener and saves it with the flag true.
     */
    private fun onPositiveChoice(pinCode: Int) {
        viewModel.saveAdminPin(pinCode, true)
    }

    /**
     * Receives the PIN from the dialog's confirm listener and saves it with the flag false.
     */
    private fun onNegativeChoice(pinCode: Int) {
        viewModel.saveAdminPin(pinCode, false)
    }

    /**
     * Only dismisses when the event yields a value and the dialog is actually showing.
     */
    private fun hideProgress(event: OneTimeEvent<*>) {
        event.consume()?.let {
            if (progressDialog.isShowing) {
                progressDialog.dismiss()
            }
        }
    }

    /**
     * The preselected entry follows the same order as the list. measurementsEnabled gives 0, a
     * serialNumber of "ALKALI" gives 1, "LITHIUM" gives 2, and anything else gives 3.
     */
    private fun showBatteryTypeDialog() {
        MaterialAlertDialogBuilder(requireActivity()).run {
            setTitle(getString(ResourceIds.battery_type_dialog_title))
            val inflater = layoutInflater
            setView(inflater.inflate(LayoutIds.dialog_battery_type, null))

            var batteryTypes = listOf(
                getString(ResourceIds.battery_type_auto),
                getString(ResourceIds.battery_type_alkali),
                getString(ResourceIds.battery_type_lithium),
                getString(ResourceIds.battery_type_other)
            )

            val serialNumber = viewModel.batteryWizard.serialNumber

            val indexBatteryType = when {
                viewModel.batteryWizard.measurementsEnabled -> 0
                serialNumber == "ALKALI" -> 1
                serialNumber == "LITHIUM" -> 2
                else -> 3
            }

            // Selecting an entry goes straight to onBatteryTypeSelected; there is no separate
            // confirm button.
            setSingleChoiceItems(batteryTypes.toTypedArray(), indexBatteryType, ::onBatteryTypeSelected)
            create()
        }.show()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Returning from the firmware update screen
        if(requestCode == 2) {
            // onResume reads this flag and subscribes to the authorization again.
            viewModel.isAutoDetect = true
        }
    }

    companion object
}
