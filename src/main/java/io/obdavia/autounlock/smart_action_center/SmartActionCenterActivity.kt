/*
 * Hosts a navigation graph for one device, whose id and call action arrive as intent extras. The
 * start screen is chosen through the view model. The view model emits one-shot actions, which the
 * activity turns into navigation to a location picker, launches of the opener management activity,
 * or a help category. It also emits error states, shown through ErrorHandler, and dismiss events,
 * which start a location permission request. A granted permission leads to a location-settings
 * check, then possibly a resolution dialog whose result returns through onActivityResult. Every
 * branch of that path ends in setPermissionGranted. In the PIN flow, onCompleted shows a progress
 * dialog and checks the PIN; pinCallback closes the dialog and, on success, stores the auth id and
 * posts LOCATION_PICKER.
 */
package io.obdavia.autounlock.smart_action_center

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.IntentSender
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.activity.viewModels
import androidx.fragment.app.FragmentManager
import io.obdavia.ActivityBinding2
import io.obdavia.Authorization
import io.obdavia.Callback
import io.obdavia.ErrorHandler
import io.obdavia.LocationSettingsRequester
import io.obdavia.NavGraphIds
import androidx.navigation.Navigation
import io.obdavia.PermissionUtils
import io.obdavia.PinHelper
import android.app.ProgressDialog
import io.obdavia.R
import io.obdavia.ResourceIds14
import io.obdavia.ResourceIds9
import io.obdavia.SmartActionCenterActivityBase
import io.obdavia.autounlock.smart_action_center.viewmodel.SmartActionCenterActivityViewModel
import io.obdavia.autounlock.smart_action_center.viewmodel.SmartActionCenterActivityViewModel.Action
import io.obdavia.autounlock.smart_action_center.viewmodel.SmartActionCenterActivityViewModel.CallAction
import io.obdavia.help.ui.activity.ZendeskHelpCenterActivity
import io.obdavia.opener.ManageOpenerActivity
import io.obdavia.ui.fragment.DeviceLocationPickerFragment
import io.obdavia.ui.fragment.PinRequestFragment
import org.apache.log4j.Logger
import org.apache.log4j.TaggedLogger
import org.xms.g.common.api.ResolvableApiException
import org.xms.g.location.LocationRequest
import org.xms.g.location.LocationSettingsStates

class SmartActionCenterActivity : SmartActionCenterActivityBase(), Callback, FragmentManager.OnBackStackChangedListener, PinRequestFragment.SecurityPinRequester {

    private val logger: Logger = TaggedLogger.getLogger(SmartActionCenterActivity::class.java, "ui")

    private lateinit var binding: ActivityBinding2
    private val viewModel by viewModels<SmartActionCenterActivityViewModel>()

    /**
     * Counts taps on the toolbar; it is reset to 0 after the seventh.
     */
    private var tapCount = 0
    /**
     * Kept so each PIN callback path can dismiss it; it is null until the first onCompleted.
     */
    private var pinDialog: ProgressDialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        title = getString(ResourceIds14.smart_action_center_title)


        binding = ActivityBinding2.inflate(layoutInflater)
        setContentView(binding.root)
        setSupportActionBar(binding.toolbarLayout.toolbar)

        binding.toolbarLayout.toolbar.setOnClickListener(::onTapCounterClick)

        val actionBar = supportActionBar
        actionBar?.setDisplayHomeAsUpEnabled(true)
        actionBar?.setHomeButtonEnabled(true)

        // A missing extras bundle or a missing key both give 0, and the activity then finishes
        // before any observer is registered or the view model is initialised.
        val nukiId = intent?.extras?.getInt("nukiId") ?: 0
        if (nukiId == 0) {
            finish()
            return
        }
        // With no call-action extra, the screen defaults to AUTO_UNLOCK.
        val callAction = (intent.getSerializableExtra("call_action") as CallAction?) ?: CallAction.AUTO_UNLOCK
        viewModel.actions.observe(this) {
            it.getContentIfNotHandled()?.let { action ->
                when (action) {
                    Action.LOCATION_PICKER -> {
                        showLocationPickerSetup()
                    }
                    Action.AUV2_INFO -> {
                        showLocationPickerDefault()
                    }
                    Action.MANAGE_OPENER_INIT -> {
                        openManageOpenerInit()
                    }
                    Action.MANAGE_OPENER_CONFIG -> {
                        openManageOpenerConfig()
                    }
                    Action.SETUP_REMOTE_ACCESS -> {
                        ZendeskHelpCenterActivity.launchCategoryWithOptions(
                            this,
                            categoryId = 4402921104145L,
                            categoryName = getString(R.string.resSetupRemoteAccess)
                        )
                    }
                }
            }
        }

        viewModel.errorState.observe(this) {
            // Errors that ErrorHandler cannot handle are not shown.
            if (ErrorHandler.canHandle(it.errorCode)) {
                ErrorHandler.showErrorDialog(this, it.name, it.errorCode)
            }
        }
        viewModel.dismissEvents.observe(this) {
            it.getContentIfNotHandled()?.let {
                PermissionUtils.requestLocationPermission(this)
            }
        }

        // The graph is set only on first creation; on recreation the existing navigation state is
        // left as it is.
        viewModel.init(nukiId) {
            if (savedInstanceState == null) {

                val destinationId = viewModel.getCallActionTitleRes(callAction)
                // -1 means the call action has no destination, so the screen closes.
                if (destinationId == -1) {
                    finish()
                    return@init
                }
                val args = viewModel.getDestinationArguments(destinationId)
                Navigation.findNavController(this, ResourceIds9.nav_host_fragment).run {
                    navInflater.inflate(NavGraphIds.smart_action_center_graph).let {
                        // The start destination is replaced before setGraph, so the graph opens on
                        // the chosen screen with its arguments.
                        it.setStartDestination(destinationId)
                        setGraph(it, args)
                    }
                }
            }
        }
    }

    private fun onTapCounterClick(view: View) {
        // Every seventh tap opens the default location picker: taps 1 to 6 only count, tap 7
        // navigates and resets, and tap 14 navigates again.
        tapCount++
        if (tapCount == 7) {
            showLocationPickerDefault()
            tapCount = 0
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return if (item.itemId == android.R.id.home) {
            // Up is handled as a back press rather than as navigate-up.
            super.onBackPressed()
            true
        } else {
            super.onOptionsItemSelected(item)
        }
    }

    /**
     * Shows a progress dialog that is indeterminate and not cancelable, then has the view model
     * check the PIN, reporting to pinCallback.
     */
    override fun onCompleted() {
        logger.debug("checkPinAndOpenLocationPicker")
        pinDialog = ProgressDialog.show(this, null, getString(ResourceIds14.pin_check_progress), true, false)
        viewModel.checkSecurityPin(this, pinCallback)
    }

    override fun startSecurityPin(auth: Authorization, requestCode: Int, requestIdentifier: Int) {
        logger.debug("onShowAskForSecurityPin")
    }

    /**
     * Every method except onPinChanged dismisses the progress dialog. onPinEntered restarts the
     * check through onCompleted, which shows a new dialog.
     */
    private val pinCallback = object : PinHelper.SecurityPinCallback {
        override fun onFailure(errorCode: Int, reason: Int) {
            pinDialog?.dismiss()
            viewModel.showError(errorCode)
        }

        override fun onSuccess(id: Int) {
            logger.debug("Pin correct - opening Location Picker")
            pinDialog?.dismiss()
            // The auth id is stored before the action is posted, so the picker arguments built
            // from viewModel.authId include it.
            viewModel.authId = id
            viewModel.postAction(Action.LOCATION_PICKER)
        }

        override fun onCanceled() {
            pinDialog?.dismiss()
        }

        override fun onPinEntered(rememberPinForSupportSession: Boolean) {
            pinDialog?.dismiss()
            onCompleted()
        }

        override fun onRetry() {
            pinDialog?.dismiss()
        }

        override fun onPinChanged(pin: Int) {
            viewModel.setSecurityPin(pin)
        }
    }

    override fun onBackStackChanged() {
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // A granted permission moves on to the location-settings check; any other result is
        // reported as not granted.
        if (PermissionUtils.evaluatePermissionResult(this, permissions, grantResults, requestCode) == PermissionUtils.PermissionResult.GRANTED) {
            requestLocationSettings(this)
            return
        }
        viewModel.setPermissionGranted(false)
    }

    fun afterLocationSettingsResult(isSuccess: Boolean, locationSettingsStates: LocationSettingsStates?) {
        // Failure gives false. Known states with unusable location also give false. Otherwise,
        // including when the states are null, the result is whether the location permission is
        // currently held.
        if (!isSuccess) {
            logger.debug("afterLocationSettingsDialogResult: was not successful")
            viewModel.setPermissionGranted(false)
            return
        }
        if (locationSettingsStates != null) {
            if (!locationSettingsStates.isLocationUsable()) {
                logger.debug("afterLocationSettingsDialogResult: location not usable")
                viewModel.setPermissionGranted(false)
                return
            }
        }

        viewModel.setPermissionGranted(PermissionUtils.hasLocationPermission(this))
    }

    override fun onResume() {
        super.onResume()
        logger.debug("onResume")
    }

    private fun showLocationPickerDefault() {

        Navigation.findNavController(this, ResourceIds9.nav_host_fragment).navigate(ResourceIds9.to_location_picker_default, DeviceLocationPickerFragment.newArguments(viewModel.nukiId, viewModel.authId, false, true))
    }

    private fun showLocationPickerSetup() {
        Navigation.findNavController(this, ResourceIds9.nav_host_fragment).navigate(ResourceIds9.to_location_picker_setup, DeviceLocationPickerFragment.newArguments(viewModel.nukiId, viewModel.authId, false, true))
    }


    private fun openManageOpenerConfig() {
        startActivity(ManageOpenerActivity.createIntentWithPin(this, viewModel.nukiId, viewModel.authId))
    }

    private fun openManageOpenerInit() {
        startActivity(ManageOpenerActivity.createSetupIntent(this, viewModel.nukiId))
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            LS_REQUEST_CODE -> {
                // RESULT_OK counts as success; settings states are read from the returned intent
                // only when one is present.
                afterLocationSettingsResult((resultCode == Activity.RESULT_OK), data?.let { LocationSettingsStates.fromIntent(it) })
            }

        }
    }

    private fun requestLocationSettings(context: Context) {
        // Asks for location settings suitable for high-accuracy requests.
        LocationSettingsRequester(context).configure(LocationRequest.getPRIORITY_HIGH_ACCURACY(), false).setAlwaysShow(true)
            .request(object : LocationSettingsRequester.LocationSettingsCallback {
                override fun onLocationSettingsOk() {
                    viewModel.setPermissionGranted(PermissionUtils.hasLocationPermission(this@SmartActionCenterActivity))
                }

                override fun onLocationResolutionRequired(ex: ResolvableApiException) {
                    try {
                        // Show the dialog by calling startResolutionForResult(),
                        // and check the result in onActivityResult().
                        ex.startResolutionForResult(this@SmartActionCenterActivity, LS_REQUEST_CODE)
                    } catch (sendEx: IntentSender.SendIntentException) {
                        logger.error("failed to open dialog to change location settings", sendEx)
                        // A dialog that cannot be started is treated like a settings error, so the
                        // permission is reported as not granted.
                        onLocationSettingsError()
                    }
                }

                override fun onLocationSettingsError() {
                    viewModel.setPermissionGranted(false)
                }

                override fun onLocationSettingsCancel() {
                    // A cancelled request is handled the same way as an error.
                    onLocationSettingsError()
                }
            })
    }

    companion object {
        /**
         * Links the settings resolution dialog to its branch in onActivityResult.
         */
        private const val LS_REQUEST_CODE = 2001

        fun startAutoUnlock(context: Context, nukiId: Int) {
            val intent = buildAutoUnlockIntent(context, nukiId)
            context.startActivity(intent)
        }

        fun startSmartNotifications(
            context: Context,
            nukiId: Int,
        ) {
            val intent = Intent(context, SmartActionCenterActivity::class.java).apply {
                // NEW_TASK allows starting from a context that is not an activity.
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                putExtra("nukiId", nukiId)
                putExtra("call_action", CallAction.SMART_NOTIFICATIONS)
            }
            context.startActivity(intent)
        }

        /**
         * The extra keys and values must match what onCreate reads: "nukiId" as an Int and
         * "call_action" as a CallAction.
         */
        fun buildAutoUnlockIntent(
            context: Context,
            nukiId: Int,
        ): Intent {
            return Intent(context, SmartActionCenterActivity::class.java).apply {
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                putExtra("nukiId", nukiId)
                putExtra("call_action", CallAction.AUTO_UNLOCK)
            }
        }
    }
}
