/*
 * Shows the list of warnings in a RecyclerView and turns each warning the user acts on into the
 * step that resolves it: a permission request, a system settings screen, a dialog, or an activity
 * for the device given by nukiId. WarningActionHandler is built with this fragment as its listener
 * and calls back into markWarningResolved or openWarningDestination, where a `when` on the warning
 * type string routes each case. Three near-identical PIN flows wrap PinHelper.checkSecurityPin in
 * a cancelable progress dialog and retry once on an unhandled failure. On success they open
 * firmware update, Matter configuration or smart door settings with the accepted PIN. A local
 * broadcast receiver refreshes the list and its empty-state title, but only between onResume and
 * onPause, and results of Bluetooth and location-settings requests return through
 * onActivityResult, keyed by the companion's request codes.
 */
package io.obdavia.warnings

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
import androidx.annotation.StringRes
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import io.obdavia.Analytics
import io.obdavia.AppRating
import io.obdavia.Authorization
import io.obdavia.Authorization2
import io.obdavia.BaseActivity
import io.obdavia.BatteryOptimizationDialog
import io.obdavia.NukiClubRegistration
import io.obdavia.AuthorizationStore
import io.obdavia.DialogBuilder
import io.obdavia.ErrorHandler
import io.obdavia.FractionListBinding
import io.obdavia.HelpLauncher
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import io.obdavia.LocationSettingsRequester
import io.obdavia.NotificationHelper
import io.obdavia.PermissionHelper
import io.obdavia.PermissionResult
import io.obdavia.PermissionUtils
import io.obdavia.PinHelper
import io.obdavia.R
import io.obdavia.TransitionAnimations
import io.obdavia.WarningsAdapter
import io.obdavia.ui.fragment.door.DoorAdminFragment
import io.obdavia.ui.view.CancelableProgressDialog
import io.obdavia.calibration.CalibrationActivity
import io.obdavia.device_setup_checklist.ui.ChecklistActivity
import io.obdavia.door.ManageDoorActivity
import io.obdavia.doorsensor.ManageDoorSensorActivity
import io.obdavia.external_doorsensor.ui.activity.ExternalDoorSensorActivity
import io.obdavia.firmware.FirmwareUpdateActivity
import io.obdavia.keypad.ManageKeypadActivity
import io.obdavia.main.MainActivity
import io.obdavia.matter.ui.activity.MatterConfigurationActivity
import io.obdavia.matter.viewmodel.MatterConfigurationActivityViewModel
import io.obdavia.newsletter.RegisterNewsletterActivity
import io.obdavia.rma.ui.SmartLockGoRemoteAccessActivity
import io.obdavia.rma.viewmodel.SmartLockGoRemoteAccessActivityViewModel
import io.obdavia.smartlock.wifi.ui.activity.SmartlockWifiConfigurationActivity
import io.obdavia.tuning.KeyturnerTuningActivity
import io.obdavia.ui.activity.smartdoor.SmartDoorAdminSettingsActivity
import io.obdavia.update_time.UpdateTimeActivity
import io.obdavia.warnings.amazon.ShareOpinionActivity
import org.apache.log4j.Logger
import org.apache.log4j.TaggedLogger
import org.xms.g.common.api.ResolvableApiException
import org.xms.g.location.LocationRequest

/**
 * Serves as the WarningActionListener for the list's action handler and as a
 * DoorAdminFragment.DoorAdminCallback, whose single callback shown here, onStateChanged, is left
 * empty.
 */
class WarningsFragment : WarningsFragmentBase(), WarningActionHandler.WarningActionListener,
    DoorAdminFragment.DoorAdminCallback {

    /**
     * Set in onCreateView and never cleared here; it is read with !!, so every method that touches
     * it must run after onCreateView.
     */
    private var binding: FractionListBinding? = null
    /**
     * Stays null until onViewCreated; updateButtonVisibility treats a null adapter the same as an
     * empty list.
     */
    private var adapter: WarningsAdapter? = null

    /**
     * Set once in onDestroyView and never reset, so after the first view destruction every later
     * enter animation is suppressed, even for a view created afterwards.
     */
    private var isViewDestroyed: Boolean = false

    /**
     * Created in onCreate; markWarningResolved dereferences it with !! when it requests the BLE
     * scan permission.
     */
    private var permissionManager: PermissionHelper? = null

    /**
     * Fragment-scoped, so it outlives each view; it is handed to WarningActionHandler, and its
     * resolvedWarning events start the opinion screen.
     */
    private val viewModel: WarningsViewModel by viewModels()

    /**
     * A single instance for the fragment's whole lifetime, so the unregister in onPause always
     * refers to the same object that onResume registered.
     */
    private val receiver: WarningsReceiver = WarningsReceiver()

    /**
     * Skips the dialog when the host activity is missing or finishing, where showing a dialog could fail.
     */
    override fun showErrorDialog(@StringRes messageId: Int, detailedError: Int, internalError: Int) {
        if (activity == null || activity!!.isFinishing) {
            return
        }

        DialogBuilder(context)
            .setMessage(messageId)
            .setCounts(detailedError, internalError)
            .setPositiveButton(android.R.string.ok, null)
            .show()
    }

    /**
     * Refreshes the adapter, then shows either the list or the title: a non-empty adapter shows
     * the list and hides the title, and an empty one does the reverse. Before onViewCreated has
     * set the adapter, the title is shown as for an empty list, but binding must already exist or
     * the !! throws.
     */
    private fun updateButtonVisibility() {
        if (adapter != null) {
            // Runs before the isEmpty checks so that both of them read the adapter after its
            // update.
            adapter?.updateWarnings()
            binding!!.list.visibility = if (adapter!!.isEmpty()) View.GONE else View.VISIBLE
            binding!!.title.visibility = if (adapter!!.isEmpty()) View.VISIBLE else View.GONE
            return
        }

        binding!!.list.visibility = View.GONE
        binding!!.title.visibility = View.VISIBLE
    }

    override fun onStateChanged(auth: Authorization, securityPin: Int) {
        // no-op
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Observed with the fragment itself as lifecycle owner, not with the view, so this single
        // observer lives as long as the fragment.
        permissionManager = PermissionHelper.create(this)
        permissionManager?.permissionResult?.observe(this) { event ->
            if (event != null && !event.isHandled) {
                val permissionResult = event.content
                LOGGER.debug("received permission result = $permissionResult")
                // Only a granted result logs an analytics event; every other result ends with the
                // debug log above.
                if (permissionResult is PermissionResult.PermissionGranted) {
                    Analytics.logEvent("ble_scan_permission")
                }
            }
        }
    }

    override fun onCreateAnimator(transit: Int, enter: Boolean, nextAnim: Int): Animator? {
        // Returning null skips the animator for an enter transition; exit transitions, and enter
        // transitions before any view has been destroyed, use the default from the superclass.
        return if (enter && isViewDestroyed) {
            // prevent animations after view was destroyed
            null
        } else super.onCreateAnimator(transit, enter, nextAnim)

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // attachToParent is false because the fragment machinery adds the returned root to the
        // container itself.
        binding = FractionListBinding.inflate(inflater, container, false)

        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        isViewDestroyed = true
    }

    override fun onPause() {
        super.onPause()

        if (activity == null)
            return

        // Mirrors the registration in onResume, so no warnings-updated broadcast reaches the
        // fragment while it is not resumed.
        LocalBroadcastManager.getInstance(activity!!).unregisterReceiver(receiver)
    }

    override fun onResume() {
        super.onResume()

        if (activity == null)
            return

        // Refreshes right after registering, so warning changes made while the fragment was
        // paused, when no broadcast could arrive, are shown on return.
        LocalBroadcastManager.getInstance(activity!!).registerReceiver(receiver, IntentFilter(ACTION_WARNINGS_UPDATED))
        updateButtonVisibility()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val layoutManager: LinearLayoutManager = LinearLayoutManager(activity)
        val itemAnimator: WarningsItemAnimator = WarningsItemAnimator()
        // The handler gets this fragment as its listener, so actions on list items come back
        // through markWarningResolved and openWarningDestination.
        adapter = WarningsAdapter(WarningActionHandler(this, activity, viewModel))

        binding!!.list.layoutManager = layoutManager
        binding!!.list.adapter = adapter
        // Tells RecyclerView that the list's own size does not change with adapter content, which
        // lets it skip a full layout pass on item changes.
        binding!!.list.setHasFixedSize(true)
        binding!!.list.itemAnimator = itemAnimator

        // Observing with viewLifecycleOwner ties the observation to the view; one observer is
        // added per created view.
        viewModel.resolvedWarning.observe(viewLifecycleOwner) { event ->
            event.content?.let {
                // The survey screen starts only while the fragment still has a context; otherwise
                // the event's content is dropped.
                val ctx = context
                if (ctx != null) {
                    startActivity(ShareOpinionActivity.createIntent(ctx, it))
                }
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        LOGGER.trace("onActivityResult, requestCode = $requestCode, resultCode = $resultCode, data = $data")
        // REQUEST_ENABLE_BLE results are only logged, and REQUEST_ENABLE_WIFI, used by enableWifi,
        // has no branch here, so its result passes through with only the trace log.
        when (requestCode) {
            REQUEST_ENABLE_BLE -> LOGGER.debug("got result for request bluetooth activation, resultCode = $resultCode")
            REQUEST_CHECK_SETTINGS, REQUEST_CHECK_SETTINGS_ALWAYS_SHOW_DIALOG -> {
                LOGGER.debug("got result for request update location settings, resultCode = $resultCode")
                // Only a cancel on the always-show request code explains the problem with a
                // dialog; a cancel on REQUEST_CHECK_SETTINGS, or any OK result, is only logged.
                // requestLocationSettings picks between the two codes from its showAlways
                // argument, and its only call in this class passes false.
                if (resultCode == Activity.RESULT_CANCELED && requestCode == REQUEST_CHECK_SETTINGS_ALWAYS_SHOW_DIALOG) {
                    context?.let { ctx ->
                        MaterialAlertDialogBuilder(ctx)
                            .setTitle(R.string.warnings_location_settings_wrong)
                            .setMessage(R.string.warnings_location_settings_wrong_text)
                            .setPositiveButton(android.R.string.ok, null)
                            .show()

                    }
                }
            }
        }
    }

    private fun openKeyturnerTuningIfPresent(nukiId: Int) {
        // Silently ignores ids that are not in AuthorizationStore, unlike openKeyturnerTuning which
        // assumes the device exists.
        if (AuthorizationStore.getById(nukiId) == null) return
        openKeyturnerTuning(nukiId)
    }

    /**
     * Uses the primary enter and exit animations, as openFirmwareUpdate and
     * openNewsletterRegistration do.
     */
    private fun openKeyturnerTuning(nukiId: Int) {
        LOGGER.info("opening keyturner tuning for acme $nukiId")
        startActivity(
            KeyturnerTuningActivity.newIntent(context, nukiId, false),
            ActivityOptions.makeCustomAnimation(context, TransitionAnimations.enterPrimary, TransitionAnimations.exitPrimary).toBundle()
        )
    }

    /**
     * Reached from startAdminPinFlow's onSuccess with the PIN the device accepted, always with
     * Origin.OTHER.
     */
    fun openFirmwareUpdate(nukiId: Int, securityPin: Int) {
        LOGGER.info("opening firmware update for acme $nukiId")
        startActivity(
            FirmwareUpdateActivity.createIntent(
                context, nukiId, securityPin, FirmwareUpdateActivity.Origin.OTHER
            ),
            ActivityOptions.makeCustomAnimation(context, TransitionAnimations.enterPrimary, TransitionAnimations.exitPrimary).toBundle()
        )
    }

    private fun openUpdateTime(nukiId: Int) {
        // Returns without starting anything when the fragment is detached.
        val ctx = context ?: return
        startActivity(UpdateTimeActivity.createIntent(ctx, nukiId))
    }

    private fun openMainBatteryCritical(nukiId: Int) {
        // Only a MainActivity host shows the battery screen; under any other host this does
        // nothing.
        if (activity is MainActivity) {
            (activity as MainActivity).showBattery(nukiId)
        }
    }

    override fun openWarningDestination(type: String, nukiId: Int?) {
        // Only "remote_access_purchase" with a non-null id is acted on here, and it shows the
        // purchase dialog, whereas markWarningResolved sends the same type through
        // handleRemoteAccessPurchase; every other type is logged as a warning.
        if (type == "remote_access_purchase") {
            nukiId?.let {
                showRemoteAccessPurchaseDialog(nukiId)
            }
        } else {
            LOGGER.warn("later action for type $type not handled explicitly")
        }
    }

    /**
     * Only EU regional authorizations get the purchase dialog; for any other kind this is a no-op.
     * Throws if the device is not in AuthorizationStore.
     */
    private fun showRemoteAccessPurchaseDialog(nukiId: Int) {
        val auth = AuthorizationStore.getById(nukiId)
        val authorization2 = Authorization2.from(auth!!)
        if (authorization2 is Authorization2.RegionalAuthorizationEu) {
            // Not cancelable, so the user must choose Later, which only closes the dialog, or
            // Purchase, which opens the purchase URL.
            MaterialAlertDialogBuilder(requireContext())
                .setCancelable(false)
                .setTitle(R.string.smart_lock_go_purchase_dialog_title)
                .setMessage(getString(R.string.smart_lock_go_purchase_dialog_text))
                .setNegativeButton(R.string.button_later) { _, _ -> }
                .setPositiveButton(R.string.button_purchase) { _, _ ->
                    HelpLauncher().launch(requireContext(), getString(R.string.smart_lock_go_purchase_url))
                }
                .show()
        }
    }

    /**
     * EU regional authorizations go straight to the remote access screen without a PIN; Matter
     * authorizations first go through the admin PIN flow. Other authorization kinds do nothing.
     * The device must exist in AuthorizationStore or this throws.
     */
    private fun handleRemoteAccessPurchase(nukiId: Int) {
        val auth = AuthorizationStore.getById(nukiId)
        val authorization2 = Authorization2.from(auth!!)
        if (authorization2 is Authorization2.RegionalAuthorizationEu) {
            openSmartLockGoRemoteAccess(nukiId)
            // The return keeps an EU regional authorization from also reaching the Toggleable
            // check below.
            return
        }
        // Any Toggleable authorization goes through retryAdminPin, whose successful PIN check
        // opens MatterConfigurationActivity.
        if (authorization2 is Authorization2.Toggleable) {
            retryAdminPin(nukiId)
        }
    }

    /**
     * Maps each warning type string to the action that resolves it. Types tied to a device do
     * nothing when nukiId is null. Some actions are skipped when their goal is already met: for
     * example, with the BLE scan permission already granted nothing is requested, and
     * "ble_disabled" asks to enable Bluetooth only when the hardware exists. The three remote
     * access trial and information types share retryInitialPin. Inside the let blocks, `activity
     * ?: return` returns from this whole method when the host is gone. Unknown types, and the two
     * types listed as unhandled, only log a warning.
     */
    override fun markWarningResolved(type: String, nukiId: Int?) {
        when (type) {
            "ble_scan_permission" -> if (!PermissionHelper.hasPermission(context, PermissionHelper.PermissionType.BLE_SCAN)) permissionManager!!.requestPermission(PermissionHelper.PermissionType.BLE_SCAN)
            "location_permission" -> if (!PermissionUtils.isLocationPermissionGranted(context)) PermissionUtils.requestLocationPermission(activity)
            "location_settings_wrong" -> requestLocationSettings(false)
            "ble_disabled" -> if (PermissionUtils.isBluetoothHardwareAvailable(context)) startActivityForResult(
                Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE),
                REQUEST_ENABLE_BLE
            )
            "wifi_disabled" -> enableWifi()
            "notifications_disabled" -> NotificationHelper(activity).openNotificationSettings()
            "battery_optimization" -> BatteryOptimizationDialog(activity).show()
            "nuki_club" -> requestClubRegistration()
            "newsletter" -> openNewsletterRegistration()
            "app_rating" -> AppRating.showRatingDialog(activity)
            "time_mismatch" -> nukiId?.let { openUpdateTime(it) }
            "post_purchase_survey" -> showPostPurchaseSurvey()
            "keyturner_tuning" -> nukiId?.let { openKeyturnerTuningIfPresent(nukiId) }
            "new_firmware" -> nukiId?.let { startFirmwareFlow(nukiId) }
            "battery_critical" -> nukiId?.let { openMainBatteryCritical(nukiId) }
            "door_sensor_jammed" -> nukiId?.let { openDoorSensorJammed(nukiId) }
            "uncalibrated" -> nukiId?.let { openCalibration(nukiId) }
            "not_activated" -> nukiId?.let { openManageDoor(nukiId) }
            "remote_access_purchase" -> nukiId?.let { handleRemoteAccessPurchase(nukiId) }
            "remote_access_trial_expires",
            "remote_access_trial_has_expired",
            "remote_access_information_DOOR" -> nukiId?.let { retryInitialPin(nukiId) }
            "checklist_incomplete" -> nukiId?.let { openChecklist(nukiId) }
            "keypad_battery_critical" -> nukiId?.let { ManageKeypadActivity.startSetup(activity ?: return, nukiId) }
            "door_sensor_tampered" -> nukiId?.let { startActivity(ExternalDoorSensorActivity.createHelpIntent(activity ?: return, false, nukiId, 0)) }
            "door_sensor_battery_critical" -> LOGGER.warn("received resolve-request for unhandled warning type: $type")
            "sl_remote_access_wifi_offline" -> nukiId?.let { openSmartlockWifiConfiguration(nukiId) }
            "guarantee_plus" -> LOGGER.warn("received resolve-request for unhandled warning type: $type")
            else -> {
                // Any type not matched above ends here, so a new warning type does nothing until
                // it gets a branch.
                LOGGER.warn("received resolve-request for unhandled warning type: $type")
            }
        }
    }

    private fun openSmartLockGoRemoteAccess(nukiId: Int) {
        // requireActivity throws when the fragment is detached; the screen is opened with the
        // NOTIFICATION role.
        val hostActivity: Context = requireActivity()
        hostActivity.startActivity(
            SmartLockGoRemoteAccessActivity.createIntent(
                requireActivity(),
                SmartLockGoRemoteAccessActivityViewModel.Role.NOTIFICATION,
                nukiId
            )
        )
    }

    private fun retryAdminPin(nukiId: Int) {
        // Starts the admin PIN flow as a first attempt (isRetry false), so one automatic retry
        // remains, and tries the stored securityPin first; the !! throws for an id missing from
        // AuthorizationStore.
        val auth = AuthorizationStore.getById(nukiId)!!
        startAdminPinFlowRetry(false, false, auth, auth.securityPin)
    }

    private fun retryInitialPin(nukiId: Int) {
        // Same entry as retryAdminPin, but the successful check opens the smart door remote access
        // settings instead of Matter configuration.
        val auth = AuthorizationStore.getById(nukiId)!!
        startInitialPinFlow(false, false, auth, auth.securityPin)
    }

    /**
     * Reads the stored authorization for its id and security PIN and starts the Wi-Fi
     * configuration screen with a bottom-to-top transition; nothing starts when the fragment has
     * no context.
     */
    private fun openSmartlockWifiConfiguration(nukiId: Int) {
        val auth = AuthorizationStore.getById(nukiId)
        val ctx = context ?: return
        SmartlockWifiConfigurationActivity.startFromContext(
            ctx,
            auth.nukiId,
            auth.securityPin,
            true,
            BaseActivity.TransitionAnimation.ENTER_FROM_BOTTOM_EXIT_TO_TOP
        )
    }

    private fun startFirmwareFlow(nukiId: Int) {
        // Ids missing from AuthorizationStore are ignored without a message; a successful PIN
        // check ends in openFirmwareUpdate.
        val auth = AuthorizationStore.getById(nukiId) ?: return
        startAdminPinFlow(false, false, auth, auth.securityPin)
    }

    /**
     * Shows a cancelable connecting dialog and checks adminPin through PinHelper on
     * communicationEndpoint. Every callback dismisses that dialog first. Errors that ErrorHandler
     * can handle go to it and end the flow. Otherwise a first attempt restarts once with isRetry
     * true, and a failed retry shows the error dialog. Example: the stored PIN fails with an
     * unhandled error, the method reruns with isRetry true, fails again, and the dialog appears.
     * onPinEntered restarts with isRetry false and the user's remember choice, so a newly entered
     * PIN again gets one automatic retry.
     */
    private fun startAdminPinFlowRetry(isRetry: Boolean, shouldRemember: Boolean, auth: Authorization, adminPin: Int) {
        val secureProgressDialog = CancelableProgressDialog(context)
        secureProgressDialog.showCancelable(
            0,
            R.string.connecting,
            communicationEndpoint,
            auth.nukiId
        )
        PinHelper.checkSecurityPin(
            context,
            communicationEndpoint,
            auth,
            adminPin,
            shouldRemember,
            object : PinHelper.SecurityPinCallback {
                // Starts as adminPin and follows onPinChanged, so a restart after a failure or
                // after PIN entry uses the last PIN reported: onPinChanged(1234) followed by
                // onPinEntered(true) reruns with PIN 1234 and shouldRemember true.
                var currentPin: Int = adminPin

                override fun onRetry() {
                    secureProgressDialog.dismiss()
                }

                override fun onFailure(detailedError: Int, internalError: Int) {
                    secureProgressDialog.dismiss()

                    // Errors ErrorHandler takes over get neither the automatic retry nor the error
                    // dialog.
                    if (ErrorHandler.canHandle(detailedError)) {
                        ErrorHandler.handle(context, auth, detailedError)
                        return
                    }

                    if (isRetry) {
                        showErrorDialog(
                            R.string.add_ra3_remote_access_activate_initial_request_failed,
                            detailedError,
                            internalError
                        )
                    } else {
                        // The automatic retry always passes shouldRemember false, whatever this
                        // attempt was started with.
                        startAdminPinFlowRetry(true, false, auth, currentPin)
                    }
                }

                override fun onSuccess(acceptedPin: Int) {
                    secureProgressDialog.dismiss()
                    // Passes acceptedPin from PinHelper rather than currentPin, so the next screen
                    // gets the PIN the check succeeded with.
                    startMatterConfiguration(auth, acceptedPin)
                }

                override fun onCanceled() {
                    secureProgressDialog.dismiss()
                }

                override fun onPinEntered(isChecked: Boolean) {
                    secureProgressDialog.dismiss()
                    startAdminPinFlowRetry(false, isChecked, auth, currentPin)
                }

                override fun onPinChanged(pin: Int) {
                    currentPin = pin
                }
            })
    }

    /**
     * Runs the same attempt, retry and re-entry protocol as startAdminPinFlowRetry, with the same
     * failure message; only a successful check differs, opening the smart door remote access
     * settings.
     */
    private fun startInitialPinFlow(isRetry: Boolean, shouldRemember: Boolean, auth: Authorization, initialPin: Int) {
        val secureProgressDialog = CancelableProgressDialog(context)
        secureProgressDialog.showCancelable(
            0,
            R.string.connecting,
            communicationEndpoint,
            auth.nukiId
        )
        PinHelper.checkSecurityPin(
            context,
            communicationEndpoint,
            auth,
            initialPin,
            shouldRemember,
            object : PinHelper.SecurityPinCallback {

                // Tracks PIN edits so that both kinds of restart below try the latest PIN rather
                // than initialPin.
                var currentPin: Int = initialPin

                override fun onRetry() {
                    secureProgressDialog.dismiss()
                }

                override fun onFailure(detailedError: Int, internalError: Int) {
                    secureProgressDialog.dismiss()

                    if (ErrorHandler.canHandle(detailedError)) {
                        ErrorHandler.handle(context, auth, detailedError)
                        return
                    }

                    if (isRetry) {
                        showErrorDialog(
                            R.string.add_ra3_remote_access_activate_initial_request_failed,
                            detailedError,
                            internalError
                        )
                    } else {
                        // One automatic retry with isRetry true; a second unhandled failure shows
                        // the error dialog instead of looping.
                        startInitialPinFlow(true, false, auth, currentPin)
                    }
                }

                override fun onSuccess(acceptedPin: Int) {
                    secureProgressDialog.dismiss()
                    // Goes through startSmartDoorAdminSettings, which does nothing once the
                    // fragment has lost its context.
                    startSmartDoorAdminSettings(auth, acceptedPin)
                }

                override fun onCanceled() {
                    secureProgressDialog.dismiss()
                }

                override fun onPinEntered(isChecked: Boolean) {
                    secureProgressDialog.dismiss()
                    startInitialPinFlow(false, isChecked, auth, currentPin)
                }

                override fun onPinChanged(pin: Int) {
                    currentPin = pin
                }
            })
    }

    /**
     * Runs the same protocol as the other two PIN flows; a failed retry shows the firmware message
     * about needing internet, and a successful check opens the firmware update for auth.nukiId.
     */
    private fun startAdminPinFlow(isRetry: Boolean, shouldRemember: Boolean, auth: Authorization, initialPin: Int) {
        val secureProgressDialog = CancelableProgressDialog(context)
        secureProgressDialog.showCancelable(
            0,
            R.string.connecting,
            communicationEndpoint,
            auth.nukiId
        )
        PinHelper.checkSecurityPin(
            context,
            communicationEndpoint,
            auth,
            initialPin,
            shouldRemember,
            object : PinHelper.SecurityPinCallback {

                var currentPin: Int = initialPin

                override fun onRetry() {
                    secureProgressDialog.dismiss()
                }

                override fun onFailure(detailedError: Int, internalError: Int) {
                    secureProgressDialog.dismiss()

                    if (ErrorHandler.canHandle(detailedError)) {
                        ErrorHandler.handle(context, auth, detailedError)
                        return
                    }

                    // Reached only on the second attempt with an error ErrorHandler cannot handle.
                    if (isRetry) {
                        showErrorDialog(
                            R.string.firmware_update_internet_required_failed,
                            detailedError,
                            internalError
                        )
                    } else {
                        startAdminPinFlow(true, false, auth, currentPin)
                    }
                }

                override fun onSuccess(acceptedPin: Int) {
                    secureProgressDialog.dismiss()
                    // Uses the device id from the authorization together with the PIN the device
                    // accepted.
                    openFirmwareUpdate(auth.nukiId, acceptedPin)
                }

                override fun onCanceled() {
                    secureProgressDialog.dismiss()
                }

                override fun onPinEntered(isChecked: Boolean) {
                    secureProgressDialog.dismiss()
                    startAdminPinFlow(false, isChecked, auth, currentPin)
                }

                override fun onPinChanged(pin: Int) {
                    currentPin = pin
                }
            })
    }

    fun startSmartDoorAdminSettings(auth: Authorization, securityPin: Int) {
        // Does nothing when the fragment is detached; the id comes from the authorization passed
        // in, not from a store lookup.
        context?.let {
            SmartDoorAdminSettingsActivity.startRemoteAccessSettings(it, auth.nukiId, securityPin)
        }
    }

    fun startMatterConfiguration(auth: Authorization, acceptedPin: Int) {
        // Does nothing when detached; the fourth argument is passed as null and the origin marks
        // the start as coming from the notification.
        context?.let {
            startActivity(
                MatterConfigurationActivity.createIntentWithPin(
                    it,
                    auth.nukiId,
                    acceptedPin,
                    null,
                    MatterConfigurationActivityViewModel.FlowOrigin.REMOTE_ACCESS_OVERVIEW_ORIGIN_NOTIFICATION
                )
            )
        }
    }

    private fun requestClubRegistration() {
        LOGGER.info("user requested acme club registration")
        // The local val shadows the fragment's context property so the null check below
        // smart-casts it for both uses.
        val context = context
        if (context != null) {
            HelpLauncher().launch(context, context.getString(R.string.lang_club_url))
        }
        // Reported even when the page could not open because the fragment had no context.
        NukiClubRegistration.onRegistrationRequested()
    }

    private fun showPostPurchaseSurvey() {
        LOGGER.info("user requested post purchase survey")
        // requireContext throws when detached; the analytics event is logged only after the launch
        // call returns.
        HelpLauncher().launch(requireContext(), resources.getString(R.string.post_purchase_survey_id))
        Analytics.logEvent("post_purchase_survey")
    }

    private fun openNewsletterRegistration() {
        LOGGER.info("user requested newsletter registration")
        // Uses the primary enter and exit animations, as the other device screens opened here do.
        startActivity(
            Intent(context, RegisterNewsletterActivity::class.java),
            ActivityOptions.makeCustomAnimation(context, TransitionAnimations.enterPrimary,
                TransitionAnimations.exitPrimary
            ).toBundle())
    }

    private fun openDoorSensorJammed(nukiId: Int) {
        LOGGER.info("opening resolve door sensor jammed for acme $nukiId")
        // Ids missing from AuthorizationStore are ignored after the info log.
        val auth = AuthorizationStore.getById(nukiId) ?: return
        // Falls back to 0 when the authorization has no security PIN; with hasSecurityPin true the
        // stored PIN is passed unchanged.
        val securityPin = if (auth.hasSecurityPin()) auth.securityPin else 0
        startActivity(
            ManageDoorSensorActivity.createResolveIssuesIntent(
                context, nukiId, securityPin, ManageDoorSensorActivity.Origin.OTHER
            ),
            ActivityOptions.makeCustomAnimation(context, TransitionAnimations.enterPrimary, TransitionAnimations.exitPrimary).toBundle()
        )
    }

    private fun openManageDoor(nukiId: Int) {
        // Uses the secondary animations, unlike the primary ones used for the other screens
        // started with ActivityOptions here.
        startActivity(
            ManageDoorActivity.createSecurityPinIntent(context, nukiId),
            ActivityOptions.makeCustomAnimation(context, TransitionAnimations.enterSecondary, TransitionAnimations.exitSecondary).toBundle()
        )
    }

    private fun openCalibration(nukiId: Int) {
        // requireActivity throws when the fragment is detached.
        startActivity(CalibrationActivity.createIntent(requireActivity(), nukiId))
    }

    /**
     * Asks for high-accuracy location with setAlwaysShow(true) whatever showAlways is; showAlways
     * only chooses the request code, and with it whether a cancel later explains the problem in a
     * dialog. Only onResolutionRequired acts, and the other callbacks are empty.
     */
    private fun requestLocationSettings(showAlways: Boolean) {
        LocationSettingsRequester(context)
                .setPriority(LocationRequest.getPRIORITY_HIGH_ACCURACY(), false)
                .setAlwaysShow(true)
                .check(object : LocationSettingsRequester.LocationSettingsCallback {
                    // Defined inside the callback object so it can hand that object on; a failure
                    // to send the resolution intent is logged and routed to onLocationFailed,
                    // which is empty here.
                    private fun resolveLocationSettings(resolvable: ResolvableApiException, fragment: WarningsFragment, resolutionFlag: Boolean, callback: LocationSettingsRequester.LocationSettingsCallback) {
                        try {
                            resolvable.startResolutionForResult(fragment.activity, if (resolutionFlag) REQUEST_CHECK_SETTINGS_ALWAYS_SHOW_DIALOG else REQUEST_CHECK_SETTINGS)
                        } catch (sendEx: IntentSender.SendIntentException) {
                            LOGGER.error("failed to open dialog to change location settings", sendEx)
                            callback.onLocationFailed()
                        }
                    }

                    override fun onLocationSettingsOk() {}
                    override fun onResolutionRequired(resolvable: ResolvableApiException) {
                        if (activity != null) {
                            // Runs the resolution through runOnUiThread, so
                            // startResolutionForResult runs on the UI thread whatever thread
                            // delivers the callback; with no activity the resolution is skipped.
                            activity!!.runOnUiThread { resolveLocationSettings(resolvable, this@WarningsFragment, showAlways, this) }
                        }
                    }

                    override fun onLocationFailed() {}
                    override fun onLocationCancelled() {}
                })
    }

    private fun enableWifi() {
        // From Android 10 apps cannot switch Wi-Fi on directly, so the system Wi-Fi panel is
        // opened; on older versions the WifiManager flag is set at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            startActivityForResult(Intent(Settings.Panel.ACTION_WIFI), REQUEST_ENABLE_WIFI)
        } else {
            val wifiManager = activity?.applicationContext?.getSystemService(Context.WIFI_SERVICE) as WifiManager
            wifiManager.isWifiEnabled = true
        }
    }

    private fun openChecklist(nukiId: Int) {
        LOGGER.info("user wants to finish checklist")
        // Passes the authorization's id and security PIN to the checklist screen; requireActivity
        // throws when the fragment is detached.
        val authorization = AuthorizationStore.getById(nukiId)
        startActivity(
                ChecklistActivity.createIntent(
                        requireActivity(),
                        authorization.nukiId,
                        authorization.securityPin))
    }

    // finishes change animations immediately instead of animating them
    internal class WarningsItemAnimator : DefaultItemAnimator() {

        /**
         * Reports only the old holder as finished and returns false, so RecyclerView has no
         * pending change animation to run and the new holder appears at once.
         */
        override fun animateChange(oldHolder: RecyclerView.ViewHolder, newHolder: RecyclerView.ViewHolder, fromX: Int, fromY: Int, toX: Int, toY: Int): Boolean {
            dispatchChangeFinished(oldHolder, true)
            return false
        }
    }

    /**
     * Inner, so it can call the fragment's updateButtonVisibility; the action check makes any
     * other intent delivered to it a no-op.
     */
    internal inner class WarningsReceiver : BroadcastReceiver() {

        @Synchronized
        override fun onReceive(context: Context, intent: Intent) {
            if (ACTION_WARNINGS_UPDATED == intent.action) {
                updateButtonVisibility()
            }
        }
    }

    companion object {
        /**
         * The four request codes are distinct, so onActivityResult can tell the location,
         * Bluetooth and Wi-Fi results apart.
         */
        private const val REQUEST_CHECK_SETTINGS = 200
        private const val REQUEST_CHECK_SETTINGS_ALWAYS_SHOW_DIALOG = 201
        private const val REQUEST_ENABLE_BLE = 1000
        private const val REQUEST_ENABLE_WIFI = 1001
        /**
         * Only this action, sent through LocalBroadcastManager, makes the resumed fragment refresh
         * its list.
         */
        private const val ACTION_WARNINGS_UPDATED = "io.obdavia.WARNINGS_UPDATED"

        /**
         * Shared by all instances and tagged "ui".
         */
        private val LOGGER: Logger = TaggedLogger.getLogger(WarningsFragment::class.java, "ui")
    }
}
