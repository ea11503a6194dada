/*
 * Runs the smart lock welcome and setup flow in an activity whose nav graph start destination
 * comes from the view model. The activity turns each navigation action from the view model into
 * either in-graph navigation or the launch of another activity. Intent factories put a FlowStep
 * under "call_action", plus nukiId and securityPin for some steps. onCreate passes that step to
 * the view model, restores device data, then inflates the graph. Observers feed permission,
 * Bluetooth, calibration and navigation events in, and results from launched activities,
 * permission prompts and location checks go back to the view model.
 */
package io.obdavia.smartlock.welcome_flow.ui.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothManager
import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.IntentSender
import android.content.ServiceConnection
import android.os.Bundle
import android.os.IBinder
import android.view.MenuItem
import androidx.activity.viewModels
import androidx.navigation.NavController
import androidx.fragment.app.DialogFragment
import io.obdavia.ActivityManageSmartLockBinding
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import io.obdavia.AppContext
import io.obdavia.AutoUnlockIntroArgs
import io.obdavia.BaseActivity
import io.obdavia.BaseActivity.TransitionAnimation
import io.obdavia.ManageSmartLockActivityBase
import io.obdavia.LabelRes
import io.obdavia.LocationSettingsRequester
import io.obdavia.NavGraphIds
import androidx.navigation.Navigation
import io.obdavia.NotificationHelper
import io.obdavia.AuthorizationStore
import io.obdavia.OneTimeEvent
import io.obdavia.PermissionUtils
import io.obdavia.ResourceIds
import androidx.activity.result.contract.ActivityResultContracts
import io.obdavia.ViewVisibility
import io.obdavia.isLocationEnabled2
import io.obdavia.calibration.CalibrationActivity
import io.obdavia.data_migration.ui.DataMigrationActivity
import io.obdavia.demo.DemoActivity
import io.obdavia.device_setup_checklist.ui.ChecklistActivity
import io.obdavia.doorsensor.ManageDoorSensorActivity
import io.obdavia.firmware.FirmwareUpdateActivity
import io.obdavia.firmware.FirmwareUpdateService
import io.obdavia.main.MainActivity
import io.obdavia.matter.ui.activity.MatterConfigurationActivity
import io.obdavia.redeem_invitation.ui.activity.RedeemInvitationActivity
import io.obdavia.securitypin.set.SetSecurityPinActivity
import io.obdavia.securitypin.set.viewmodel.SetSecurityPinActivityViewModel
import io.obdavia.smartlock.welcome_flow.viewmodel.ManageSmartLockActivityViewModel
import io.obdavia.smartlock.welcome_flow.viewmodel.ManageSmartLockActivityViewModel.FlowStep
import io.obdavia.smartlock.welcome_flow.viewmodel.ManageSmartLockActivityViewModel.NavAction
import io.obdavia.smartlock.welcome_flow.viewmodel.ManageSmartLockActivityViewModel.PermissionType
import java.util.ArrayList
import org.apache.log4j.Logger
import org.apache.log4j.TaggedLogger
import org.xms.g.common.api.ResolvableApiException
import org.xms.g.location.LocationRequest

/**
 * Implements LocationSettingsCallback so the check started in checkLocationAccuracy reports back
 * through onLocationSettingsSatisfied, onResolutionRequired, onSettingsUnavailable or
 * onSettingsFailed.
 */
class ManageSmartLockActivity : ManageSmartLockActivityBase(), LocationSettingsRequester.LocationSettingsCallback {

    /**
     * Every intent that starts this activity must carry a FlowStep under "call_action", because
     * onCreate casts that extra straight to FlowStep; each factory here sets one.
     */
    companion object IntentFactory {

        fun createDefaultSetupIntent(context: Context): Intent {
            val intent = Intent(context, ManageSmartLockActivity::class.java)
            intent.putExtra(
                "transition_animation",
                TransitionAnimation.ENTER_FROM_RIGHT_EXIT_TO_LEFT
            )
            intent.putExtra(
                "call_action",
                FlowStep.DEFAULT_SETUP_FLOW
            )
            return intent
        }

        /**
         * When no saved state holds an id, onCreate reads this nukiId, and a nonzero id makes it
         * load the authorization from AuthorizationStore. The pin stays 0 because this factory
         * adds none.
         */
        fun createFinishInitializationIntent(context: Context, nukiId: Int): Intent {
            val intent = Intent(context, ManageSmartLockActivity::class.java)
            intent.putExtra(
                "transition_animation",
                TransitionAnimation.ENTER_FROM_RIGHT_EXIT_TO_LEFT
            )
            intent.putExtra(
                    "call_action",
                    FlowStep.FINISH_INITIALIZATION_FLOW
            )
            intent.putExtra("nukiId", nukiId)
            return intent
        }

        /**
         * The mounting-instruction factories set no transition animation and no nukiId, so
         * onCreate reads id 0 and skips restoring device state.
         */
        fun createUniversalCylinderStandaloneChIntent(context: Context): Intent {
            val intent = Intent(context, ManageSmartLockActivity::class.java)
            intent.putExtra(
                "call_action",
                FlowStep.MOUNTING_INSTRUCTIONS_UNIVERSAL_CYLINDER_STANDALONE_CH
            )
            return intent
        }

        fun createUniversalCylinderStandaloneEuIntent(context: Context): Intent {
            val intent = Intent(context, ManageSmartLockActivity::class.java)
            intent.putExtra(
                "call_action",
                FlowStep.MOUNTING_INSTRUCTIONS_UNIVERSAL_CYLINDER_STANDALONE_EU
            )
            return intent
        }

        fun createUniversalCylinderUltraChIntent(context: Context): Intent {
            val intent = Intent(context, ManageSmartLockActivity::class.java)
            intent.putExtra(
                "call_action",
                FlowStep.MOUNTING_INSTRUCTIONS_UNIVERSAL_CYLINDER_ULTRA_CH
            )
            return intent
        }

        fun createUniversalCylinderUltraEuIntent(context: Context): Intent {
            val intent = Intent(context, ManageSmartLockActivity::class.java)
            intent.putExtra(
                "call_action",
                FlowStep.MOUNTING_INSTRUCTIONS_UNIVERSAL_CYLINDER_ULTRA_EU
            )
            return intent
        }

        fun createMountingInstructionsIntent(context: Context): Intent {
            val intent = Intent(context, ManageSmartLockActivity::class.java)
            intent.putExtra(
                "call_action",
                FlowStep.MOUNTING_INSTRUCTIONS
            )
            return intent
        }

        /**
         * Unlike the other factories, this one starts the activity itself. It carries both nukiId
         * and securityPin so onCreate can restore them into the view model.
         */
        fun startResetToDefaults(context: Context, nukiId: Int, securityPin: Int) {
            val intent = Intent(context, ManageSmartLockActivity::class.java)
            intent.putExtra(
                "transition_animation",
                TransitionAnimation.ENTER_FROM_RIGHT_EXIT_TO_LEFT
            )
            intent.putExtra(
                "call_action",
                FlowStep.RESET_TO_DEFAULTS_FLOW
            )
            intent.putExtra("nukiId", nukiId)
            intent.putExtra("securityPin", securityPin)
            context.startActivity(intent)
        }

        /**
         * onActivityResult tells results apart only by these request codes, so the values must
         * stay distinct from each other.
         */
        private const val ENABLE_LOCATION_REQUEST_CODE = 1

        private const val BLUETOOTH_ENABLE_REQUEST_CODE = 2

        internal const val APP_DEMO_REQUEST_CODE = 3

        internal const val FIRMWARE_UPDATE_REQUEST_CODE = 4

        internal const val BACKUP_REQUEST_CODE = 5

    }

    private val logger: Logger = TaggedLogger.getLogger(ManageSmartLockActivity::class.java, "ui")

    private val viewModel: ManageSmartLockActivityViewModel by viewModels()

    /**
     * Set at the end of onCreate; every use goes through a safe call.
     */
    private var navController: NavController? = null

    private lateinit var binding: ActivityManageSmartLockBinding


    /**
     * Set only by firmwareServiceConnection once the service connects; startFirmwareUpdate and
     * startFirmwareUpdateFlow read it.
     */
    private var firmwareUpdateService: FirmwareUpdateService? = null

    /**
     * serviceBound tracks a live connection and bindRequested tracks the bindService call, so
     * onDestroy can unbind even before onServiceConnected has run.
     */
    private var serviceBound = false
    private var bindRequested = false

    /**
     * Created once on the first onStart and reused, registered in every onStart and unregistered
     * in the matching onStop.
     */
    private var bluetoothStateReceiver: BluetoothStateReceiver? = null

    /**
     * BIND_AUTO_CREATE creates the service if it is not running; the binding lasts until
     * onDestroy.
     */
    private fun bindFirmwareService() {
        val binderService = Intent(this, FirmwareUpdateService::class.java)
        bindService(binderService, firmwareServiceConnection, BIND_AUTO_CREATE)
        bindRequested = true
    }

    /**
     * Asks for high-accuracy location settings; the answer comes back through one of the
     * LocationSettingsCallback methods further down.
     */
    private fun checkLocationAccuracy() {
        if (logger.isInfoEnabled) {
            logger.info("checking location accuracy")
        }
        LocationSettingsRequester(this)
                .setPriority(LocationRequest.getPRIORITY_HIGH_ACCURACY(), false)
                .setAlwaysShow(false)
                .check(this)
    }

    /**
     * Marks notifications granted in the view model even when the background channel is disabled,
     * only logging a warning, so the flow goes on either way.
     */
    private fun requestNotificationsAfterPush() {
        val notificationHelper = NotificationHelper(this)
        if (!notificationHelper.isChannelEnabled("background")) {
            logger.warn("tried to post notification after push for nuki but notifications are disabled by system-setting")
        }
        viewModel.markNotificationsGranted()
    }

    @SuppressLint("MissingPermission")
    private fun handleBluetoothRequest(deviceTypeEvent: Any?) {
        // Only the event's nullness matters, not its value. Without Bluetooth permission the
        // prompt is skipped. A RESULT_OK from the system prompt is handled in onActivityResult.
        if (deviceTypeEvent != null && PermissionUtils.hasBluetoothPermission(this)) {
            val enableBluetoothIntent = Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE)
            startActivityForResult(enableBluetoothIntent, BLUETOOTH_ENABLE_REQUEST_CODE)
        }
    }

    private fun handlePermissionRequest(permissionEvent: PermissionType?) {
        // Null events are ignored, and permission types other than notification and location do
        // nothing here. Grants come back through onRequestPermissionsResult.
        val permissionType = permissionEvent ?: return
        when (permissionType) {
            PermissionType.NOTIFICATION_PERMISSION -> {
                PermissionUtils.requestNotificationPermission(this)
            }

            PermissionType.LOCATION_PERMISSION -> {
                PermissionUtils.requestLocationPermission(this)
            }

            else -> {}
        }
    }

    /**
     * Passes the raw result code on, so the view model decides what follows calibration.
     */
    private val calibrationLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        viewModel.onCalibrationResult(it.resultCode)
    }

    /**
     * Any result other than RESULT_OK makes the root view visible again, undoing the hideRootView
     * call from the matter branch of navigate. This happens before the view model sees the result.
     */
    private val matterLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        if (it.resultCode != Activity.RESULT_OK) {
            showRootView()
        }
        viewModel.onMatterHubFlowResult(it.resultCode)
    }


    private var securityPinLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        if (it.resultCode == Activity.RESULT_OK) {
            // A missing result intent or a missing extra both yield pin 0.
            val securityPin = it.data?.getIntExtra(
                "pin", 0
            ) ?:  0
            viewModel.updatePinValue(securityPin)
            viewModel.openCalibration()
        } else {
            // On cancel, the flow returns to the security pin setup destination with the current
            // entry's arguments, so the pin step is offered again.
            navController?.let {
                it.navigate(ResourceIds.securityPinSetup, it.currentBackStackEntry?.arguments)
            }
        }
    }

    private fun hideRootView() {
        ViewVisibility.hide(binding.root)
    }

    /**
     * Also false when the device has no Bluetooth adapter.
     */
    private fun isBluetoothEnabled() = (
            getSystemService(BLUETOOTH_SERVICE) as BluetoothManager
            ).adapter?.isEnabled == true

    private fun onBluetoothStateChanged(activated: Boolean) {
        viewModel.setBluetoothActivated(activated)
    }

    /**
     * Each branch yields a destination id or -1. -1 means the branch already acted itself by
     * starting an activity, navigating directly or finishing, so nothing more happens. Any other
     * id is stored with setPendingNavAction and then navigated to. For example, LOCATION_SET
     * yields viewModel.getAuthorizationTitle(), which is stored as pending and passed to
     * navController.navigate.
     */
    private fun navigate(action: NavAction) {
        logger.info("ManageSmartLockActivity OnNavigate called with action $action")
        val destinationId =
            when (action) {
                NavAction.START_SETUP -> {
                    ResourceIds.startSetup
                }

                // Data and privacy read: the setup goes on with the name the app shows for the user.
                NavAction.DATA_AND_PRIVACY_READ -> {
                    ResourceIds.appNameInputFragment
                }

                NavAction.REDEEM_INVITATION -> {
                    startActivity(RedeemInvitationActivity.createIntentWithCode(this))
                    -1
                }

                NavAction.SHOW_MOUNTING_INSTRUCTIONS -> {
                    ResourceIds.mountingInstructions
                }

                NavAction.MOUNTING_FLOW_FINISHED -> {
                    // Finishes only when the view model reports -1 as the action after the
                    // instructions close; otherwise the activity stays and nothing is navigated
                    // here.
                    if (viewModel.getNavActionAfterMountingInstructionClose() == -1) {
                        finish()
                    }
                    -1
                }

                NavAction.PAIRED_SUCCESSFULLY_ALREADY_INITIALIZED -> {
                    // Navigates directly, so no pending action is recorded, unlike ids returned
                    // from the when.
                    navController?.navigate(ResourceIds.initialized)
                    -1
                }

                NavAction.MOUNTING_FLOW_CANCELED,
                NavAction.MOUNTING_FLOW_FINISHED_RETURN_TO_MAIN -> {
                    // Returns from navigate instead of yielding -1, after replacing the task with
                    // the main activity.
                    finishAffinity()
                    startActivity(MainActivity.createIntent(this))
                    return
                }

                // Destinations for the permission steps come from the view model instead of a
                // fixed resource id.
                NavAction.APP_NAME_SET -> {
                    viewModel.getPermissionStepText()
                }

                NavAction.LOCATION_PERMISSIONS_GRANTED -> {
                    viewModel.getNotificationStepText()
                }

                NavAction.NOTIFICATION_PERMISSIONS_GRANTED -> {
                    viewModel.getBluetoothStepText()
                }

                NavAction.BLUETOOTH_ACTIVATED -> {
                    ResourceIds.bluetoothActivated
                }

                NavAction.APP_DEMO -> {
                    // Whatever the demo returns, onActivityResult ends the flow with finishToMain.
                    startActivityForResult(DemoActivity.createIntent(this), APP_DEMO_REQUEST_CODE)
                    -1
                }

                NavAction.FIRMWARE_UPDATE -> {
                    // Only the final argument differs from FIRMWARE_UPDATE_GEMINI: true here,
                    // false there. Either result goes to decideStepAfterFirmwareUpdate.
                    startActivityForResult(
                        FirmwareUpdateActivity.createWelcomeIntent(
                            this,
                            viewModel.getNukiId(),
                            viewModel.getPinValue(),
                            true
                        ), FIRMWARE_UPDATE_REQUEST_CODE
                    )
                    -1
                }

                NavAction.FIRMWARE_UPDATE_GEMINI -> {

                    startActivityForResult(
                        FirmwareUpdateActivity.createWelcomeIntent(
                            this,
                            viewModel.getNukiId(),
                            viewModel.getPinValue(),
                            false
                        ), FIRMWARE_UPDATE_REQUEST_CODE
                    )
                    -1
                }

                // RESULT_OK continues to calibration with a restored backup and RESULT_CANCELED
                // goes to device naming; any other code is ignored.
                NavAction.OPEN_BACKUP -> {
                    startActivityForResult(
                        DataMigrationActivity.createTransferDataIntent(
                            this,
                            viewModel.getNukiId(),
                            viewModel.getPinValue()
                        ), BACKUP_REQUEST_CODE
                    )
                    -1
                }

                NavAction.SETUP_FINISHED -> {
                    finishToMain()
                    -1
                }

                NavAction.AUTO_UNLOCK_INTRO_INITIALIZATION -> {
                    navController?.navigate(
                        ResourceIds.initialized,
                        AutoUnlockIntroArgs(true).toBundle()
                    )
                    -1
                }

                NavAction.SET_DEVICE_NAME -> {
                    navController?.navigate(ResourceIds.setDeviceName)
                    -1
                }

                NavAction.SMART_LOCK_NAME_SET -> {
                    ResourceIds.smartLockNameSet
                }

                NavAction.LOCATION_SET -> {
                    viewModel.getAuthorizationTitle()
                }

                NavAction.LIFT_UP_HANDLE_SELECTED -> {
                    ResourceIds.liftUpHandleSelected
                }

                NavAction.LIFT_UP_HANDLE_INFO_NEXT -> {
                    ResourceIds.liftUpHandleInfoNext
                }

                NavAction.DOOR_HANDLE_TYPE_CONFIGURED -> {
                    // Smart lock authorizations go straight to calibration. Others set a pin first
                    // and reach calibration through securityPinLauncher.
                    if (viewModel.isSmartLockAuthorization()) {
                        viewModel.openCalibration()
                    } else {
                        openSecurityPinSetup()
                    }
                    -1
                }

                NavAction.CALIBRATION_FIRMWARE_UPDATE_REQUIRED -> {
                    // Started without a result request, so nothing in this activity reacts when
                    // that update finishes.
                    startActivity(
                        FirmwareUpdateActivity.createIntentWithTransition(
                            this,
                            viewModel.getNukiId(),
                            viewModel.getPinValue(),
                            FirmwareUpdateActivity.Origin.CALIBRATION_FW_TOO_OLD,
                            TransitionAnimation.ENTER_FROM_RIGHT_EXIT_TO_LEFT
                        )
                    )
                    -1
                }

                // The checks run in order and the first match wins: discovered matter vendors,
                // then backup allowed (checklist), then reset and smart lock flow (door sensor
                // intro), then reset to defaults (main only). If none match, the result is
                // deviceSetupDone. For example, with no vendors and backup allowed, main replaces
                // the task and the checklist opens on top of it.
                NavAction.CALIBRATION_SUCCESSFUL,
                NavAction.AUTO_UNLOCK_INTRO_FINISHED,
                NavAction.MATTER_HUBS_DISCOVERED_FLOW_FINISHED -> {
                    if (viewModel.getDiscoveredVendors().isNotEmpty()) {
                        openMatterConfiguration()
                        // The root view stays hidden until matterLauncher receives a result other
                        // than RESULT_OK.
                        hideRootView()
                        -1
                    } else if (viewModel.isBackupAllowed()) {
                        clearDialogs()
                        // Dialogs are dismissed before the task is cleared, and the next activity
                        // is started after main so it opens above it.
                        finishToMain()
                        startActivity(
                                ChecklistActivity.createIntent(
                                        this,
                                        viewModel.getNukiId(),
                                        viewModel.getPinValue()
                                )
                        )
                        -1
                    } else if (viewModel.isResetAndSmartLockFlow()) {
                        clearDialogs()
                        finishToMain()
                        startActivity(
                                ManageDoorSensorActivity.createIntroIntent(
                                        this,
                                        viewModel.getNukiId(),
                                        viewModel.getPinValue()
                                )
                        )
                        -1
                    } else if (viewModel.isResetToDefaultsFlow()) {
                        finishToMain()
                        -1
                    } else {
                        ResourceIds.deviceSetupDone
                    }
                }

                NavAction.CLOSE_WELCOME_FLOW -> {
                    finishToMain()
                    -1
                }
            }


        // An IllegalArgumentException from navigate, thrown for a destination the controller
        // cannot reach, is logged and reported instead of crashing. The pending action has already
        // been set by then.
        if (destinationId != -1) {
            viewModel.setPendingNavAction(destinationId)
            try {
                navController?.navigate(destinationId)
            } catch (e: IllegalArgumentException) {
                logger.error("Failed to navigate:", e)
                val crashReporter = AppContext.getErrorReporter()
                crashReporter?.logError("Failed to navigate in Smartlock Welcome Flow", e)
            }
        }
    }

    /** Dismisses the dialog fragments still shown over this activity. */
    private fun clearDialogs() {
        supportFragmentManager.fragments.filterIsInstance<DialogFragment>().forEach { it.dismissAllowingStateLoss() }
    }

    /**
     * finishAffinity closes this activity and those below it sharing its affinity, so main becomes
     * the only screen left.
     */
    private fun finishToMain() {
        finishAffinity()
        startActivity(MainActivity.createIntent(this))
    }

    /**
     * The discovered vendor list is copied into an ArrayList for the intent factory.
     */
    private fun openMatterConfiguration() {
        val intent = MatterConfigurationActivity.FACTORY.newIntent(
            this,
            viewModel.getNukiId(),
            viewModel.getPinValue(),
            discoveredHubsList = ArrayList(viewModel.getDiscoveredVendors()),
        )
        matterLauncher.launch(intent)
    }

    /**
     * Results are matched by request code. Location, Bluetooth and backup success count only on
     * RESULT_OK, while demo and firmware update act on any result code.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == ENABLE_LOCATION_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            viewModel.markPermissionsGranted()
        } else if (requestCode == BLUETOOTH_ENABLE_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            viewModel.setBluetoothActivated(true)
        } else if (requestCode == APP_DEMO_REQUEST_CODE) {
            finishToMain()
        } else if (requestCode == FIRMWARE_UPDATE_REQUEST_CODE) {
            viewModel.decideStepAfterFirmwareUpdate()
        } else if (requestCode == BACKUP_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            viewModel.setHasRestoredBackup(true)
            viewModel.openCalibration()
        } else if (requestCode == BACKUP_REQUEST_CODE && resultCode == Activity.RESULT_CANCELED) {
            viewModel.navigateToSetDeviceName()
        }
    }

    /**
     * Back is routed to the view model; the real back navigation runs in the
     * getShowPermissionDialog observer in onCreate when that emits true.
     */
    @SuppressLint("MissingSuperCall")
    override fun onBackPressed() {
        viewModel.updatePermissionDialog()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        logger.info("Starting smart lock welcome flow")

        // The observers are registered before navController exists. LiveData delivers to a
        // lifecycle owner only once it is started, which is after onCreate has set navController.
        viewModel.getNavigationEvents().observe(this) { navEvent ->
            val action = navEvent ?: return@observe
            navigate(action)
        }

        // Bound on each create and released in onDestroy.
        bindFirmwareService()

        // The third flag is true only when notification permission is held and location services
        // are on.
        viewModel.updatePermissionStates(
            isBluetoothEnabled(),
            PermissionUtils.hasLocationPermission(this),
            PermissionUtils.hasNotificationPermission(this, false) && isLocationEnabled2()
        )

        viewModel.getPermissionRequests().observe(this) { permissionEvent ->
            handlePermissionRequest(
                permissionEvent
            )
        }

        viewModel.unitEvents.observe(this) { deviceTypeEvent ->
            handleBluetoothRequest(deviceTypeEvent)
        }

        viewModel.getAuthorizationState().observe(this) {
            if (it != null) viewModel.setDeviceType(it.nukiId)
        }

        viewModel.getShowPermissionDialog().observe(this) {
            if (it == true) {
                // Runs the framework back handling, then records the destination reached as the
                // pending action.
                super.onBackPressed()
                navController?.currentDestination?.let { destination ->
                    viewModel.setPendingNavAction(destination.id)
                }
            }
        }

        viewModel.getCalibrationRequests().observe(this) {
            val request = it ?: return@observe
            calibrationLauncher.launch(
                CalibrationActivity.createIntent(
                    this, request.nukiId, request.securityPin, true)
            )
        }

        binding = ActivityManageSmartLockBinding.inflate(layoutInflater)
        setContentView(binding.root)
        val toolbar = binding.toolbarInclude.toolbar
        setSupportActionBar(toolbar)
        val actionBar = supportActionBar
        if (actionBar != null) {
            actionBar.title = getString(LabelRes.title)
            actionBar.setDisplayHomeAsUpEnabled(true)
            actionBar.setDisplayShowHomeEnabled(true)
        }

        // Throws if the starting intent has no FlowStep under "call_action".
        viewModel.setSetupFlow(intent.getSerializableExtra("call_action") as FlowStep)

        val nukiId: Int
        // Saved state wins over the intent extras. For example, a saved nukiId 42 with an intent
        // nukiId 7 gives 42, and missing in both gives 0; securityPin follows the same rule.
        if (savedInstanceState != null && savedInstanceState.containsKey("nukiId")) {
            nukiId = savedInstanceState.getInt("nukiId")
        } else {
            nukiId = intent.getIntExtra("nukiId", 0)
        }

        val securityPin: Int
        if (savedInstanceState != null && savedInstanceState.containsKey("securityPin")) {
            securityPin = savedInstanceState.getInt("securityPin")
        } else {
            securityPin = intent.getIntExtra("securityPin", 0)
        }

        // Location and device name come only from saved state, so a fresh start gives 0.0, 0.0 and
        // an empty name.
        var latitude = 0.0f
        if (savedInstanceState != null && savedInstanceState.containsKey("latitude")) {
            latitude = savedInstanceState.getFloat("latitude")
        }

        var longitude = 0.0f
        if (savedInstanceState != null && savedInstanceState.containsKey("longitude")) {
            longitude = savedInstanceState.getFloat("longitude")
        }

        var deviceName = ""
        if (savedInstanceState != null && savedInstanceState.containsKey("sl_name")) {
            deviceName = savedInstanceState.getString("sl_name", "")
        }

        // if the nuki id is set restore the state of the activity
        if (nukiId != 0) {
            viewModel.updatePinValue(securityPin)
            viewModel.setDeviceNameField(deviceName)
            viewModel.setLocation(Pair(latitude, longitude))
            viewModel.updateAuthorization(AuthorizationStore.getById(nukiId))
        }

        // Read after setSetupFlow and the restore above, so the start destination reflects the
        // requested flow step and any restored device.
        val startDestination = viewModel.getSetupTitle()
        val startGraph = NavGraphIds.welcomeFlow
        navController = Navigation.findNavController(this, ResourceIds.navHost)
        if (navController != null) {
            val graph = navController?.navInflater?.inflate(startGraph)
            graph?.setStartDestination(startDestination)
            navController?.graph = graph!!
        }
    }

    /**
     * Unbinds whenever a bind was requested, also when onServiceConnected has not run yet.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (bindRequested) {
            unbindService(firmwareServiceConnection)
            bindRequested = false
        }
        serviceBound = false
    }

    private val firmwareServiceConnection: ServiceConnection = object : ServiceConnection {
        override fun onServiceConnected(className: ComponentName?, service: IBinder?) {
            // Assumes FirmwareUpdateService returns a FirmwareUpdateBinder from onBind; any other
            // binder would fail this cast.
            val binder = service as FirmwareUpdateService.FirmwareUpdateBinder
            firmwareUpdateService = binder.getService()
            serviceBound = true
        }

        // The bind stays requested after a disconnect, so onDestroy still unbinds.
        override fun onServiceDisconnected(arg0: ComponentName?) {
            firmwareUpdateService = null
            serviceBound = false
        }
    }

    /**
     * The toolbar up arrow goes through the same view model handling as back.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item.itemId
        if (id == android.R.id.home) {
            onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onRequestPermissionsResult(
        requestCode: Int, permissions: Array<out String>, grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        // Проверяем результат запроса разрешений
        val result = PermissionUtils.handleResult(this, permissions, grantResults, requestCode)

        // Only GRANTED results continue: request code 1 runs the location accuracy check and 4 the
        // notification follow-up. Denied results and other codes do nothing here.
        if (result == PermissionUtils.PermissionResult.GRANTED) {
            when (requestCode) {
                1 -> checkLocationAccuracy()
                4 -> requestNotificationsAfterPush()
            }
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Saved only once a device id is known, matching the nukiId != 0 restore check in
        // onCreate.
        if (viewModel.getNukiId() != 0) {
            outState.putInt("nukiId", viewModel.getNukiId())
            outState.putInt("securityPin", viewModel.getPinValue())
            outState.putSerializable("latitude", viewModel.getLocation().first)
            outState.putSerializable("longitude", viewModel.getLocation().second)
            outState.putString("sl_name", viewModel.getDeviceName())
        }
    }

    override fun onStart() {
        super.onStart()
        if (bluetoothStateReceiver == null) {
            bluetoothStateReceiver = BluetoothStateReceiver()
        }
        bluetoothStateReceiver?.let {
            registerReceiver(it, IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED))
        }
    }

    /**
     * Unregisters the receiver that onStart registered, so state changes while stopped are not
     * delivered.
     */
    override fun onStop() {
        super.onStop()
        bluetoothStateReceiver?.let {
            unregisterReceiver(it)
        }
    }

    private fun openSecurityPinSetup() {
        // Does nothing when no authorization has been loaded yet.
        val authorization = viewModel.getAuthorizationState().value
        if (authorization != null) {
            val intent = SetSecurityPinActivity.newIntent(
                this,
                authorization.nukiId,
                viewModel.getPinValue(),
                TransitionAnimation.ENTER_FROM_RIGHT_EXIT_TO_LEFT,
                SetSecurityPinActivityViewModel.PinOrigin.WELCOME_FLOW
            )
            securityPinLauncher.launch(intent)
        }
    }

    private fun showRootView() {
        ViewVisibility.show(binding.root)
    }

    internal inner class BluetoothStateReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // A missing extra reads as STATE_OFF and reports false; the turning-on and turning-off
            // states are ignored.
            if (intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_OFF) == BluetoothAdapter.STATE_ON) {
                onBluetoothStateChanged(true)
            } else if (intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_OFF) == BluetoothAdapter.STATE_OFF) {
                onBluetoothStateChanged(false)
            }
        }
    }

    override fun onResolutionRequired(resolvable: ResolvableApiException?) {
        try {
            // Opens the system dialog, whose result arrives in onActivityResult under
            // ENABLE_LOCATION_REQUEST_CODE. If the dialog cannot be sent, the fallback dialog is
            // shown instead.
            resolvable!!.startResolutionForResult(this, ENABLE_LOCATION_REQUEST_CODE)
        } catch (e: IntentSender.SendIntentException) {
            logger.error("failed to open dialog to change location settings", e)
            onSettingsUnavailable()
        }
    }

    override fun onSettingsUnavailable() {
        showLocationSettingsDialog()
    }

    override fun onSettingsFailed() {
        showLocationSettingsDialog()
    }

    /**
     * OK and dismiss both continue as if location permissions were granted, so the flow never
     * stops at this dialog. Tapping OK dismisses, so the action is posted once, by the dismiss
     * listener.
     */
    private fun showLocationSettingsDialog() {
        // The positive button has no listener of its own; closing the dialog triggers the dismiss
        // listener.
        MaterialAlertDialogBuilder(this)
            .setMessage(LabelRes.locationSettingsMessage)
            .setPositiveButton(LabelRes.okButton, null)
            .setOnDismissListener {
                viewModel.navigate(ManageSmartLockActivityViewModel.NavAction.LOCATION_PERMISSIONS_GRANTED)
            }.show()
    }

    /**
     * Same effect as a RESULT_OK from the resolution dialog in onActivityResult.
     */
    override fun onLocationSettingsSatisfied() {
        viewModel.markPermissionsGranted()
    }

    /**
     * Until onServiceConnected has run, this only logs a warning and starts no check.
     */
    fun startFirmwareUpdate(nukiId: Int, securityPin: Int) {
        if (serviceBound) {
            firmwareUpdateService?.checkForFirmwareUpdateOnly(nukiId, securityPin, true)
        } else {
            logger.warn("FirmwareUpdateService is not bound yet.")
        }
    }

    /**
     * Same bound check as startFirmwareUpdate, but starts the full update, passing null and true
     * as the last two arguments.
     */
    fun startFirmwareUpdateFlow(nukiId: Int, securityPin: Int) {
        if (serviceBound) {
            firmwareUpdateService?.startFullFirmwareUpdate(nukiId, securityPin, null, true)
        } else {
            logger.warn("FirmwareUpdateService is not bound yet.")
        }
    }
}
