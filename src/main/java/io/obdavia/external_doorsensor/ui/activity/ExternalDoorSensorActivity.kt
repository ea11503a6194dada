/*
 * Hosts the navigation flow for an external door sensor and copies the launching intent's extras
 * into a DoorSensorViewModel, which the toolbar title and the navigation start destination then
 * read. Intents without "nuki_id" close the activity before any view is inflated. Once a runtime
 * permission result comes back granted, the activity checks the device location settings. It
 * reports the outcome through setPairingResult: true on success or after a resolved settings
 * request, false when the error dialog is closed. The companion factories build the intents whose
 * extras readIntentExtras reads back.
 */
package io.obdavia.external_doorsensor.ui.activity

import android.content.Context
import android.content.Intent
import android.content.IntentSender
import android.os.Build
import android.os.Bundle
import android.view.MenuItem
import androidx.activity.viewModels
import io.obdavia.ActivityExternalDoorSensorBinding
import io.obdavia.BaseActivity.TransitionAnimation
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import io.obdavia.BaseToolbarActivity
import io.obdavia.DoorSensorViewModel
import io.obdavia.LabelRes
import io.obdavia.LocationSettingsRequester
import io.obdavia.NavGraphIds
import androidx.navigation.Navigation
import io.obdavia.PermissionUtils
import io.obdavia.R
import io.obdavia.TextChangeListener
import org.apache.log4j.Logger
import org.apache.log4j.TaggedLogger
import org.xms.g.common.api.ResolvableApiException
import org.xms.g.location.LocationRequest

class ExternalDoorSensorActivity : BaseToolbarActivity(), TextChangeListener {

    private val logger: Logger = TaggedLogger.getLogger(ExternalDoorSensorActivity::class.java, "ui")

    private val viewModel by viewModels<DoorSensorViewModel>()

    /**
     * Stays null when onCreate finishes early, so reading binding in that case throws.
     */
    private var _binding: ActivityExternalDoorSensorBinding? = null

    val binding: ActivityExternalDoorSensorBinding
        get() = _binding!!

    override fun onTextChanged2(title: CharSequence) {
        setTitle(title)
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // All companion factories put "nuki_id", even when its value is 0, so their intents pass
        // this check.
        if (intent != null && intent.hasExtra("nuki_id")) {
            _binding = ActivityExternalDoorSensorBinding.inflate(layoutInflater)
            setContentView(binding.root)
            // readIntentExtras must run first, because setupToolbar and setupNavGraph both read
            // viewModel.isConnected, which it sets.
            readIntentExtras()
            setupToolbar()
            setupNavGraph()
        } else {
            finish()
        }
    }

    private fun setupNavGraph() {
        val startDestinationId = R.id.doorPairingSearchFragment
        Navigation.findNavController(this,
            R.id.navContainerFragment)
            .apply {
                // Inflate the graph here so the start destination can depend on the connection state
                val navGraph = navInflater.inflate(NavGraphIds.external_door_sensor)
                // For example, createManageDevicesIntent sets "started_via_manage_devices" to
                // true, so isConnected is true and the graph starts at the device information
                // fragment. The other factories leave it out, so those intents start at the search
                // fragment.
                navGraph.setStartDestination(if (viewModel.isConnected) R.id.doorBluetoothDeviceInformationFragment else startDestinationId)
                graph = navGraph
            }
    }

    private fun setupToolbar() {
        setSupportActionBar(binding.toolbarInclude.toolbar)
        // The title follows the same isConnected choice as the start destination.
        title = if (viewModel.isConnected) getString(LabelRes.title_bluetooth_connect_information) else getString(
            LabelRes.title_bluetooth_connect_nuki_sensor
        )
        supportActionBar?.apply {
            setDisplayHomeAsUpEnabled(true)
            setHomeButtonEnabled(true)
        }
    }

    private fun readIntentExtras() {
        // A missing extra falls back to false or 0 here, so a missing PIN and a PIN of 0 look the
        // same.
        viewModel.setShowDialog(intent.getBooleanExtra("help_link", false))
        viewModel.setSelectedSensorId(intent.getIntExtra("nuki_id", 0))
        viewModel.setPinCode(intent.getIntExtra("security_pin", 0))
        (if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            intent.getSerializableExtra(
                "utm_origin",
                DoorSensorViewModel.WebShopSource::class.java
            )
        } else {
            @Suppress("DEPRECATION")
            intent.getSerializableExtra("utm_origin")
        } as? DoorSensorViewModel.WebShopSource)?.also {
            viewModel.webShopSource = it
        } ?: run { viewModel.webShopSource = DoorSensorViewModel.WebShopSource.DEFAULT }

        // Only createFactoryResetIntent sets "factory_reset", so only those launches allow
        // skipping.
        viewModel.isSkipAllowed = intent.getBooleanExtra("factory_reset", false)
        viewModel.isConnected = intent.getBooleanExtra("started_via_manage_devices", false)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The toolbar's up arrow behaves like the back button.
        return if (item.itemId == android.R.id.home) {
            onBackPressed()
            true
        } else super.onOptionsItemSelected(item)
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results are passed on to each fragment in supportFragmentManager, so fragments that
        // start their own requests still get their results.
        supportFragmentManager.fragments.forEach {
            it.onActivityResult(requestCode, resultCode, data)
        }
        // Only an OK result for the location settings resolution counts. A cancel posts nothing
        // from this method.
        if (requestCode == REQUEST_LOCATION_SETTINGS && resultCode == RESULT_OK) {
            viewModel.setPairingResult(true)
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        val permissionResult =
            PermissionUtils.handlePermissionResult(this, permissions, grantResults, requestCode)
        // Any result other than GRANTED ends the flow here without posting a pairing result.
        if (PermissionUtils.PermissionResult.GRANTED === permissionResult) {
            checkLocationSettings()
        }
    }

    private fun checkLocationSettings() {
        // Asks for high-accuracy location, and withAlwaysShow(true) makes the settings prompt
        // appear.
        LocationSettingsRequester(this)
            .withPriority(LocationRequest.getPRIORITY_HIGH_ACCURACY(), false)
            .withAlwaysShow(true)
            .setCallback(object : LocationSettingsRequester.LocationSettingsCallback {
                override fun onSuccess() {
                    viewModel.setPairingResult(true)
                }

                override fun onResolutionRequired(resolvable: ResolvableApiException) {
                    try {
                        // The user's answer comes back through onActivityResult with
                        // REQUEST_LOCATION_SETTINGS.
                        resolvable.startResolutionForResult(
                            this@ExternalDoorSensorActivity, REQUEST_LOCATION_SETTINGS
                        )
                    } catch (e: IntentSender.SendIntentException) {
                        showErrorDialog()
                    }
                }

                override fun showErrorDialog() {
                    // Both the OK button and the dismiss listener post false. A button click also
                    // dismisses the dialog, so observers can receive false twice.
                    MaterialAlertDialogBuilder(this@ExternalDoorSensorActivity)
                        .setMessage(LabelRes.please_activate_location)
                        .setNegativeButton(LabelRes.ok) { _, _ ->
                            viewModel.setPairingResult(false)
                        }
                        .setOnDismissListener {
                            viewModel.setPairingResult(false)
                        }
                        .show()
                }

                override fun onUnavailable() {
                    // Unavailable location settings lead to the same error dialog and a false
                    // result.
                    showErrorDialog()
                }

            })
    }


    companion object {

        /**
         * Request code that links startResolutionForResult to the check in onActivityResult.
         */
        private const val REQUEST_LOCATION_SETTINGS = 1234

        /**
         * Sets "nuki_id" to 0 only to pass the onCreate check. The "started_via_manage_devices"
         * extra makes the flow open on the device information screen.
         */
        fun createManageDevicesIntent(
            context: Context,
            utmOrigin: DoorSensorViewModel.WebShopSource,
        ): Intent {
            return Intent(context, ExternalDoorSensorActivity::class.java).apply {
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                putExtra("nuki_id", 0)
                putExtra("started_via_manage_devices", true)
                putExtra(
                    "transition_animation",
                    TransitionAnimation.ENTER_FROM_RIGHT_EXIT_TO_LEFT
                )
                putExtra("utm_origin", utmOrigin)
            }
        }

        /**
         * Carries no "utm_origin", so the web shop source becomes DEFAULT and isConnected stays
         * false.
         */
        fun createFactoryResetIntent(
            context: Context
        ) = Intent(context, ExternalDoorSensorActivity::class.java).apply {
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            putExtra("factory_reset", true)
            putExtra("nuki_id", 0)
        }

        @JvmStatic
        fun createHelpIntent(
            context: Context,
            showDialog: Boolean,
            sensorId: Int,
            pinCode: Int,
        ) = Intent(context, ExternalDoorSensorActivity::class.java).apply {
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            putExtra("help_link", showDialog)
            putExtra("nuki_id", sensorId)
            putExtra("security_pin", pinCode)
        }

        /**
         * Sets every extra readIntentExtras reads except "factory_reset" and
         * "started_via_manage_devices", so the flow starts at the search fragment.
         */
        fun createFullIntent(
            context: Context,
            showDialog: Boolean,
            sensorId: Int,
            pinCode: Int,
            utmOrigin: DoorSensorViewModel.WebShopSource,
            transitionAnimation: TransitionAnimation,
        ) = Intent(context, ExternalDoorSensorActivity::class.java).apply {
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            putExtra(
                "help_link",
                showDialog
            )
            putExtra("nuki_id", sensorId)
            putExtra("security_pin", pinCode)
            putExtra("transition_animation", transitionAnimation)
            putExtra("utm_origin", utmOrigin)
        }
    }
}
