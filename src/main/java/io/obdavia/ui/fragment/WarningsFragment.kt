/*
 * Shows the list of warnings and turns a resolve request for a warning type into an action: a
 * settings screen, a system panel, a permission request, or a security PIN check followed by an
 * admin screen. The adapter built in onViewCreated gets a WarningActionHandler bound to this
 * fragment, and that handler calls back into markWarningResolved. A local broadcast receiver,
 * registered only between onResume and onPause, refreshes the list and the empty view. Three PIN
 * flows (Matter, firmware, smart door) each show a cancelable progress dialog, then hand PinHelper
 * a callback that dismisses it and then opens the target, retries once, or shows an error. Results
 * of the Bluetooth and location-settings requests return through onActivityResult, keyed by
 * request code.
 */
package io.obdavia.ui.fragment

import io.obdavia.BaseFragment
import android.animation.Animator
import android.app.Activity
import android.app.ActivityOptions
import android.bluetooth.BluetoothAdapter
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.IntentSender
import android.net.wifi.WifiManager
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import io.obdavia.AnimRes
import io.obdavia.Analytics
import io.obdavia.AppRating
import io.obdavia.BatteryOptimizationDialog
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import io.obdavia.AuthorizationStore
import io.obdavia.ErrorDialog
import io.obdavia.ErrorHandler
import io.obdavia.FragmentWarningsBinding
import io.obdavia.PermissionUtils
import io.obdavia.LocationSettingsRequester
import org.apache.log4j.Logger
import org.apache.log4j.TaggedLogger
import io.obdavia.DialogBuilder
import io.obdavia.NotificationHelper
import io.obdavia.NukiClubRegistration
import io.obdavia.Authorization
import io.obdavia.PermissionHelper
import io.obdavia.PermissionResult
import io.obdavia.PinHelper
import io.obdavia.StringRes
import io.obdavia.BaseActivity
import io.obdavia.WarningsAdapter
import io.obdavia.club.NukiClubActivity
import io.obdavia.door.ManageDoorActivity
import io.obdavia.doorsensor.ManageDoorSensorActivity
import io.obdavia.external_doorsensor.ui.activity.ExternalDoorSensorActivity
import io.obdavia.firmware.FirmwareUpdateActivity
import io.obdavia.keypad.ManageKeypadActivity
import io.obdavia.main.MainActivity
import io.obdavia.matter.ui.activity.MatterConfigurationActivity
import io.obdavia.matter.viewmodel.MatterConfigurationActivityViewModel
import io.obdavia.newsletter.RegisterNewsletterActivity
import io.obdavia.setup.ChecklistSmartLockActivity
import io.obdavia.smartlock.wifi.ui.activity.SmartlockWifiConfigurationActivity
import io.obdavia.tuning.KeyturnerTuningActivity
import io.obdavia.ui.activity.smartdoor.SmartDoorAdminSettingsActivity
import io.obdavia.ui.activity.smartlock.SmartLockAdminSettingsActivity
import io.obdavia.ui.fragment.door.DoorAdminFragment
import io.obdavia.ui.view.CancelableProgressDialog
import io.obdavia.update_time.UpdateTimeActivity
import io.obdavia.warnings.WarningActionHandler
import io.obdavia.warnings.WarningsViewModel
import androidx.fragment.app.viewModels
import org.xms.g.common.api.ResolvableApiException
import org.xms.g.location.LocationRequest

class WarningsFragment : BaseFragment(), WarningActionHandler.WarningActionListener, DoorAdminFragment.DoorAdminCallback {

    /**
     * Inflated in onCreateView. The later accesses use !!, so they assume the view has already
     * been created.
     */
    private var binding: FragmentWarningsBinding? = null

    /**
     * Created in onViewCreated. Until then updateEmptyState treats a null adapter as an empty list
     * and shows the empty view.
     */
    private var adapter: WarningsAdapter? = null

    private val warningsViewModel: WarningsViewModel by viewModels()

    /**
     * Set once the view is torn down. onCreateAnimator then drops the enter animation, so a view
     * rebuilt for this retained instance appears without a transition.
     */
    private var viewDestroyed = false

    /**
     * PermissionHelper created in onCreate. The BLE scan branch of markWarningResolved requests
     * through it, and its result comes back to the observer registered in onCreate.
     */
    private var viewModel: PermissionHelper? = null

    /**
     * Registered in onResume and unregistered in onPause, so warning updates are only received
     * while the fragment is resumed.
     */
    private var updateReceiver = WarningsUpdateReceiver()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel = PermissionHelper.create(this)
        // Observed with the fragment as lifecycle owner. Events already marked handled are
        // ignored, and only a granted result is reported to Analytics.
        viewModel?.permissionResult?.observe(this) { event ->
            if (event != null && !event.isHandled) {
                val state = event.peekContent()
                logger.debug("received permission result = $state")
                if (state is PermissionResult.PermissionGranted) {
                    Analytics.logEvent("ble_scan_permission")
                }
            }
        }
        // Keeps this instance across configuration changes, so the PermissionHelper, adapter and
        // flags survive while the view is rebuilt.
        retainInstance = true
    }

    override fun onCreateAnimator(transit: Int, enter: Boolean, nextAnim: Int): Animator? {
        // Example: after onDestroyView has run, a later call with enter = true returns null (no
        // animation), while exit transitions still use the default.
        return if (enter && viewDestroyed) null else super.onCreateAnimator(transit, enter, nextAnim)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = FragmentWarningsBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        viewDestroyed = true
    }

    override fun onPause() {
        super.onPause()

        activity?.let {
            // The broadcast manager is looked up per activity, matching the registration made in
            // onResume on the same activity.
            LocalBroadcastManager.getInstance(it).unregisterReceiver(updateReceiver)
        }
    }

    override fun onResume() {
        super.onResume()

        activity?.let { activity ->
            LocalBroadcastManager.getInstance(activity).registerReceiver(updateReceiver, IntentFilter("io.obdavia.WARNINGS_UPDATED"))
            // Refreshes once on resume, because any update broadcast sent while the fragment was
            // paused was not received.
            updateEmptyState()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val layoutManager = LinearLayoutManager(activity)
        val itemAnimator = NoChangeItemAnimator()

        // The action handler gets this fragment as its listener, so taps on warning items come
        // back to openWarningDestination or markWarningResolved.
        adapter = WarningsAdapter(WarningActionHandler(this, activity, warningsViewModel))

        binding!!.warningsList.layoutManager = layoutManager
        binding!!.warningsList.adapter = adapter
        // Declares that adapter content changes do not change the RecyclerView's own size, so it
        // can skip a full relayout on item updates.
        binding!!.warningsList.setHasFixedSize(true)
        // Swaps the default change animation for one that finishes at once, so refreshed items do
        // not cross-fade.
        binding!!.warningsList.itemAnimator = itemAnimator
    }

    /**
     * Intentionally empty. This screen does not react to door admin state changes.
     */
    override fun onStateChanged(auth: Authorization, securityPin: Int) {}

    /** In this screen a warning's destination is where its resolve action leads. */
    override fun openWarningDestination(type: String, nukiId: Int?) = markWarningResolved(type, nukiId)

    /**
     * Dispatches on the warning type string. Types tied to a device run only when nukiId is
     * non-null. For example, "time_mismatch" with a null nukiId does nothing, and any unknown type
     * is only logged.
     */
    override fun markWarningResolved(type: String, nukiId: Int?) {
        when (type) {
            "keyturner_tuning" -> nukiId?.let {
                openKeyturnerTuningIfExists(it)
            }
            "notifications_disabled" -> NotificationHelper(activity).openNotificationSettings()
            "wifi_disabled" -> {
                enableWifi()
            }
            "remote_access_trial_has_expired",
            "remote_access_trial_expires",
            "remote_access_information_DOOR" ->
                nukiId?.let {
                    authenticateForDefaultWarning(it)
                }

            "time_mismatch" -> nukiId?.let {
                openTimeUpdate(it)
            }
            "ble_scan_permission" -> {
                // Asks only if the permission is missing; the outcome arrives later through the
                // observer set up in onCreate.
                if (!PermissionHelper.hasPermission(context, PermissionHelper.PermissionType.BLE_SCAN)) {
                    viewModel!!.requestPermission(PermissionHelper.PermissionType.BLE_SCAN)
                }
            }
            "location_permission" ->
                if (!PermissionUtils.hasLocationPermission(context)) {
                    PermissionUtils.requestLocationPermission(activity)
                }
            "location_settings_wrong" -> { requestLocationSettings(false) }
            "not_activated" -> {
                nukiId?.let { openDoorManage(it) }
            }
            "remote_access_purchase" -> nukiId?.let {
                authenticateForPurchase(it)
            }

            "guarantee_plus",
            "door_sensor_battery_critical" -> {
                // Known types with no resolve action; they are logged the same way as unknown
                // types.
                logger.warn("received resolve-request for unhandled warning type: $type")
            }
            "nuki_club" -> openNukiClub()
            "battery_critical" -> nukiId?.let {
                showMainActivityBattery(it)
            }
            "keypad_battery_critical" -> nukiId?.let {
                // The elvis return leaves markWarningResolved entirely when the fragment has no
                // activity.
                ManageKeypadActivity.startSetup(activity ?: return, it)
            }
            "door_sensor_tampered" -> nukiId?.let {
                startActivity(ExternalDoorSensorActivity.createHelpIntent(activity ?: return, false, it, 0))
            }
            "door_sensor_jammed" -> nukiId?.let {
                openDoorSensorJammed(it)
            }
            "sl_remote_access_wifi_offline" -> nukiId?.let {
                openSmartlockWifiConfiguration(it)
            }
            "checklist_incomplete" -> nukiId?.let {
                openChecklist(it)
            }

            "ble_disabled" -> {
                if (PermissionUtils.hasBluetoothPermission(context)) {
                    // Only prompts when Bluetooth permission is held. Request code 1000 comes back
                    // to onActivityResult, which just logs it.
                    startActivityForResult(Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE), 1000)
                }
            }
            "battery_optimization" -> BatteryOptimizationDialog(activity).show()
            "newsletter" -> openNewsletterRegistration()
            "app_rating" -> AppRating.showRatingDialog(activity)
            "uncalibrated" -> nukiId?.let {
                openSmartLockAdminSettings(it)
            }
            "new_firmware" -> nukiId?.let {
                handleNewFirmware(it)
            }
            else -> logger.warn("received resolve-request for unhandled warning type: $type")
        }
    }

    /**
     * Reloads the adapter's warnings before reading isEmpty, so the visibility of the list and the
     * empty view reflects the newest data. Exactly one of the two is visible.
     */
    private fun updateEmptyState() {
        adapter?.let {
            it.updateWarnings()
            binding!!.warningsList.visibility = if (it.isEmpty()) View.GONE else View.VISIBLE
            binding!!.emptyView.visibility = if (it.isEmpty()) View.VISIBLE else View.GONE
        } ?: run {
            binding!!.warningsList.visibility = View.GONE
            binding!!.emptyView.visibility = View.VISIBLE
        }
    }

    /**
     * Checks location settings at high accuracy and always shows the dialog. Only the
     * resolution-required path acts; the other three callbacks are empty. The retry flag selects
     * request code 201 instead of 200, and onActivityResult uses that to decide whether to explain
     * a cancel.
     */
    private fun requestLocationSettings(retry: Boolean) {
        LocationSettingsRequester(context)
            .setPriority(LocationRequest.getPRIORITY_HIGH_ACCURACY(), false)
            .setAlwaysShow(true)
            .check(object : LocationSettingsRequester.Callback {
                override fun onSettingsUnavailable() {}

                override fun onSettingsFailed() {}

                override fun onResolutionRequired(resolvable: ResolvableApiException) {
                    // Runs on the host activity's UI thread and is skipped when the fragment has
                    // no activity.
                    activity?.runOnUiThread {
                        try {
                            // Example: retry = false launches with 200 and retry = true with 201,
                            // which is the only code whose cancel shows the location dialog.
                            resolvable.startResolutionForResult(getActivity(), if (retry) 201 else 200)
                        } catch (retryEx: IntentSender.SendIntentException) {
                            logger.error("failed to open dialog to change location settings", retryEx)
                            // Routes into the empty onSettingsFailed, so a failed launch leaves
                            // only the log entry.
                            onSettingsFailed()
                        }
                    }
                }

                override fun onSettingsSatisfied() {}
            })
    }

    override fun showErrorDialog(messageId: Int, detailedError: Int, internalError: Int) {

        // Avoids showing a dialog on an activity that is already closing.
        if (activity?.isFinishing == true) {
            return
        }

        // Needs a context, so nothing is shown once the fragment is detached.
        ErrorDialog(context ?: return)
            .setMessage(messageId)
            .setErrorCodes(detailedError, internalError)
            .setPositiveButton(android.R.string.ok, null)
            .show()
    }

    /**
     * PIN-auth flow ending in Matter configuration. The first error not handled by
     * ErrorHandler triggers one retry with isRetry set, and a second one shows an error
     * dialog, so at most two attempts run per request.
     */
    private class MatterAuthCallback(private var retryPin: Int, private val dialog: CancelableProgressDialog, private val fragment: WarningsFragment, private val auth: Authorization, private val isRetry: Boolean) : PinHelper.SecurityPinCallback {

        override fun onSuccess(acceptedPin: Int) {
            dialog.dismiss()
            // The callback owns the progress dialog and dismisses it before every outcome,
            // including this one, so no path leaves it open.
            fragment.openMatterConfiguration(auth, acceptedPin)
        }

        override fun onFailure(detailedError: Int, internalErrorCode: Int) {
            dialog.dismiss()

            if (ErrorHandler.canHandle(detailedError)) {
                ErrorHandler.handle(fragment.context, auth, detailedError)
                return
            }

            if (isRetry) {
                fragment.showErrorDialog(StringRes.authError, detailedError, internalErrorCode)
            } else {
                // The first unhandled failure restarts the check with isRetry = true and without
                // remembering the PIN. It uses retryPin, which onPinChanged may have replaced.
                fragment.authenticateForMatter(true, false, auth, retryPin)
            }
        }

        override fun onCanceled() {
            dialog.dismiss()
        }

        override fun onPinEntered(shouldRemember: Boolean) {
            dialog.dismiss()
            // Restarts a fresh, non-retry check that carries the user's remember choice, and uses
            // the latest PIN recorded through onPinChanged.
            fragment.authenticateForMatter(false, shouldRemember, auth, retryPin)
        }

        override fun onRetry() {
            dialog.dismiss()
        }

        override fun onPinChanged(pin: Int) {
            // Keeps the newest PIN typed by the user, so both the retry and the re-entry paths
            // check that PIN rather than the initial one.
            retryPin = pin
        }
    }

    /**
     * Same PIN flow as the Matter callback but ends in the firmware update. Trace: the first
     * unhandled failure calls authenticateForFirmwareUpdate with isRetry = true; a second failure
     * shows the firmware-specific error dialog.
     */
    private class FirmwareAuthCallback(private var retryPin: Int, private val dialog: CancelableProgressDialog, private val fragment: WarningsFragment, private val auth: Authorization, private val isRetry: Boolean) : PinHelper.SecurityPinCallback {

        override fun onSuccess(acceptedPin: Int) {
            dialog.dismiss()
            fragment.openFirmwareUpdate(auth.nukiId, acceptedPin)
        }

        override fun onFailure(detailedError: Int, internalError: Int) {
            dialog.dismiss()

            if (ErrorHandler.canHandle(detailedError)) {
                ErrorHandler.handle(fragment.context, auth, detailedError)
                return
            }

            if (isRetry) {
                // Uses the firmware-specific message, unlike the generic auth error in the other
                // two callbacks.
                fragment.showErrorDialog(StringRes.firmwareUpdateAuthError, detailedError, internalError)
            } else {
                fragment.authenticateForFirmwareUpdate(true, false, auth, retryPin)
            }
        }

        override fun onCanceled() {
            dialog.dismiss()
        }

        override fun onPinEntered(shouldRemember: Boolean) {
            dialog.dismiss()
            fragment.authenticateForFirmwareUpdate(false, shouldRemember, auth, retryPin)
        }

        override fun onRetry() {
            dialog.dismiss()
        }

        override fun onPinChanged(pin: Int) {
            retryPin = pin
        }
    }

    /**
     * Same PIN flow again, ending in the smart door admin settings; a failure that ErrorHandler
     * can handle never triggers the retry.
     */
    private class SmartDoorAuthCallback(private var retryPin: Int, private val dialog: CancelableProgressDialog, private val fragment: WarningsFragment, private val auth: Authorization, private val isRetry: Boolean) : PinHelper.SecurityPinCallback {

        override fun onSuccess(acceptedPin: Int) {
            dialog.dismiss()
            fragment.openSmartDoorAdminSettings(auth, acceptedPin)
        }

        override fun onFailure(detailedError: Int, internalError: Int) {
            dialog.dismiss()

            if (ErrorHandler.canHandle(detailedError)) {
                ErrorHandler.handle(fragment.context, auth, detailedError)
                return
            }

            if (isRetry) {
                fragment.showErrorDialog(StringRes.authError, detailedError, internalError)
            } else {
                fragment.authenticateForSmartDoorAdmin(true, false, auth, retryPin)
            }
        }

        override fun onCanceled() {
            dialog.dismiss()
        }

        override fun onPinEntered(shouldRemember: Boolean) {
            dialog.dismiss()
            fragment.authenticateForSmartDoorAdmin(false, shouldRemember, auth, retryPin)
        }

        override fun onRetry() {
            dialog.dismiss()
        }

        override fun onPinChanged(pin: Int) {
            retryPin = pin
        }
    }

    /**
     * Starts the Matter PIN flow with the stored security PIN. It requires an authorization for
     * nukiId to exist.
     */
    fun authenticateForPurchase(nukiId: Int) {
        AuthorizationStore.getById(nukiId)!!.let {
            authenticateForMatter(false, false, it, it.securityPin)
        }
    }

    fun handleNewFirmware(nukiId: Int) {
        // Returns silently when no authorization is stored for this id.
        val auth = AuthorizationStore.getById(nukiId) ?: return
        authenticateForFirmwareUpdate(false, false, auth, auth.securityPin)
    }

    /**
     * The remote access warning types resolve through the smart door admin PIN flow, starting from
     * the stored PIN.
     */
    fun authenticateForDefaultWarning(nukiId: Int) {
        AuthorizationStore.getById(nukiId)!!.let {
            authenticateForSmartDoorAdmin(false, false, it, it.securityPin)
        }
    }

    /**
     * Called only after a successful PIN check, with the accepted PIN, which can differ from the
     * stored one.
     */
    fun openMatterConfiguration(auth: Authorization, acceptedPin: Int) {
        startActivity(
            MatterConfigurationActivity.createIntentWithPin(
                context ?: return,
                auth.nukiId,
                acceptedPin,
                null,
                MatterConfigurationActivityViewModel.FlowOrigin.REMOTE_ACCESS_OVERVIEW_ORIGIN_NOTIFICATION
            )
        )
    }

    fun openFirmwareUpdate(nukiId: Int, securityPin: Int) {
        logger.info("opening firmware update for nuki $nukiId")
        // Opens the firmware update with the PIN that PinHelper accepted and the app's standard
        // enter/exit animation.
        startActivity(
            FirmwareUpdateActivity.createIntent(
                context,
                nukiId,
                securityPin,
                FirmwareUpdateActivity.Origin.OTHER
            ),
            ActivityOptions.makeCustomAnimation(context, AnimRes.enter, AnimRes.exit).toBundle()
        )
    }

    fun openSmartDoorAdminSettings(auth: Authorization, securityPin: Int) {
        // Does nothing when the fragment is detached at the moment the PIN check succeeds.
        SmartDoorAdminSettingsActivity.startWithPaymentState(
            context ?: return,
            auth.nukiId,
            securityPin,
            false
        )
    }

    /**
     * Shows the progress dialog before authenticating; the callback owns dismissing it. The same
     * communication endpoint ties the progress and PIN dialogs together.
     */
    private fun authenticateForMatter(isRetry: Boolean, shouldRemember: Boolean, auth: Authorization, adminPin: Int) {
        val dialog = CancelableProgressDialog(context)
        dialog.showCancelable(0, StringRes.checkingPin, communicationEndpoint, auth.nukiId)
        // The callback starts with the PIN being checked as its retryPin, so a retry without a new
        // entry reuses the same PIN.
        PinHelper.checkSecurityPin(
            context,
            communicationEndpoint,
            auth,
            adminPin,
            shouldRemember,
            MatterAuthCallback(adminPin, dialog, this, auth, isRetry)
        )
    }

    private fun authenticateForFirmwareUpdate(isRetry: Boolean, shouldRemember: Boolean, auth: Authorization, initialPin: Int) {
        val dialog = CancelableProgressDialog(context)
        dialog.showCancelable(0, StringRes.checkingPin, communicationEndpoint, auth.nukiId)
        // Same sequence as the Matter flow: the progress dialog goes up first, and the callback
        // takes it over.
        PinHelper.checkSecurityPin(
            context,
            communicationEndpoint,
            auth,
            initialPin,
            shouldRemember,
            FirmwareAuthCallback(initialPin, dialog, this, auth, isRetry)
        )
    }

    private fun authenticateForSmartDoorAdmin(isRetry: Boolean, shouldRemember: Boolean, auth: Authorization, initialPin: Int) {
        val dialog = CancelableProgressDialog(context)
        dialog.showCancelable(0, StringRes.checkingPin, communicationEndpoint, auth.nukiId)
        // The same communication endpoint is given to the dialog and to the check, so both refer
        // to one connection to the device.
        PinHelper.checkSecurityPin(
            context,
            communicationEndpoint,
            auth,
            initialPin,
            shouldRemember,
            SmartDoorAuthCallback(initialPin, dialog, this, auth, isRetry)
        )
    }

    fun openSmartlockWifiConfiguration(nukiId: Int) {
        AuthorizationStore.getById(nukiId).let {
            // Opens the Wi-Fi configuration with the authorization's own id and PIN, entering from
            // the bottom.
            SmartlockWifiConfigurationActivity.startFromContext(context ?: return, it.nukiId, it.securityPin, true, BaseActivity.TransitionAnimation.ENTER_FROM_BOTTOM_EXIT_TO_TOP)
        }
    }

    fun openNukiClub() {
        logger.info("user requested nuki club registration")
        // When the fragment is detached, the elvis return also skips the registration call on the
        // next line.
        startActivity(NukiClubActivity.createIntent(context ?: return, 5, BaseActivity.TransitionAnimation.ENTER_FROM_BOTTOM_EXIT_TO_TOP))
        // Recorded only after the club screen has been started.
        NukiClubRegistration.onRegistrationRequested()
    }

    fun openNewsletterRegistration() {
        logger.info("user requested newsletter registration")
        startActivity(
            Intent(context, RegisterNewsletterActivity::class.java),
            ActivityOptions.makeCustomAnimation(context, AnimRes.enter, AnimRes.exit).toBundle()
        )
    }

    fun openKeyturnerTuningIfExists(nukiId: Int) {
        // Opens tuning only when an authorization exists for this id; otherwise it does nothing.
        AuthorizationStore.getById(nukiId) ?: return
        openKeyturnerTuning(nukiId)
    }

    fun openDoorSensorJammed(nukiId: Int) {
        logger.info("opening resolve door sensor jammed for nuki $nukiId")
        val auth = AuthorizationStore.getById(nukiId) ?: return
        startActivity(
            ManageDoorSensorActivity.createResolveIssuesIntent(
                context,
                nukiId,
                if (auth.hasSecurityPin()) auth.securityPin else 0,
                ManageDoorSensorActivity.Origin.OTHER
            ),
            ActivityOptions.makeCustomAnimation(context, AnimRes.enter, AnimRes.exit).toBundle()
        )
    }

    fun openKeyturnerTuning(nukiId: Int) {
        logger.info("opening keyturner tuning for nuki $nukiId")
        // Unlike the other paths, this one does not pass a security PIN.
        startActivity(
            KeyturnerTuningActivity.createIntent(context, nukiId, false),
            ActivityOptions.makeCustomAnimation(context, AnimRes.enter, AnimRes.exit).toBundle()
        )
    }

    fun openTimeUpdate(nukiId: Int) {
        startActivity(UpdateTimeActivity.createIntent(context ?: return, nukiId))
    }

    fun enableWifi() {
        // On Android 10 and later an app can no longer switch Wi-Fi itself, so it opens the system
        // Wi-Fi panel. Request code 1001 is not handled in onActivityResult.
        if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {
            startActivityForResult(
                Intent(Settings.Panel.ACTION_WIFI),
                1001
            )
        } else {
            (activity?.applicationContext?.getSystemService(Context.WIFI_SERVICE) as WifiManager).apply {
                // On older releases Wi-Fi is turned on directly, without a system dialog.
                isWifiEnabled = true
            }
        }
    }

    fun openSmartLockAdminSettings(nukiId: Int) {
        val auth = AuthorizationStore.getById(nukiId)
        SmartLockAdminSettingsActivity.start(
            context ?: return,
            nukiId,
            if (auth.hasSecurityPin()) auth.securityPin else 0
        )
    }

    /**
     * Opens the setup checklist in MANAGE mode with the device's stored PIN and smart lock mode.
     */
    fun openChecklist(nukiId: Int) {
        logger.info("user wants to finish checklist")
        val auth = AuthorizationStore.getById(nukiId)
        startActivity(
            ChecklistSmartLockActivity.Companion.createIntent(context ?: return, ChecklistSmartLockActivity.Origin.MANAGE, nukiId, auth.securityPin, auth.smartLockMode, null),
            ActivityOptions.makeCustomAnimation(context, AnimRes.enter, AnimRes.exit).toBundle()
        )
    }

    fun showMainActivityBattery(nukiId: Int) {
        // Only a MainActivity host can show the battery view; any other host makes this a no-op.
        if (activity is MainActivity) {
            (activity as MainActivity).showBattery(nukiId)
        }
    }

    fun openDoorManage(nukiId: Int) {
        // Uses the alternative enter/exit animations, unlike the other screens opened from here.
        startActivity(
            ManageDoorActivity.createSecurityPinIntent(context, nukiId),
            ActivityOptions.makeCustomAnimation(context, AnimRes.enterAlternative, AnimRes.exitAlternative).toBundle()
        )
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        logger.trace("onActivityResult, requestCode = $requestCode, resultCode = $resultCode, data = $data")
        // Example: code 201 with RESULT_CANCELED shows the location explanation dialog; code 200
        // with the same result only logs; 1000 only logs.
        when (requestCode) {
            1000 -> logger.debug("got result for request bluetooth activation, resultCode = $resultCode")
            200, 201 -> {
                logger.debug("got result for request update location settings, resultCode = $resultCode")
                if (resultCode == Activity.RESULT_CANCELED && requestCode == 201) {
                    context?.let {
                        DialogBuilder(it)
                                .setTitle(StringRes.locationSettingsTitle)
                                .setMessage(StringRes.locationSettingsMessage)
                                .setPositiveButton(android.R.string.ok, null)
                                .show()
                    }
                }
            }
        }
    }

    /**
     * Inner class so it can call the fragment's updateEmptyState. It only reacts to the
     * warnings-updated action it was registered for.
     */
    private inner class WarningsUpdateReceiver : BroadcastReceiver() {
        /**
         * Serializes overlapping deliveries on this receiver instance.
         */
        @Synchronized
        override fun onReceive(context: Context, intent: Intent) {
            if ("io.obdavia.WARNINGS_UPDATED" == intent.action) {
                updateEmptyState()
            }
        }
    }

    /**
     * Ends each change animation at once. Both holders are marked finished immediately, and
     * returning false tells RecyclerView there is nothing pending to run.
     */
    private class NoChangeItemAnimator : DefaultItemAnimator() {
        override fun animateChange(fromOldItem: RecyclerView.ViewHolder, toNewItem: RecyclerView.ViewHolder, fromX: Int, fromY: Int, toX: Int, toY: Int): Boolean {
            // skip the change animation for the old item
            dispatchChangeFinished(fromOldItem, true)
            // When the same holder is rebound in place, the call for the old item has already
            // finished it, so it is dispatched only once.
            if (toNewItem !== fromOldItem) {
                dispatchChangeFinished(toNewItem, false)
            }

            return false
        }
    }

    companion object {

        /**
         * Shared by the fragment and its nested callbacks, tagged "ui".
         */
        private val logger: Logger = TaggedLogger.getLogger(WarningsFragment::class.java, "ui")
    }
}
