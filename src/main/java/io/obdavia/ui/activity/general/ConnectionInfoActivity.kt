/*
 * Hosts the connection-info navigation graph for one device id and serves as the callback host for
 * the detail fragment. It requests location permission, asks the user to fix location settings,
 * asks the system to enable Bluetooth, and connects with a security PIN. Permission and settings
 * work forms a chain: onBluetoothRequired, then onRequestPermissionsResult, then
 * onLocationSettingsWrong, then a resolution dialog whose result returns through onActivityResult
 * with request code 200 or 201. Each connect call builds its own progress dialog and
 * ConnectionAuthCallback. The callback then opens admin settings, reconnects, or reports the
 * error. serviceEndpoint must be assigned and binding inflated before any of this runs.
 */
package io.obdavia.ui.activity.general

import android.annotation.SuppressLint
import android.app.Activity
import android.bluetooth.BluetoothAdapter
import android.content.Context
import android.content.Intent
import android.content.IntentSender
import android.os.Bundle
import android.view.MenuItem
import androidx.activity.viewModels
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import io.obdavia.ErrorDialog
import io.obdavia.BaseActivity
import io.obdavia.TitleHost
import io.obdavia.ConnectionInfoBinding
import io.obdavia.ErrorHandler
import io.obdavia.PermissionUtils
import io.obdavia.LocationSettingsRequester
import org.apache.log4j.Logger
import org.apache.log4j.TaggedLogger
import androidx.navigation.Navigation
import io.obdavia.NavIds
import io.obdavia.Authorization
import io.obdavia.PinHelper
import io.obdavia.StringRes
import io.obdavia.ViewIds
import io.obdavia.core.communication.CommunicationServiceEndpoint
import io.obdavia.ui.fragment.ConnectionInfoDetailFragment
import io.obdavia.ui.activity.smartdoor.SmartDoorAdminSettingsActivity
import io.obdavia.ui.view.CancelableProgressDialog
import io.obdavia.viewmodel.ConnectionInfoActivityViewModel
import java.util.Arrays
import org.xms.g.common.api.ResolvableApiException
import org.xms.g.location.LocationRequest

class ConnectionInfoActivity: BaseActivity(), TitleHost, ConnectionInfoDetailFragment.ConnectionInfoDetailCallback {

    companion object {

        /**
         * Supplies the "nukiId" extra that onCreate reads and passes on to the navigation graph.
         */
        fun start(context: Context, nukiId: Int) {
            context.startActivity(Intent(context, ConnectionInfoActivity::class.java).apply {
                putExtra("nukiId", nukiId)
            })
        }
    }

    val viewModel: ConnectionInfoActivityViewModel by viewModels()
    private var _binding: ConnectionInfoBinding? = null
    /**
     * Non-null view of _binding. It throws if read before onCreate inflates the layout.
     */
    val binding get() = _binding!!
    /**
     * Must be assigned before connect runs, because both the progress dialog and PinHelper receive
     * it and an unassigned lateinit throws.
     */
    lateinit var serviceEndpoint: CommunicationServiceEndpoint
    private val logger: Logger = TaggedLogger.getLogger(ConnectionInfoActivity::class.java, "ui")

    /**
     * Call only after setContentView, since it reads the toolbar from binding. The up button it
     * enables is handled as back in onOptionsItemSelected.
     */
    private fun setupToolbar() {
        setSupportActionBar(binding.toolbarLayout.toolbar)
        val actionBar = supportActionBar
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true)
            actionBar.setHomeButtonEnabled(true)
        }
    }

    /**
     * Does nothing when location permission is already held. Otherwise the answer arrives in
     * onRequestPermissionsResult.
     */
    override fun onBluetoothRequired() {
        if (!PermissionUtils.hasLocationPermission(this)) {
            PermissionUtils.requestLocationPermission(this)
        }
    }

    /**
     * isRetry only chooses the request code for the resolution dialog: 200 for a first attempt and
     * 201 for a retry. This lets onActivityResult tell the two apart.
     */
    override fun onLocationSettingsWrong(isRetry: Boolean) {
        LocationSettingsRequester(this)
                .setPriority(LocationRequest.getPRIORITY_HIGH_ACCURACY(), false)
                .setAlwaysShow(true)
                .check(object : LocationSettingsRequester.Callback {
                    override fun onSettingsSatisfied() {
                        // no-op
                    }

                    override fun onResolutionRequired(e: ResolvableApiException) {
                        runOnUiThread {
                            val resolveRequestCode = if (isRetry) 201 else 200
                            try {
                                e.startResolutionForResult(this@ConnectionInfoActivity, resolveRequestCode)
                            } catch (sendEx: IntentSender.SendIntentException) {
                                // When the resolution intent cannot be sent, the failure is only
                                // logged, because onSettingsChangeUnavailable does nothing here.
                                logger.error("failed to open dialog to change location settings", sendEx)
                                onSettingsChangeUnavailable()
                            }
                        }
                    }

                    override fun onSettingsChangeUnavailable() {
                        // no-op
                    }

                    override fun onLocationFailed() {
                        // no-op
                    }
                })
    }

    /**
     * One instance is created per connect call. It owns that call's progress dialog and dismisses
     * it in every callback except onPinChanged. It also keeps the PIN that a reconnect will use.
     */
    class ConnectionAuthCallback(
            private var pin: Int,
            private val dialog: CancelableProgressDialog,
            private val activity: ConnectionInfoActivity,
            private val auth: Authorization,
            private val isRetry: Boolean
    ) : PinHelper.SecurityPinCallback {

        /**
         * Handled error types go to ErrorHandler; otherwise the first failure reconnects once
         * with isRetry true, and only a failure on that retry shows the error dialog, so at most
         * two attempts are made.
         */
        override fun onFailure(detailtypeInt: Int, subtypeInt: Int) {
            dialog.dismiss()
            when {
                ErrorHandler.canHandle(detailtypeInt) -> ErrorHandler.handle(activity, auth, detailtypeInt)
                isRetry -> activity.showErrorDialog(StringRes.error_connection_failed, detailtypeInt, subtypeInt)
                else -> activity.connect(true, false, auth, pin)
            }
        }

        /**
         * Opens admin settings for the same device with the PIN that PinHelper confirmed, not the
         * one this callback started with.
         */
        override fun onSuccess(confirmedNewPin: Int) {
            dialog.dismiss()
            SmartDoorAdminSettingsActivity.startWithPaymentState(activity, auth.nukiId, confirmedNewPin, false)
        }

        override fun onCanceled() {
            dialog.dismiss()
        }

        /**
         * Starts a fresh attempt with isRetry false, using the stored pin field. A failure after
         * this attempt can therefore reconnect once more as a retry.
         */
        override fun onPinEntered(rememberPin: Boolean) {
            dialog.dismiss()
            activity.connect(false, rememberPin, auth, pin)
        }

        override fun onRetry() {
            dialog.dismiss()
        }

        /**
         * Changes the PIN that a later reconnect from onFailure or onPinEntered will pass to
         * connect.
         */
        override fun onPinChanged(newPin: Int) {
            pin = newPin
        }

    }

    override fun updateTitle(title: CharSequence) {
        setTitle(title)
    }

    /**
     * Every call shows a new cancelable progress dialog and hands PinHelper a new callback that
     * carries isRetry. initialPIN seeds both the check and the callback's stored PIN.
     */
    fun connect(isRetry: Boolean, rememberPin: Boolean, auth: Authorization, initialPIN: Int) {
        val dialog = CancelableProgressDialog(this)
        dialog.showCancelable(0, StringRes.progress_connecting, serviceEndpoint, auth.nukiId)

        PinHelper.checkSecurityPin(
                this,
                serviceEndpoint,
                auth,
                initialPIN,
                rememberPin,
                ConnectionAuthCallback(initialPIN, dialog, this, auth, isRetry)
        )
    }

    fun showErrorDialog(titleId: Int, detailErrorType: Int, subtypeInt: Int) {
        // Shows nothing once the activity is finishing, because the dialog would be attached to a
        // window that is going away.
        if (isFinishing)
            return

        ErrorDialog(this)
                .setMessage(titleId)
                .setErrorDetails(detailErrorType, subtypeInt)
                .setPositiveButton(android.R.string.ok, null)
                .show()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The level checks skip building the log strings when that level is off.
        if (logger.isTraceEnabled())
            logger.trace("onActivityResult, requestCode = $requestCode, resultCode = $resultCode, data = $data")

        when (requestCode) {
            // Example: if the user cancels a first settings prompt (200), it is only logged. The
            // same cancel on a retry prompt (201) also shows the declined dialog.
            200, 201 -> {
                if (logger.isDebugEnabled())
                    logger.debug("got result for request update location settings, resultCode = $resultCode")

                // notify the user when the location settings change was declined on retry
                if (resultCode == Activity.RESULT_CANCELED && requestCode == 201) {
                    MaterialAlertDialogBuilder(this)
                            .setTitle(StringRes.location_settings_declined_title)
                            .setMessage(StringRes.location_settings_declined_message)
                            .setPositiveButton(android.R.string.ok, null)
                            .show()
                }
            }
            // Result of the Bluetooth enable request started by onOpenFirmwareUpdate. It is only
            // logged.
            1000 ->
                if (logger.isDebugEnabled())
                    logger.debug("got result for request bluetooth activation, resultCode = $resultCode")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        if (intent == null || !intent.hasExtra("nukiId"))
            finish()

        // Falls back to 0 when the extra is absent. The same id goes to the view model and, as a
        // graph argument, to the start destination.
        val auth = intent.getIntExtra("nukiId", 0)
        viewModel.updateAuthorizationFromType(auth)

        _binding = ConnectionInfoBinding.inflate(layoutInflater)
        setContentView(binding.root)

        val startDestination = NavIds.connection_info
        // The nav host lives in the layout set just above, so this lookup has to come after
        // setContentView.
        val navHostController = Navigation.findNavController(this, ViewIds.nav_host_fragment)
        val navGraph = navHostController.navInflater.inflate(startDestination)
        val args = Bundle()
            .apply {
                putInt("nukiId", auth)
            }

        // Setting the graph together with args delivers nukiId to the start destination's
        // arguments.
        navHostController.setGraph(navGraph, args)
        setupToolbar()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (logger.isDebugEnabled())
            logger.debug("got result for request permissions, perms = " + Arrays.toString(permissions) + ", results = " + Arrays.toString(grantResults))

        // if location settings are disabled then show dialog to change it
        if (PermissionUtils.handlePermissionResult(this, permissions, grantResults, requestCode) == PermissionUtils.PermissionResult.GRANTED) {
            onLocationSettingsWrong(false)
        }
    }

    override fun onResume() {
        super.onResume()
        viewModel.logConnectionStatusScreen()
    }

    override fun onUnpairDevice(nukiId: Int) {
        // Does not use the passed id. It connects with the view model's authorization and its
        // stored PIN value, as a first attempt that does not remember the PIN.
        connect(false, false, viewModel.authorization, viewModel.authorization.pinValue)
    }

    @SuppressLint("MissingPermission")
    override fun onOpenFirmwareUpdate() {
        // Launches the system request to enable Bluetooth. Its result comes back to
        // onActivityResult under request code 1000.
        val intent = Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE)
        startActivityForResult(intent, 1000)
    }
}
