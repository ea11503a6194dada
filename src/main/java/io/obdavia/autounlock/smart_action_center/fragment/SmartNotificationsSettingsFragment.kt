/*
 * Shows a settings screen with two toggles and turns the view model's one-shot view data into
 * toggle updates, dialogs and permission requests. On every resume the view model is initialised
 * with the activity view model's nukiId, and its viewState LiveData, observed with the view
 * lifecycle, delivers Event2 values that handleViewData reads. Confirming a permission dialog
 * starts checkPermissionsAndProceed, which asks for the first missing permission in a fixed chain.
 * Each launcher result re-enters that chain through onPermissionResult, so the walk repeats until
 * everything needed is granted or the user is offered app settings. The binding exists only
 * between onCreateView and onDestroyView, and several dialog buttons forward actions to the
 * activity-scoped view model.
 */
package io.obdavia.autounlock.smart_action_center.fragment

import androidx.activity.result.contract.ActivityResultContracts
import android.Manifest
import android.app.Activity
import android.content.DialogInterface
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.activity.result.ActivityResultLauncher
import io.obdavia.App
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import io.obdavia.BaseHiltFragment
import io.obdavia.BatteryOptimizationDialog
import io.obdavia.Callback
import androidx.core.content.ContextCompat
import io.obdavia.DataPrivacyDialog
import io.obdavia.Event2
import androidx.core.view.MenuProvider
import io.obdavia.NotificationHelper
import androidx.core.app.ActivityCompat
import io.obdavia.PermissionUtils
import io.obdavia.R
import io.obdavia.SmartNotificationsSettingsBinding
import io.obdavia.autounlock.smart_action_center.viewmodel.SmartActionCenterActivityViewModel
import io.obdavia.autounlock.smart_action_center.viewmodel.SmartNotificationsSettingsViewModel
import io.obdavia.ui.view.settings.ToggleSettingView
import org.apache.log4j.Logger
import org.apache.log4j.TaggedLogger

class SmartNotificationsSettingsFragment : BaseHiltFragment() {

    /**
     * Scoped to the host activity and shared with it; here it only receives posted actions and
     * supplies the nukiId passed to init.
     */
    private val activityViewModel: SmartActionCenterActivityViewModel by activityViewModels()
    /**
     * Scoped to this fragment, so it outlives configuration changes but not the fragment itself.
     */
    private val viewModel: SmartNotificationsSettingsViewModel by viewModels()

    private val logger: Logger = TaggedLogger.getLogger(SmartNotificationsSettingsFragment::class.java, "ui")
    /**
     * Non-null only between onCreateView and onDestroyView; reading binding outside that window
     * throws, for example from a callback that fires after the view is gone.
     */
    private var _binding: SmartNotificationsSettingsBinding? = null
    private val binding get() = _binding!!

    /**
     * Launchers are created as field initializers because registerForActivityResult must run
     * before the fragment is created; registering them in a later callback would throw. Each
     * launcher handles one permission and passes its result to a matching handler.
     */
    private val fineLocationLauncher: ActivityResultLauncher<String> = registerForActivityResult(ActivityResultContracts.RequestPermission()) { isGranted ->
        onFineLocationResult(isGranted)
    }

    private val coarseLocationLauncher: ActivityResultLauncher<String> = registerForActivityResult(ActivityResultContracts.RequestPermission()) { isGranted ->
        onCoarseLocationResult(isGranted)
    }

    private val backgroundLocationLauncher: ActivityResultLauncher<String> = registerForActivityResult(ActivityResultContracts.RequestPermission()) { isGranted ->
        onBackgroundLocationResult(isGranted)
    }

    private val activityRecognitionLauncher: ActivityResultLauncher<String> = registerForActivityResult(ActivityResultContracts.RequestPermission()) { isGranted ->
        onActivityRecognitionResult(isGranted)
    }

    private val bluetoothScanLauncher: ActivityResultLauncher<String> = registerForActivityResult(ActivityResultContracts.RequestPermission()) { isGranted ->
        onBluetoothScanResult(isGranted)
    }

    private val bluetoothConnectLauncher: ActivityResultLauncher<String> = registerForActivityResult(ActivityResultContracts.RequestPermission()) { isGranted ->
        onBluetoothConnectResult(isGranted)
    }

    /**
     * The six result handlers differ only in the permission they tag the result with, so that
     * onPermissionResult queries the rationale state of the right permission.
     */
    private fun onActivityRecognitionResult(isGranted: Boolean) {
        onPermissionResult(Manifest.permission.ACTIVITY_RECOGNITION, isGranted)
    }

    private fun onBackgroundLocationResult(isGranted: Boolean) {
        onPermissionResult(Manifest.permission.ACCESS_BACKGROUND_LOCATION, isGranted)
    }

    private fun onBluetoothConnectResult(isGranted: Boolean) {
        onPermissionResult(Manifest.permission.BLUETOOTH_CONNECT, isGranted)
    }

    private fun onBluetoothScanResult(isGranted: Boolean) {
        onPermissionResult(Manifest.permission.BLUETOOTH_SCAN, isGranted)
    }

    private fun onCoarseLocationResult(isGranted: Boolean) {
        onPermissionResult(Manifest.permission.ACCESS_COARSE_LOCATION, isGranted)
    }

    private fun onFineLocationResult(isGranted: Boolean) {
        onPermissionResult(Manifest.permission.ACCESS_FINE_LOCATION, isGranted)
    }

    /**
     * Three outcomes: granted resumes the chain at the next missing permission; denied with
     * rationale still allowed re-runs the chain, which asks again; denied without rationale leads
     * to the app settings dialog.
     */
    private fun onPermissionResult(permission: String, isGranted: Boolean) {
        if (isGranted) {
            checkPermissionsAndProceed()
            return
        }
        when {
            // Example: after one denial of fine location this is true, so the chain shows the
            // fine-location rationale again and relaunches the request.
            ActivityCompat.shouldShowRequestPermissionRationale(requireActivity(), permission) -> {
                checkPermissionsAndProceed()
            }
            else -> {
                // A false rationale after a denial means the system will not show the prompt
                // again, so the permission can only be granted from settings.
                showLocationSettingsDialog()
            }
        }
    }

    // Launches the matching request only on API levels where the permission exists
    private fun requestPermission(permission: String) {
        // A permission not listed here launches nothing. On API levels below the guard, the
        // guarded branches also launch nothing, so no result callback arrives and the chain stops
        // at that step.
        when (permission) {
            Manifest.permission.ACCESS_FINE_LOCATION -> fineLocationLauncher.launch(Manifest.permission.ACCESS_FINE_LOCATION)
            Manifest.permission.ACCESS_COARSE_LOCATION -> coarseLocationLauncher.launch(Manifest.permission.ACCESS_COARSE_LOCATION)
            Manifest.permission.ACTIVITY_RECOGNITION -> if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) activityRecognitionLauncher.launch(Manifest.permission.ACTIVITY_RECOGNITION)
            Manifest.permission.BLUETOOTH_SCAN -> if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) bluetoothScanLauncher.launch(Manifest.permission.BLUETOOTH_SCAN)
            Manifest.permission.BLUETOOTH_CONNECT -> if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) bluetoothConnectLauncher.launch(Manifest.permission.BLUETOOTH_CONNECT)
            Manifest.permission.ACCESS_BACKGROUND_LOCATION -> if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) backgroundLocationLauncher.launch(Manifest.permission.ACCESS_BACKGROUND_LOCATION)
        }
    }

    /**
     * The dialog and which parameters are unused; they only match the shape of the button listener
     * that calls this.
     */
    fun openBatteryWhitelistSettings(activity: Activity, dialog: DialogInterface, which: Int) {
        BatteryOptimizationDialog(activity).show()
    }

    /**
     * Bound to the negative button of the battery optimization warning, so that button opens a
     * second dialog rather than just closing.
     */
    private fun onBatteryOptimizationConfirm(dialog: DialogInterface, which: Int) {
        showHighPowerFencingDialog()
    }

    fun showHighPowerFencingDialog() {
        val activity = activity
        // Skipped when the fragment is detached or the activity is finishing, so no dialog is
        // attached to an activity that is going away.
        if (activity == null || activity.isFinishing) return
        // Cannot be cancelled, so the user has to pick one of the two buttons. The OK button has a
        // null listener and only dismisses.
        MaterialAlertDialogBuilder(activity)
                .setCancelable(false)
                .setTitle(R.string.resPrompt)
                .setMessage(R.string.resDescrOptim)
                .setNegativeButton(android.R.string.ok, null)
                .setPositiveButton(R.string.resMessageCOdInvalid) { dialog, which -> openBatteryWhitelistSettings(activity, dialog, which) }
                .show()
    }

    fun openBatteryWhitelistSettingsFromDialog(activity: Activity, dialog: DialogInterface, which: Int) {
        BatteryOptimizationDialog(activity).show()
    }

    private fun showLocationSettingsDialog() {
        val activity = activity
        // Only a null activity is checked here, unlike the other dialogs, which also skip a
        // finishing activity.
        if (activity == null) return
        MaterialAlertDialogBuilder(activity)
                .setMessage(R.string.resSettingsLocationMessage)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(R.string.resWPHomeScreenDownloadGooglePlay) { dialog, which -> onLocationSettingsConfirm(dialog, which) }
                .show()
    }

    private fun onLocationSettingsConfirm(dialog: DialogInterface, which: Int) {
        // Leads to the intent from PermissionUtils.createAppSettingsIntent. It is reached both
        // from a permanent denial and from the final location check failing.
        startActivity(PermissionUtils.createAppSettingsIntent(activity))
    }

    fun openNotificationSettings(activity: Activity, dialog: DialogInterface, which: Int) {
        NotificationHelper(activity).openNotificationSettings()
    }

    /**
     * Only posts to the activity view model. This fragment does nothing more with the action.
     */
    private fun onOpenerConfigConfirm(dialog: DialogInterface, which: Int) {
        activityViewModel.postAction(SmartActionCenterActivityViewModel.Action.MANAGE_OPENER_CONFIG)
    }

    private fun onOpenerInitConfirm(dialog: DialogInterface, which: Int) {
        activityViewModel.postAction(SmartActionCenterActivityViewModel.Action.MANAGE_OPENER_INIT)
    }

    /**
     * The dialog cannot be cancelled and has only OK, so confirming it always goes on to the
     * system request. The user can decline only in the system prompt.
     */
    private fun showPermissionRationale(title: Int, message: Int, permission: String) {
        val activity = activity
        if (activity == null) return
        MaterialAlertDialogBuilder(activity)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(android.R.string.ok) { dialog, which -> onRationaleConfirm(permission, dialog, which) }
                .show()
    }

    private fun onRationaleConfirm(permission: String, dialog: DialogInterface, which: Int) {
        requestPermission(permission)
    }

    private fun hasPermission(permission: String): Boolean {
        // Uses requireContext, so it throws if called while the fragment is detached.
        return ContextCompat.checkSelfPermission(requireContext(), permission) == PackageManager.PERMISSION_GRANTED
    }

    /**
     * The view parameter is unused; it is there so the method can be passed as a click-listener
     * reference.
     */
    fun onSetupRemoteAccessClick(view: View) {
        activityViewModel.postAction(SmartActionCenterActivityViewModel.Action.SETUP_REMOTE_ACCESS)
    }

    /**
     * The toggle handlers and overlay click handlers forward to the view model with
     * requireContext. The view model decides the outcome and reports it back through viewState.
     */
    fun onSmartNotificationsToggled(view: ToggleSettingView, isChecked: Boolean) {
        viewModel.onSmartNotificationsToggled(requireContext(), isChecked)
    }

    fun onFirstActionClick(view: View) {
        viewModel.onDisabledSmartNotificationsClicked(requireContext())
    }

    fun onSmartWarningsToggled(view: ToggleSettingView, isChecked: Boolean) {
        viewModel.onSmartWarningsToggled(requireContext(), isChecked)
    }

    fun onSecondActionClick(view: View) {
        viewModel.onDisabledSmartWarningsClicked(requireContext())
    }

    /**
     * Order of checks: fine, coarse, then on Q and later background and (only in high-power
     * fencing mode) activity recognition, then on S and later Bluetooth scan and connect. Only the
     * first missing one is handled per call. Example on API 31 with both location permissions
     * granted: background is missing, so its rationale shows; once granted, the result re-enters
     * here, skips the first three checks and moves on to recognition or Bluetooth.
     */
    private fun checkPermissionsAndProceed() {
        if (!hasPermission(Manifest.permission.ACCESS_FINE_LOCATION)) {
            // showPermissionRationale returns Unit, so return with it just exits early after
            // starting the step. Fine, background and recognition get a rationale dialog first;
            // coarse and Bluetooth are requested directly.
            return showPermissionRationale(R.string.resLocationPermission, R.string.resFineLocationRationale, Manifest.permission.ACCESS_FINE_LOCATION)
        }
        if (!hasPermission(Manifest.permission.ACCESS_COARSE_LOCATION)) {
            return requestPermission(Manifest.permission.ACCESS_COARSE_LOCATION)
        }
        // Background location and activity recognition are runtime permissions only from Q, so
        // older devices skip both.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            if (!hasPermission(Manifest.permission.ACCESS_BACKGROUND_LOCATION)) {
                return showPermissionRationale(R.string.resLocationPermission, R.string.resPermissionBgDescription, Manifest.permission.ACCESS_BACKGROUND_LOCATION)
            }
            // Activity recognition is required only while the stored high-power fencing mode
            // preference is on.
            if (!hasPermission(Manifest.permission.ACTIVITY_RECOGNITION) && App.getPreferences().isFencingHighPowerMode()) {
                return showPermissionRationale(R.string.resLocationPermission, R.string.resActivityRecognitionRationale, Manifest.permission.ACTIVITY_RECOGNITION)
            }
        }
        // Bluetooth scan and connect exist as runtime permissions only from S.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            if (!hasPermission(Manifest.permission.BLUETOOTH_SCAN)) {
                return requestPermission(Manifest.permission.BLUETOOTH_SCAN)
            }
            if (!hasPermission(Manifest.permission.BLUETOOTH_CONNECT)) {
                return requestPermission(Manifest.permission.BLUETOOTH_CONNECT)
            }
        }
        // Final gate: only when PermissionUtils.hasLocationPermissions agrees does the view model
        // hear of success; otherwise the settings dialog is offered.
        if (PermissionUtils.hasLocationPermissions(context)) {
            viewModel.onNotificationPermissionResult(true)
            return
        }
        showLocationSettingsDialog()
    }

    private fun onPermissionsDialogConfirm(dialog: DialogInterface, which: Int) {
        checkPermissionsAndProceed()
    }

    /**
     * Shown for both the high-power fencing and plain location permission states; confirming runs
     * the permission chain from its first step.
     */
    fun showLocationPermissionDialog() {
        val activity = activity
        if (activity == null || activity.isFinishing) return
        MaterialAlertDialogBuilder(activity)
                .setCancelable(false)
                .setTitle(R.string.resPermissionsMissingTitle)
                .setMessage(R.string.resPermissionsMissingMessage)
                .setNegativeButton(R.string.resCancel, null)
                .setPositiveButton(R.string.resPermissionsMissingConfirm) { dialog, which -> onPermissionsDialogConfirm(dialog, which) }
                .show()
    }

    fun showLocationInvalidDialog() {
        val activity = activity
        if (activity == null || activity.isFinishing) return
        MaterialAlertDialogBuilder(activity)
                .setCancelable(false)
                .setMessage(R.string.resSettingsNoLocationMessage)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(R.string.resSettingsNoLocationConfirm) { dialog, which -> onLocationDialogConfirm(dialog, which) }
                .show()
    }

    private fun onLocationDialogConfirm(dialog: DialogInterface, which: Int) {
        (activity as Callback).onCompleted()
    }

    /**
     * Unlike the others this dialog stays cancellable. Its positive button opens notification
     * settings through NotificationHelper.
     */
    fun showNotificationPermissionDialog() {
        val activity = activity
        if (activity == null || activity.isFinishing) return
        MaterialAlertDialogBuilder(activity)
                .setTitle(R.string.resWPHomeScreenNotificationBoxTitle)
                .setMessage(R.string.resWPHomeScreenNotificationBoxMessage)
                .setPositiveButton(R.string.resSettings) { dialog, which -> openNotificationSettings(activity, dialog, which) }
                .setNegativeButton(android.R.string.cancel, null)
                .show()
    }

    fun showWrongCapabilitiesDialog() {
        val activity = activity
        if (activity == null || activity.isFinishing) return
        MaterialAlertDialogBuilder(activity)
                .setCancelable(false)
                .setMessage(R.string.resWarnErrorWrongCapabilities)
                .setPositiveButton(android.R.string.ok, null)
                .show()
    }

    private fun showDataAndPrivacyDialog() {
        DataPrivacyDialog.newInstance(R.string.resDataPrivacyPolicy, R.string.resSmartActionCenter).show(parentFragmentManager, "dataAndPrivacy")
    }

    /**
     * Same title and message as showOpenerNotInitializedDialog; the two differ only in the action
     * the positive button posts.
     */
    fun showOpenerNotConfiguredDialog() {
        val activity = activity
        if (activity == null || activity.isFinishing) return
        MaterialAlertDialogBuilder(activity)
                .setCancelable(false)
                .setTitle(R.string.resOpenerSetupTitle)
                .setMessage(R.string.resSatelliteTypeClose)
                .setPositiveButton(R.string.resSystemSettings) { dialog, which -> onOpenerConfigConfirm(dialog, which) }
                .setNegativeButton(android.R.string.cancel, null)
                .show()
    }

    fun showOpenerNotInitializedDialog() {
        val activity = activity
        if (activity == null || activity.isFinishing) return
        MaterialAlertDialogBuilder(activity)
                .setCancelable(false)
                .setTitle(R.string.resOpenerSetupTitle)
                .setMessage(R.string.resSatelliteTypeClose)
                .setPositiveButton(R.string.resSystemSettings) { dialog, which -> onOpenerInitConfirm(dialog, which) }
                .setNegativeButton(android.R.string.cancel, null)
                .show()
    }

    fun showBatteryOptimizationWarning() {
        // Logged before the activity check, so the warning appears in the log even when no dialog
        // can be shown.
        logger.warn("smart warning has been enabled and we are not white-listed, asking user")
        val activity = activity
        if (activity == null || activity.isFinishing) return

        // The negative button leads on to the high-power fencing dialog. The positive button opens
        // BatteryOptimizationDialog directly.
        MaterialAlertDialogBuilder(activity)
                .setCancelable(false)
                .setMessage(R.string.resWarnZeroRatingChange)
                .setNegativeButton(R.string.resWarnZeroRatioValidation) { dialog, which -> onBatteryOptimizationConfirm(dialog, which) }
                .setPositiveButton(R.string.resWarnUIOutdatedWording) { dialog, which -> openBatteryWhitelistSettingsFromDialog(activity, dialog, which) }
                .show()
    }

    fun showIncompatibleSettingsDialog() {
        val activity = activity
        if (activity == null) return
        MaterialAlertDialogBuilder(activity)
                .setCancelable(false)
                .setMessage(viewModel.getStatusTextResId())
                .setPositiveButton(android.R.string.ok, null)
                .show()
    }

    private fun handleViewData(data: Event2<SmartNotificationsSettingsViewModel.ViewData>) {
        // Content is read through getContentIfNotHandled, and a null result does nothing.
        data.getContentIfNotHandled()?.let {
            // A revert flag flips the toggle from its current checked state, so the visible toggle
            // goes back to the opposite of what it shows now.
            if (it.revertSmartNotifications) binding.smartNotificationsToggle.setToggleChecked(!binding.smartNotificationsToggle.isChecked())
            if (it.revertSmartWarnings) binding.smartWarningsToggle.setToggleChecked(!binding.smartWarningsToggle.isChecked())

            when (it.viewState) {
                SmartNotificationsSettingsViewModel.ViewState.READY -> {
                    // The inner it shadows the view data and refers to the binding inside this
                    // block.
                    binding.let {
                        it.setupRemoteAccessText.text = Html.fromHtml(getString(R.string.resSetupRemoteAccess))
                        // The remote-access link shows only while the device is not linked.
                        it.setupRemoteAccessText.visibility = if (!viewModel.isDeviceLinked())
                            View.VISIBLE else View.GONE
                        it.setupRemoteAccessText.setOnClickListener(this::onSetupRemoteAccessClick)

                        it.smartWarningsToggle.setTitle(if (viewModel.isDeviceLinked())
                            R.string.resButtonProven else R.string.resNext)
                        // Each toggle's clickable state copies its enabled state, so a disabled
                        // toggle also stops taking clicks. Notifications follows
                        // isSmartWarningsAvailable, and warnings follows isSmartWarningsActive.
                        it.smartNotificationsToggle.isEnabled = viewModel.isSmartWarningsAvailable()
                        it.smartNotificationsToggle.isClickable = it.smartNotificationsToggle.isEnabled
                        // Checked states are recomputed from view model queries each time READY
                        // arrives, so the toggles reflect the current permissions and readiness.
                        it.smartNotificationsToggle.setToggleChecked(viewModel.hasRequiredPermissions(requireContext()))
                        it.smartNotificationsToggle.setOnToggleCheckedListener(this::onSmartNotificationsToggled)
                        it.smartWarningsToggle.isEnabled = viewModel.isSmartWarningsActive()
                        it.smartWarningsToggle.isClickable = it.smartWarningsToggle.isEnabled
                        it.smartWarningsToggle.setToggleChecked(viewModel.isSmartNotificationsReady(requireContext()))
                        it.smartWarningsToggle.setOnToggleCheckedListener(this::onSmartWarningsToggled)

                        // The overlays send taps to the disabled-clicked handlers, and the
                        // warnings overlay takes clicks only while the device is linked.
                        it.smartNotificationsDisabledOverlay.setOnClickListener(this::onFirstActionClick)
                        it.smartWarningsDisabledOverlay.setOnClickListener(this::onSecondActionClick)
                        it.smartWarningsDisabledOverlay.isClickable = viewModel.isDeviceLinked()

                        // Runs after the visibility settings above and overrides them, so moving
                        // it earlier would let the link reappear on unsupported setups.
                        if (!viewModel.isSmartActionsSupported()) {
                            it.smartWarningsDisabledOverlay.visibility = View.GONE
                            it.setupRemoteAccessText.visibility = View.GONE
                        }
                    }
                }
                SmartNotificationsSettingsViewModel.ViewState.HIGH_POWER_FENCING_PERMISSIONS_REQUIRED -> {
                    showLocationPermissionDialog()
                }
                SmartNotificationsSettingsViewModel.ViewState.SMART_NOTIFICATIONS_ENABLED -> {
                    // The toggle is checked and then the request goes to the view model. The
                    // dialog itself is shown only when a BATTERY_OPTIMIZATION_WARNING state
                    // arrives here.
                    binding.smartNotificationsToggle.setToggleChecked(true)
                    viewModel.showBatteryOptimizationWarning()
                }
                SmartNotificationsSettingsViewModel.ViewState.LOCATION_INVALID -> {
                    showLocationInvalidDialog()
                }
                SmartNotificationsSettingsViewModel.ViewState.LOCATION_PERMISSIONS_REQUIRED -> {
                    showLocationPermissionDialog()
                }
                SmartNotificationsSettingsViewModel.ViewState.NOTIFICATION_PERMISSIONS_REQUIRED -> {
                    showNotificationPermissionDialog()
                }
                SmartNotificationsSettingsViewModel.ViewState.OPENER_WRONG_CAPABILITIES -> {
                    showWrongCapabilitiesDialog()
                }
                SmartNotificationsSettingsViewModel.ViewState.INCOMPATIBLE_EXPERT_SETTINGS -> {
                    showIncompatibleSettingsDialog()
                }
                SmartNotificationsSettingsViewModel.ViewState.OPENER_NOT_INITIALIZED -> {
                    showOpenerNotInitializedDialog()
                }
                SmartNotificationsSettingsViewModel.ViewState.OPENER_NOT_CONFIGURED -> {
                    showOpenerNotConfiguredDialog()
                }
                SmartNotificationsSettingsViewModel.ViewState.SMART_WARNINGS_ENABLED -> {
                    // Mirrors the smart notifications branch for the warnings toggle.
                    binding.smartWarningsToggle.setToggleChecked(true)
                    viewModel.showBatteryOptimizationWarning()
                }
                SmartNotificationsSettingsViewModel.ViewState.BATTERY_OPTIMIZATION_WARNING -> {
                    showBatteryOptimizationWarning()
                }
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        _binding = SmartNotificationsSettingsBinding.inflate(inflater, container, false)
        // Sets the activity title each time the view is created, and does nothing if the fragment
        // is detached.
        activity?.let { it.title = getString(R.string.resSmartActionCenter) }
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cleared after super so that later binding reads fail fast instead of touching a
        // destroyed view.
        _binding = null
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so coming back from system settings or a permission screen
        // re-evaluates the state with the current grants.
        viewModel.init(activityViewModel.nukiId, requireContext())
    }

    //@formatter:off
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Observing with viewLifecycleOwner stops delivery once the view is destroyed, which keeps
        // handleViewData from reading a null binding.
        viewModel.viewState.observe(
                viewLifecycleOwner,
                this::handleViewData
        )
        // Tied to viewLifecycleOwner at RESUMED, so the menu items appear only while the fragment
        // is resumed and are removed with the view.
        requireActivity().addMenuProvider(
                object : MenuProvider {
                    override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
                        menuInflater.inflate(R.menu.menuDataPrivacyOnly, menu)
                        // The shared menu resource also contains menuSmartLock, which this screen
                        // hides.
                        menu.findItem(R.id.menuSmartLock).isVisible = false
                    }

                    override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
                        when (menuItem.itemId) {
                            // Only the info item is handled. Returning false for other items lets
                            // other menu providers or the activity handle them.
                            R.id.menuInfoScreenShare -> {
                                showDataAndPrivacyDialog()
                                return true
                            }
                            else -> return false
                        }
                    }
                },
                viewLifecycleOwner,
                Lifecycle.State.RESUMED
        )
    }
    //@formatter:on
}
