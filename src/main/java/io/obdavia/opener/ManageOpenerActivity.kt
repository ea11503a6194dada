/*
 * Runs a screen flow for managing an opener device, built on a navigation graph whose start screen
 * comes from the view model after `loadOpener` has been given the extras that the companion
 * factories put into the launch intent. `onCreate` reads those extras, wires observers on the view
 * model's event streams, and then starts loading. On each resume the activity reports Bluetooth,
 * notification-permission and location state to the view model. Between pause and resume, a
 * broadcast receiver keeps the Bluetooth flag current. View-model events are answered by launching
 * Bluetooth enabling, location resolution, notification permission, firmware update, demo, bridge
 * setup or authorization screens, and their results are routed back into navigation or view-model
 * state.
 */
package io.obdavia.opener

import android.annotation.SuppressLint
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.IntentSender
import android.os.Bundle
import android.view.MenuItem
import androidx.activity.result.IntentSenderRequest
import androidx.activity.viewModels
import androidx.navigation.NavController
import io.obdavia.ActivityEvent
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import io.obdavia.AuthorizationStore
import io.obdavia.BaseActivity
import io.obdavia.Event2
import io.obdavia.LocationSettingsRequester
import io.obdavia.MessageListener
import androidx.navigation.Navigation
import io.obdavia.OpenerActivityBinding
import io.obdavia.PermissionUtils
import io.obdavia.PermissionViewModel
import io.obdavia.R
import androidx.activity.result.contract.ActivityResultContracts.StartIntentSenderForResult
import androidx.activity.result.contract.ActivityResultContracts
import io.obdavia.BaseActivity.TransitionAnimation
import io.obdavia.bridge.BridgeSetupActivity
import io.obdavia.demo.DemoActivity
import io.obdavia.firmware.FirmwareUpdateActivity
import io.obdavia.main.MainActivity
import io.obdavia.opener.data.DeviceModel
import io.obdavia.opener.viewmodel.OpenerActivityViewModel
import io.obdavia.ui.activity.general.DeviceAuthorizationsActivity
import org.apache.log4j.Logger
import org.apache.log4j.TaggedLogger
import org.xms.g.common.api.ResolvableApiException
import org.xms.g.location.LocationRequest

/**
 * Serves as the `LocationSettingsCallback` for the non-interactive settings check started in
 * `onResume`, and as a `MessageListener` whose messages are reposted to the view model's status
 * events.
 */
class ManageOpenerActivity : BaseActivity(), LocationSettingsRequester.LocationSettingsCallback, MessageListener {
    /**
     * Each factory writes a different `keypad_origin` byte, from 0 to 5, which `onCreate` passes
     * unchanged to `loadOpener`. Only `createOpenerIntent` omits `nuki_id`, so `onCreate` sees the
     * -1 default and shows the manage title. Only that factory sets a transition animation.
     */
    companion object IntentFactory {
        private val logger: Logger = TaggedLogger.getLogger(ManageOpenerActivity::class.java, "ui")

        @JvmStatic
        fun createOpenerIntent(context: Context): Intent {
            val intent = Intent(context, ManageOpenerActivity::class.java)
            intent.putExtra("keypad_origin", 0.toByte());
            intent.putExtra("transition_animation", TransitionAnimation.ENTER_FROM_RIGHT_EXIT_TO_LEFT);
            return intent
        }

        @JvmStatic
        fun createIntentForDevice(context: Context, nukiId: Int): Intent {
            // The pin is read from `AuthorizationStore` when the intent is built, not when the
            // activity starts.
            val securityPin = AuthorizationStore.getById(nukiId).securityPin
            val intent = Intent(context, ManageOpenerActivity::class.java)
            intent.putExtra("keypad_origin", 5.toByte());
            intent.putExtra("security_pin", securityPin);
            intent.putExtra("nuki_id", nukiId)
            return intent
        }

        @JvmStatic
        fun createIntentWithPin(context: Context, nukiId: Int, securityPin: Int): Intent {
            val intent = Intent(context, ManageOpenerActivity::class.java)
            intent.putExtra("keypad_origin", 2.toByte());
            intent.putExtra("security_pin", securityPin);
            intent.putExtra("nuki_id", nukiId)
            return intent
        }

        @JvmStatic
        fun createSetupIntent(context: Context, nukiId: Int): Intent {
            val intent = Intent(context, ManageOpenerActivity::class.java)
            // Same store lookup as `createIntentForDevice`, but with origin byte 1 instead of 5.
            val securityPin = AuthorizationStore.getById(nukiId).securityPin
            intent.putExtra("keypad_origin", 1.toByte());
            intent.putExtra("security_pin", securityPin);
            intent.putExtra("nuki_id", nukiId)
            return intent
        }

        @JvmStatic
        fun createBridgePinIntent(context: Context, nukiId: Int, securityPin: Int): Intent {
            val intent = Intent(context, ManageOpenerActivity::class.java)
            intent.putExtra("keypad_origin", 3.toByte());
            intent.putExtra("security_pin", securityPin);
            intent.putExtra("nuki_id", nukiId)
            return intent
        }

        /**
         * Only this factory adds a device model and bus-inversion flag; `onCreate` reads them with
         * a null model and `false` as defaults for every other origin.
         */
        @JvmStatic
        fun createDeviceConfigIntent(context: Context, nukiId: Int, securityPin: Int, selectedDeviceModel: DeviceModel, invertedBusConnection: Boolean): Intent {
            val intent = Intent(context, ManageOpenerActivity::class.java)
            intent.putExtra("keypad_origin", 4.toByte());
            intent.putExtra("security_pin", securityPin);
            intent.putExtra("nuki_id", nukiId)
            intent.putExtra("selected_device_model", selectedDeviceModel);
            intent.putExtra("inverted_bus_connection", invertedBusConnection)
            return intent
        }
    }

    /**
     * Created lazily by `viewModels()`, so it outlives configuration changes while the activity's
     * own fields do not.
     */
    val viewModel: OpenerActivityViewModel by viewModels()

    /**
     * Assigned in `onCreate` and cleared in `onDestroy`; reading `binding` outside that window
     * throws because of the `!!`.
     */
    private var _binding: OpenerActivityBinding? = null
    val binding: OpenerActivityBinding
        get() = _binding!!

    /**
     * Stays null until the origin message id live data first emits. Every `navigate` call uses
     * `?.`, so navigation requested before then is dropped without error.
     */
    private var navController: NavController? = null

    /**
     * A fresh instance is registered in each `onResume` and unregistered in `onPause`, so the
     * receiver is only active while the activity is resumed.
     */
    private var bluetoothStateReceiver: BluetoothStateReceiver? = null

    /**
     * Result launchers are registered as fields because `registerForActivityResult` must run
     * before the activity reaches STARTED. A refused Bluetooth request changes nothing here; the
     * flag is corrected by `onResume` and the receiver.
     */
    private val bluetoothEnableLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        logger.debug("got result for request bluetooth activation, resultCode = " + result.resultCode)
        if (result.resultCode == RESULT_OK) {
            viewModel.setBluetoothEnabled(true)
        }
    }

    /**
     * A declined resolution only logs, leaving the permission result set earlier (such as
     * CHANGE_NECESSARY from `onResume`) in place.
     */
    private val locationResolutionLauncher = registerForActivityResult(StartIntentSenderForResult()) { result ->
        logger.debug("got result for request update location settings, resultCode = " + result.resultCode)
        if (result.resultCode == RESULT_OK) {
            viewModel.setPermissionResult(PermissionViewModel.PermissionResult.OK)
        } else {
            logger.warn("user did not accept update of location settings")
        }
    }

    private val bridgeSetupLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        logger.debug("got result for request add bridge, resultCode = " + result.resultCode)
        if (result.resultCode == RESULT_OK) {
            navController?.navigate(R.id.bridgeListFragment)
        }
    }

    /**
     * Used when `ignoreResult` is true: returns to the dashboard whatever result the firmware
     * update reports.
     */
    private val firmwareUpdateLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        logger.debug("got result for request from firmware update activity, resultCode = " + result.resultCode)
        navigateToDashboard()
    }

    /**
     * Used when `ignoreResult` is false: stays on the current destination unless the firmware
     * update ends with RESULT_OK.
     */
    private val firmwareUpdateAltLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        logger.debug("got result for request from firmware update activity, resultCode = " + result.resultCode)
        if (result.resultCode == RESULT_OK) {
            navigateToDashboard()
        }
    }

    /**
     * After the demo, a pending confirmation resumes the flow at the user input screen; otherwise
     * the whole task is replaced by the main screen.
     */
    private val demoLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        logger.debug("got result for request from app demo, resultCode = " + result.resultCode)
        if (viewModel.isAwaitingConfirmation()) {
            navController?.navigate(R.id.userInputFragment)
        } else {
            openMainScreen()
        }
    }

    fun navigateToPairing() {
        navController?.navigate(R.id.pairingFragment)
    }

    fun navigateToDashboard() {
        navController?.navigate(R.id.nav_dashboard)
    }

    /**
     * The transition is overridden after `finish` so the closing screen slides out in the reverse
     * direction of the usual entry animation.
     */
    fun finishWithTransition() {
        finish()
        overridePendingTransition(R.anim.enter_from_left, R.anim.exit_to_right)
    }

    /**
     * Deliberately skips `super`: the press is posted as a navigation event. Only a message event
     * observed in `onCreate` performs the framework back handling, so the view model decides
     * whether back leaves the current screen.
     */
    @SuppressLint("MissingSuperCall")
    override fun onBackPressed() {
        logger.debug("back key has been pressed")
        viewModel.getNavigationEvents().post(Any())
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        _binding = OpenerActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Missing extras fall back to origin 0, nuki id -1 and pin 0, matching what
        // `createOpenerIntent` implies.
        val originId = intent.getByteExtra("keypad_origin", 0.toByte())
        val nukiIdFromIntent = intent.getIntExtra("nuki_id", -1)
        val securityPin = intent.getIntExtra("security_pin", 0)

        setSupportActionBar(binding.appBar.toolbar)
        supportActionBar?.let { actionBar ->
            actionBar.title = if (nukiIdFromIntent == -1) getString(R.string.opener_manage) else ""
            actionBar.setDisplayHomeAsUpEnabled(true)
            actionBar.setDisplayShowHomeEnabled(true)
        }

        viewModel.getBluetoothRequestEvents().observe(this) {
            requestBluetoothEnable()
        }

        viewModel.getLocationRequestEvents().observe(this) {
            ensureLocationEnabled()
        }

        viewModel.getPermissionEvent().observe(this) { event -> handleNavigation(event) }

        // `hasBeenHandled` is checked and the content is consumed before calling `super`, so a
        // message event re-delivered to a new observer after recreation does not trigger a second
        // back press.
        viewModel.getMessageEvents().observe(this) { event ->
            event?.let {
                if (!it.hasBeenHandled) {
                    logger.trace("delegating back-press")
                    it.getContentIfNotHandled()
                    super.onBackPressed()
                }
            }
        }

        // `getContentIfNotHandled` makes each retry start at most one firmware update, even if the
        // event is observed again.
        viewModel.getConfigRetryEvents().observe(this) { event ->
            event.getContentIfNotHandled()?.let { updateRequestData ->
                startFirmwareUpdate(updateRequestData)
            }
        }

        val selectedDeviceModel = intent.getParcelableExtra<DeviceModel?>("selected_device_model")
        val invertedBusConnection = intent.getBooleanExtra("inverted_bus_connection", false)

        // Every emission inflates a fresh graph and assigns it, which resets the back stack to the
        // new start destination. A null id throws at the `!!`.
        viewModel.getOriginMessageIdLiveData().observe(this) { originMessageId ->
            navController = Navigation.findNavController(this, R.id.fragmentNavHostContainer)
            navController?.let { controller ->
                val navGraph = controller.navInflater.inflate(R.navigation.opener_activity_navigation)
                navGraph.setStartDestination(originMessageId!!)
                controller.graph = navGraph
            }
        }

        // Runs after all observers are attached, so any events posted while loading reach the
        // handlers above.
        viewModel.loadOpener(nukiIdFromIntent, securityPin, invertedBusConnection, selectedDeviceModel, originId)
    }

    override fun onDestroy() {
        super.onDestroy()
        _binding = null
    }

    /**
     * The toolbar up button goes through the same view-model-driven path as the hardware back key.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            onBackPressed()
            return true
        }

        return super.onOptionsItemSelected(item)
    }

    override fun onPause() {
        super.onPause()
        logger.debug("onPause")
        bluetoothStateReceiver?.let { receiver ->
            unregisterReceiver(receiver)
        }
    }

    /**
     * A granted result with request code 4 is reported to the view model as permissions granted. A
     * granted result with any other code continues with the interactive location settings check.
     * Denials do nothing here beyond what `PermissionUtils` does.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (PermissionUtils.handlePermissionResult(this, permissions, grantResults, requestCode) == PermissionUtils.PermissionResult.GRANTED) {
            if (requestCode == 4) {
                viewModel.postPermissionsGranted()
            } else {
                requestLocationSettings()
            }
        }
    }

    /**
     * Pushes current device state on every resume, because the user may have changed settings
     * while away. A null adapter, meaning no Bluetooth hardware, counts as disabled.
     */
    override fun onResume() {
        super.onResume()
        logger.debug("onResume")

        val bluetoothManager = getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager
        val bluetoothAdapter = bluetoothManager.adapter
        viewModel.setBluetoothEnabled(bluetoothAdapter != null && bluetoothAdapter.isEnabled)

        if (PermissionUtils.isPermissionGranted(this)) {
            viewModel.setNotificationsEnabled(true)
        }
        // With location off, the result is CHANGE_NECESSARY without asking. Otherwise a silent
        // check runs, reporting through this activity's own callback overrides, where a needed
        // resolution also becomes CHANGE_NECESSARY instead of showing a dialog.
        if (!PermissionUtils.isLocationEnabled(this)) {
            viewModel.setPermissionResult(PermissionViewModel.PermissionResult.CHANGE_NECESSARY)
        } else {
            LocationSettingsRequester(this)
                .setRequestPriority(LocationRequest.getPRIORITY_HIGH_ACCURACY(), false)
                .setAlwaysShow(false)
                .check(this)
        }
        bluetoothStateReceiver = BluetoothStateReceiver()
        registerReceiver(bluetoothStateReceiver, IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED))
    }

    /**
     * The demo result is only awaited during opener configuration; otherwise the demo is started
     * without a callback.
     */
    fun openDemo(isOpenerConfiguration: Boolean) {
        if (isOpenerConfiguration) {
            demoLauncher.launch(DemoActivity.createIntent(this))
        } else {
            startActivity(DemoActivity.createIntent(this))
        }
    }

    /**
     * Adds a new observer on every call. Repeated calls therefore stack observers, but
     * `getContentIfNotHandled` limits each credentials event to a single
     * `DeviceAuthorizationsActivity` start. The emit comes after observing so the credentials
     * event is received.
     */
    fun observeDeviceAuthorizations() {
        viewModel.getBluetoothCredentialEvents().observe(this) { event ->
            event.getContentIfNotHandled()?.let { bluetoothCredentials ->
                DeviceAuthorizationsActivity.start(this, bluetoothCredentials.nukiId, bluetoothCredentials.securityPin)
            }
        }
        viewModel.emitCredentialsEvent()
    }

    /**
     * When location is off, `PermissionUtils` is asked to request enabling it. When location is
     * already on, the code goes straight to the interactive settings check.
     */
    fun ensureLocationEnabled() {
        if (!PermissionUtils.isLocationEnabled(this)) {
            PermissionUtils.requestLocationEnable(this)
        } else {
            requestLocationSettings()
        }
    }

    fun startFirmwareUpdate(updateRequestData: OpenerActivityViewModel.FirmwareUpdateRequestData) {
        val intent = FirmwareUpdateActivity.createWelcomeIntent(this, updateRequestData.nukiId, updateRequestData.securityPin, true)
        if (updateRequestData.ignoreResult) {
            firmwareUpdateLauncher.launch(intent)
        } else {
            firmwareUpdateAltLauncher.launch(intent)
        }
    }

    /**
     * `finishAffinity` closes this activity and those below it in the task with the same affinity
     * before the main screen starts, so back cannot return into the opener flow.
     */
    fun openMainScreen() {
        finishAffinity()
        startActivity(MainActivity.createIntent(this))
    }

    /**
     * Both branches require the opener authorization live data to hold a value, or the `!!`
     * throws. With `finishSelf` false, origin byte 3 is used and a RESULT_OK opens the bridge list
     * here. With `finishSelf` true, origin byte 4 is used and this activity closes without
     * waiting.
     */
    fun openBridgeSetup(finishSelf: Boolean) {
        if (!finishSelf) {
            val requestBridgePin = BridgeSetupActivity.newIntentWithNukiId(
                this,
                3.toByte(),
                viewModel.getOpenerAuthLiveData().value!!.nukiId,
                TransitionAnimation.ENTER_FROM_RIGHT_EXIT_TO_LEFT
            )
            bridgeSetupLauncher.launch(requestBridgePin)
        } else {
            startActivity(
                BridgeSetupActivity.newIntentWithNukiId(
                    this,
                    4.toByte(),
                    viewModel.getOpenerAuthLiveData().value!!.nukiId,
                    TransitionAnimation.ENTER_FROM_RIGHT_EXIT_TO_LEFT
                )
            )
            finish()
        }
    }

    override fun onMessage(event: ActivityEvent) {
        viewModel.getStatusEvents().post(event)
    }

    override fun onLocationSettingsOk() {
        viewModel.setPermissionResult(PermissionViewModel.PermissionResult.OK)
    }

    /**
     * The silent check from `onResume` never shows the resolution dialog; it only marks that a
     * change is needed, leaving the interactive path to resolve it.
     */
    override fun onLocationResolutionRequired(resolvable: ResolvableApiException) {
        viewModel.setPermissionResult(PermissionViewModel.PermissionResult.CHANGE_NECESSARY)
    }

    override fun onLocationSettingsError() {
        viewModel.setPermissionResult(PermissionViewModel.PermissionResult.ERROR)
    }

    /**
     * Cancelling the silent check is reported the same way as an error.
     */
    override fun onLocationSettingsCancel() {
        viewModel.setPermissionResult(PermissionViewModel.PermissionResult.ERROR)
    }

    @SuppressLint("MissingPermission")
    private fun requestBluetoothEnable() {
        val enableBtIntent = Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE)
        bluetoothEnableLauncher.launch(enableBtIntent)
    }

    /**
     * Interactive variant of the check in `onResume`: `setAlwaysShow(true)` and an anonymous
     * callback that can open the system resolution dialog and show a warning.
     */
    private fun requestLocationSettings() {
        LocationSettingsRequester(this)
            .setRequestPriority(LocationRequest.getPRIORITY_HIGH_ACCURACY(), false)
            .setAlwaysShow(true)
            .check(object : LocationSettingsRequester.LocationSettingsCallback {
                override fun onLocationResolutionRequired(resolvable: ResolvableApiException) {
                    try {
                        val resolution = resolvable.getResolution()
                        val intentSenderRequest = IntentSenderRequest.Builder(resolution).build()
                        locationResolutionLauncher.launch(intentSenderRequest)
                    } catch (e: IntentSender.SendIntentException) {
                        logger.error("failed to open dialog to change location settings", e)
                        this.onLocationSettingsError()
                    }
                }

                // Whether the user confirms or dismisses the warning, the view model receives
                // ERROR only after the dialog is closed.
                override fun onLocationSettingsError() {
                    MaterialAlertDialogBuilder(this@ManageOpenerActivity)
                        .setMessage(R.string.location_settings_deny_warning)
                        .setPositiveButton(R.string.btn_ok) { dialog, which ->
                            viewModel.setPermissionResult(PermissionViewModel.PermissionResult.ERROR)
                        }
                        .setOnCancelListener { dialog ->
                            viewModel.setPermissionResult(PermissionViewModel.PermissionResult.ERROR)
                        }
                        .show()
                }

                override fun onLocationSettingsOk() {
                    viewModel.setPermissionResult(PermissionViewModel.PermissionResult.OK)
                }

                // Cancelling the interactive check shows the same warning as an error.
                override fun onLocationSettingsCancel() {
                    this.onLocationSettingsError()
                }
            })
    }

    /**
     * Consumes the event once. Actions other than the two handled here are only logged.
     */
    private fun handleNavigation(event: Event2<PermissionViewModel.PermissionEvent?>?) {
        event?.let {
            val action = it.getContentIfNotHandled()
            logger.debug("navigation action = $action")
            if (action == PermissionViewModel.PermissionEvent.REQUEST_NOTIFICATION_PERMISSION) {
                PermissionUtils.requestNotificationPermission(this)
            } else if (action == PermissionViewModel.PermissionEvent.NOTIFICATION_PERMISSIONS_GRANTED) {
                navController?.navigate(viewModel.getNotificationsDestinationId())
            }
        }
    }

    /**
     * Inner class so it can reach the activity's view model; it is registered only for
     * `ACTION_STATE_CHANGED`.
     */
    inner class BluetoothStateReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // 10 = STATE_OFF, 12 = STATE_ON; other states are ignored
            when (intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_OFF)) {
                10 -> viewModel.setBluetoothEnabled(false)
                12 -> viewModel.setBluetoothEnabled(true)
                else -> {}
            }
        }
    }
}
