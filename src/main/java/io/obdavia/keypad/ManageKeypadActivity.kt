package io.obdavia.keypad

import android.app.Activity
import android.app.ProgressDialog
import android.bluetooth.BluetoothAdapter
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.WindowManager
import androidx.activity.viewModels
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import io.obdavia.AuthorizationStore
import io.obdavia.BaseActivity
import io.obdavia.DeviceInfo3
import io.obdavia.TitleHost
import io.obdavia.PermissionUtils
import io.obdavia.PermissionViewModel
import io.obdavia.R
import io.obdavia.keypad.viewmodel.KeypadActivityViewModel
import io.obdavia.keypad.viewmodel.KeypadActivityViewModel.EntryPoint
import io.obdavia.keypad.viewmodel.KeypadActivityViewModel.RebootState
import io.obdavia.keypad.viewmodel.KeypadActivityViewModel.Screen
import io.obdavia.keypad.viewmodel.KeypadActivityViewModel.ViewAction
import org.apache.log4j.Logger
import org.apache.log4j.TaggedLogger

/**
 * Hosts the keypad screens: set-up and pairing, settings, factory reset, firmware update, maintenance PIN,
 * fingerprint enrolment and tap to unlock. The screen to open comes with the intent; the flow then moves
 * on as the shared [KeypadActivityViewModel] says.
 */
class ManageKeypadActivity : BaseActivity(), TitleHost {

    companion object {
        private val logger: Logger = TaggedLogger.getLogger(ManageKeypadActivity::class.java, "ui")

        private const val EXTRA_NUKI_ID = "nuki_id"
        private const val EXTRA_SECURITY_PIN = "security_pin"
        private const val EXTRA_SCREEN = "screen"
        private const val EXTRA_ENTRY_POINT = "entry_point"
        private const val EXTRA_KEYPAD_ID = "keypad_id"
        private const val EXTRA_BACKUP = "backup_keypad"

        /** Request code of the firmware update (its caller checks for it). */
        const val REQUEST_FIRMWARE_UPDATE = 3

        /** Result code sent back when a fingerprint was added. */
        const val RESULT_FINGERPRINT_ADDED = 100

        private fun intent(
            context: Context, screen: Screen, nukiId: Int = 0, securityPin: Int = -1, keypadId: Int = -1,
            entryPoint: EntryPoint = EntryPoint.DEFAULT,
        ): Intent = Intent(context, ManageKeypadActivity::class.java)
            .putExtra(EXTRA_SCREEN, screen)
            .putExtra(EXTRA_NUKI_ID, nukiId)
            .putExtra(EXTRA_SECURITY_PIN, securityPin)
            .putExtra(EXTRA_KEYPAD_ID, keypadId)
            .putExtra(EXTRA_ENTRY_POINT, entryPoint)
            .putExtra(BaseActivity.EXTRA_TRANSITION_ANIMATION, TransitionAnimation.ENTER_FROM_RIGHT_EXIT_TO_LEFT)

        /** Sets up a new keypad; the device to pair it with is picked in the flow. */
        @JvmStatic
        fun createIntent(context: Context, entryPoint: EntryPoint): Intent =
            intent(context, Screen.SETUP, entryPoint = entryPoint)

        /** Sets up a keypad for the given device. */
        @JvmStatic
        @JvmOverloads
        fun startWithEntryPoint(context: Context, nukiId: Int, entryPoint: EntryPoint = EntryPoint.DEFAULT) {
            context.startActivity(intent(context, Screen.SETUP, nukiId, entryPoint = entryPoint))
        }

        /** Sets up the keypad of the given device again (e.g. after a warning about it). */
        @JvmStatic
        fun startSetup(context: Context, nukiId: Int) = startWithEntryPoint(context, nukiId)

        /** Sets up a keypad from the device's set-up checklist (its backup keypad when [isBackupType]). */
        @JvmStatic
        @JvmOverloads
        fun start(context: Context, nukiId: Int, isBackupType: Boolean = false) {
            context.startActivity(intent(context, Screen.CHECKLIST, nukiId).putExtra(EXTRA_BACKUP, isBackupType))
        }

        @JvmStatic
        fun startKeypadSettings(activity: Activity, nukiId: Int) {
            activity.startActivity(intent(activity, Screen.KEYPAD_SETTINGS, nukiId))
        }

        @JvmStatic
        fun startKeypadSettings(activity: Activity, nukiId: Int, securityPin: Int, requestCode: Int) {
            activity.startActivityForResult(intent(activity, Screen.KEYPAD_SETTINGS, nukiId, securityPin), requestCode)
        }

        @JvmStatic
        fun startKeypadAdminSettings(context: Context, nukiId: Int, entryPoint: EntryPoint) {
            context.startActivity(intent(context, Screen.KEYPAD_SETTINGS, nukiId, entryPoint = entryPoint))
        }

        @JvmStatic
        fun startChangeMaintenancePin(context: Context, nukiId: Int, keypadId: Int) {
            context.startActivity(intent(context, Screen.CHANGE_MAINTENANCE_PIN, nukiId, keypadId = keypadId))
        }

        /** The result (RESULT_OK once updated) comes back to [fragment] under [REQUEST_FIRMWARE_UPDATE]. */
        @JvmStatic
        fun startFirmwareUpdate(fragment: Fragment, nukiId: Int, keypadId: Int) {
            fragment.startActivityForResult(
                intent(fragment.requireContext(), Screen.FIRMWARE_UPDATE, nukiId, keypadId = keypadId),
                REQUEST_FIRMWARE_UPDATE
            )
        }

        @JvmStatic
        fun startFactoryReset(activity: Activity, securityPin: Int, nukiId: Int, keypadId: Int) {
            activity.startActivity(intent(activity, Screen.FACTORY_RESET, nukiId, securityPin, keypadId))
        }

        /** Enrols a fingerprint for a keypad code; [RESULT_FINGERPRINT_ADDED] comes back to [fragment]. */
        @JvmStatic
        fun startEnrollFingerprint(
            fragment: Fragment, nukiId: Int, keypadId: Int, entryId: Int, entryType: Int, securityPin: Int,
        ) {
            val intent = intent(fragment.requireContext(), Screen.ENROLL_FINGERPRINT, nukiId, securityPin, keypadId)
                .putExtra("entry_id", entryId)
                .putExtra("entry_type", entryType)
            fragment.startActivityForResult(intent, 0)
        }

        @JvmStatic
        fun createNfcUpsellingIntent(activity: Activity): Intent = intent(activity, Screen.KEYPAD_NFC_UPSELLING)

        @JvmStatic
        fun createTapToUnlockSettingsIntent(activity: Activity, keypadId: Int): Intent =
            intent(activity, Screen.TAP_TO_UNLOCK_SETTINGS, keypadId = keypadId)

        @JvmStatic
        fun createSmartHomeModeIntent(activity: Activity, nukiId: Int, keypadId: Int): Intent =
            intent(activity, Screen.TAP_TO_UNLOCK_ACTIVATE_SMART_HOME_MODE, nukiId, keypadId = keypadId)
    }

    private val viewModel: KeypadActivityViewModel by viewModels()

    private var navController: NavController? = null
    private var toolbar: Toolbar? = null
    private var progressDialog: ProgressDialog? = null
    private var alertDialog: AlertDialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_manage_keypad)
        setupToolbar()

        val screen = intent.getSerializableExtra(EXTRA_SCREEN) as? Screen ?: Screen.SETUP
        val nukiId = intent.getIntExtra(EXTRA_NUKI_ID, 0)
        viewModel.currentStep = screen
        viewModel.entryPoint = intent.getSerializableExtra(EXTRA_ENTRY_POINT) as? EntryPoint ?: EntryPoint.DEFAULT
        viewModel.selectedKeypadId = intent.getIntExtra(EXTRA_KEYPAD_ID, -1)
        viewModel.loadNukiDevice(nukiId)
        // -1 takes the PIN stored with the device
        viewModel.securityPin = intent.getIntExtra(EXTRA_SECURITY_PIN, -1)
        if (screen == Screen.ENROLL_FINGERPRINT && savedInstanceState == null) {
            // the keypad 2 paired with the device, by the id its keypad codes read from it: the pairing page connects to it
            // (a recreated activity keeps the keypad's authorization its pairing page got)
            viewModel.setKeypadAuth(DeviceInfo3().apply {
                keypadId = intent.getIntExtra("entry_id", 0)
                keypadType = intent.getIntExtra("entry_type", 0)
                keypadVariant = viewModel.nukiDevice?.keypadType?.value ?: 0
            })
        }

        val host = supportFragmentManager.findFragmentById(R.id.navHostFragment) as NavHostFragment
        navController = host.navController
        // set on every create: a recreated activity's controller puts its saved pages back on the graph
        val graph = host.navController.navInflater.inflate(R.xml.nav_manage_keypad)
        graph.setStartDestination(startDestination(screen))
        host.navController.setGraph(graph, intent.extras)

        viewModel.actionView.observe(this) { onAction(it) }
        viewModel.rebootStateView.observe(this) { onRebootState(it) }
        viewModel.pairingRunningLiveData.observe(this) { running ->
            if (running == true) window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
            else window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        }
        if (screen == Screen.TAP_TO_UNLOCK_SETTINGS || screen == Screen.TAP_TO_UNLOCK_ACTIVATE_SMART_HOME_MODE ||
            screen == Screen.KEYPAD_NFC_UPSELLING
        ) {
            viewModel.tapToUnlock = true
        }
        logger.debug("keypad flow started, screen = $screen, nukiId = $nukiId")
    }

    private fun startDestination(screen: Screen): Int {
        val noDevice = AuthorizationStore.getById(viewModel.nukiIdLiveData.value ?: 0) == null
        return when (screen) {
        Screen.SETUP, Screen.CHECKLIST ->
            if (noDevice) R.id.keypadSelectDeviceFragment
            else R.id.keypadSetupOverviewFragment
        // the settings, the firmware (isFirmwareOrSettings), the reset (the pairing and device pages have its titles) and
        // the maintenance PIN need the keypad's authorization, which the pairing page gets from the keypad (with no device
        // named, once the device is picked)
        Screen.KEYPAD_SETTINGS, Screen.FIRMWARE_UPDATE, Screen.FACTORY_RESET, Screen.CHANGE_MAINTENANCE_PIN ->
            if (noDevice) R.id.keypadSelectDeviceFragment
            else R.id.keypadPairingFragment
        // tap to unlock's settings write to the keypad too: the pairing page pairs with it first (finding it on its own)
        Screen.ENROLL_FINGERPRINT, Screen.TAP_TO_UNLOCK_SETTINGS -> R.id.keypadPairingFragment
        Screen.TAP_TO_UNLOCK_ACTIVATE_SMART_HOME_MODE, Screen.KEYPAD_NFC_UPSELLING ->
            R.id.keypad2TapToUnlockFragment
        }
    }

    /** The steps that leave a screen for another one, or end the flow. */
    private fun onAction(action: ViewAction) {
        logger.debug("view action = $action")
        when (action) {
            ViewAction.CHOOSE_DIFFERENT_DEVICE -> navController?.navigate(R.id.keypadSelectDeviceFragment)
            ViewAction.INITIAL -> navController?.navigate(R.id.keypadPairingFragment)
            ViewAction.SET_PIN -> navController?.navigate(R.id.keypadSetupSetMaintenancePinFragment)
            ViewAction.VERIFY_PIN -> navController?.navigate(R.id.keypadSetupVerifyMaintenancePinFragment)
            ViewAction.AUTHORIZED_ON_KEYPAD -> when (viewModel.currentStep) {
                Screen.KEYPAD_SETTINGS -> navController?.navigate(R.id.keypadSetupSettingsFragment)
                Screen.FACTORY_RESET -> navController?.navigate(R.id.factory_reset_settings_fragment)
                Screen.FIRMWARE_UPDATE -> navController?.navigate(R.id.firmware_settings_fragment, intent.extras)
                Screen.CHANGE_MAINTENANCE_PIN -> navController?.navigate(R.id.nuki_keypad_change_pin_settings_fragment)
                Screen.ENROLL_FINGERPRINT -> navController?.navigate(R.id.keypadFingerprintEnrollmentFragment, Bundle())
                // its intent names the keypad only: the device is the one the keypad's authorization names
                Screen.TAP_TO_UNLOCK_SETTINGS -> {
                    viewModel.loadNukiDevice(viewModel.keypadAuthLiveData.value?.pairedNukiId ?: 0)
                    navController?.navigate(R.id.keypad2TapToUnlockFragment)
                }
                else -> navController?.navigate(R.id.keypadSetupDevicePairingFragment)
            }
            // a master PIN given for the keypad's PIN leads to the factory reset
            ViewAction.FACTORY_RESET -> navController?.navigate(R.id.factory_reset_settings_fragment)
            ViewAction.SHOW_NO_COMPATIBLE_DEVICES -> navController?.navigate(R.id.keypadIncompatibleWithNukiDeviceFragment)
            ViewAction.TAP_TO_UNLOCK -> navController?.navigate(R.id.keypad2TapToUnlockFragment)
            ViewAction.FINGERPRINT_ENROLLMENT_DONE -> navController?.navigate(R.id.keypadSetFingerprintNameFragment)
            ViewAction.SKIP_FINGERPRINT, ViewAction.SKIP_KEYPAD_CODE ->
                if (viewModel.isSetupOrChecklist) navController?.navigate(R.id.keypadSetupSuccessFragment) else finish()
            ViewAction.FINGERPRINT_ADDED -> {
                setResult(RESULT_FINGERPRINT_ADDED)
                finish()
            }
            ViewAction.SETUP_FINISHED -> finishSetup()
            ViewAction.FIRMWARE_UPDATE_SUCCESS, ViewAction.TAP_TO_UNLOCK_SETUP_SUCCESS,
            ViewAction.TAP_TO_UNLOCK_SETTINGS_NUKI_MODE_SUCCESS -> {
                setResult(RESULT_OK)
                finish()
            }
            ViewAction.FIRMWARE_UPDATE_CANCEL, ViewAction.TAP_TO_UNLOCK_SETUP_CANCELLED -> {
                setResult(RESULT_CANCELED)
                finish()
            }
            else -> Unit
        }
    }

    /** While the keypad restarts a progress dialog shows; a failed restart is reported. */
    private fun onRebootState(status: KeypadActivityViewModel.RebootStatus) {
        resetDialogs()
        when (status.state) {
            RebootState.KEYPAD_REBOOTING -> progressDialog = ProgressDialog(this).apply {
                setCancelable(false)
                setMessage(getString(R.string.keypad_rebooting))
                show()
            }
            RebootState.KEYPAD_REBOOTED -> Unit
            RebootState.KEYPAD_REBOOT_FAILED -> {
                logger.warn("keypad reboot failed: $status")
                alertDialog = AlertDialog.Builder(this)
                .setTitle(R.string.keypad_reboot_failed_title)
                .setMessage(R.string.keypad_reboot_failed_message)
                .setPositiveButton(R.string.keypad_reboot_failed_button, null)
                .show()
            }
        }
    }

    fun setupToolbar() {
        val bar = toolbar ?: findViewById<Toolbar>(R.id.toolbar).also { toolbar = it }
        setSupportActionBar(bar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowHomeEnabled(true)
        val titleRes = viewModel.screenTitleRes
        supportActionBar?.title = if (titleRes != -1) getString(titleRes) else ""
    }

    override fun updateTitle(title: CharSequence) = setToolbarTitle(title.toString())

    /** Shows [title] in the toolbar; a screen without a title (null) leaves it as it is. */
    fun setToolbarTitle(title: String?) {
        if (title != null) {
            supportActionBar?.title = title
        }
    }

    /** Closes the dialogs this activity shows. */
    fun resetDialogs() {
        progressDialog?.takeIf { it.isShowing }?.dismiss()
        progressDialog = null
        alertDialog?.takeIf { it.isShowing }?.dismiss()
        alertDialog = null
    }

    /** Back to the plain state of a step: no dialogs, the screen may turn off, the toolbar as set up. */
    fun resetUiState() {
        resetDialogs()
        window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        setupToolbar()
    }

    /** The set-up is done: it is tracked and the flow ends with success. */
    fun finishSetup() {
        viewModel.trackAddKeypad(viewModel.skipped)
        setResult(RESULT_OK)
        finish()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            onBackPressedDispatcher.onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onResume() {
        super.onResume()
        // The pairing screen scans only with Bluetooth on and the location permissions and setting given.
        viewModel.bluetoothEnabledLiveData.value = BluetoothAdapter.getDefaultAdapter()?.isEnabled == true
        viewModel.locationAccuracyLiveData.value =
            if (PermissionUtils.hasRequiredPermissions(this) && PermissionUtils.isLocationEnabled(this)) PermissionViewModel.PermissionResult.OK
            else PermissionViewModel.PermissionResult.CHANGE_NECESSARY
    }

    override fun onDestroy() {
        resetDialogs()
        super.onDestroy()
    }
}
