/*
 * Hosts the administration settings for one lock. It reads the lock id and security PIN from the
 * launching intent, stores them in the view model, and builds a navigation graph whose start
 * destination comes from that view model. Hosted screens ask for a move by posting a Destination
 * to the view model. onNavigationDestinationChange turns each value into an in-graph navigate call
 * or a separate activity, most of them given the lock id and PIN held in the view model. Toolbar
 * help and privacy items follow state that screens push in through setHelpVisibility and
 * updatePrivacyMenu. PIN prompts are shown as dialogs targeted at the current child screen, and a
 * new PIN set in the PIN-setting activity comes back through securityPinLauncher.
 */
package io.obdavia.ui.activity.smartlock

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.Toast
import androidx.activity.viewModels
import androidx.fragment.app.Fragment
import androidx.navigation.findNavController
import io.obdavia.ActivitySmartlockAdminSettingsBinding
import io.obdavia.AdminSettingsCallbacks
import io.obdavia.Authorization
import io.obdavia.Authorization2
import io.obdavia.BaseActivity
import io.obdavia.DataPrivacyDialog
import io.obdavia.DoorSensorViewModel
import io.obdavia.HiltBaseSettingsActivity
import io.obdavia.R
import androidx.activity.result.contract.ActivityResultContracts
import io.obdavia.TextChangeListener
import io.obdavia.alexa.ui.activity.AlexaLinkActivity
import io.obdavia.battery_detail.BatteryDetailActivity
import io.obdavia.bridge.BridgeSetupActivity
import io.obdavia.bridge.BridgeViewModel
import io.obdavia.calibration.CalibrationActivity
import io.obdavia.core.communication.result.TimeControlEntry
import io.obdavia.data_migration.ui.DataMigrationActivity
import io.obdavia.data_report.ui.DataReportActivity
import io.obdavia.device_setup_checklist.ui.ChecklistActivity
import io.obdavia.doorsensor.ManageDoorSensorActivity
import io.obdavia.external_doorsensor.ui.activity.ExternalDoorSensorActivity
import io.obdavia.firmware.FirmwareUpdateActivity
import io.obdavia.google_home.ui.GoogleHomeLinkingActivity
import io.obdavia.guarantee_plus.ui.GuaranteePlusActivity
import io.obdavia.help.ui.activity.ZendeskHelpCenterActivity
import io.obdavia.matter.ui.activity.MatterConfigurationActivity
import io.obdavia.matter.viewmodel.MatterConfigurationActivityViewModel
import io.obdavia.mqtt.ui.activity.MQTTSetupActivity
import io.obdavia.push.PushMainActivity
import io.obdavia.reset.ResetLauncher
import io.obdavia.securitypin.set.SetSecurityPinActivity
import io.obdavia.securitypin.set.viewmodel.SetSecurityPinActivityViewModel
import io.obdavia.shs.ui.activity.SmartHostingSubscriptionActivity
import io.obdavia.shs.viewmodel.SmartHostingSubscriptionActivityViewModel
import io.obdavia.smartlock.wifi.ui.activity.SmartlockWifiConfigurationActivity
import io.obdavia.ui.activity.general.SelectKnobStateActivity
import io.obdavia.ui.fragment.AskSecurityPinDialogFragment
import io.obdavia.ui.fragment.BaseSettingsFragment
import io.obdavia.ui.fragment.DeviceLocationPickerFragment
import io.obdavia.ui.fragment.PinRequestFragment
import io.obdavia.ui.fragment.keyturner.KeyturnerAutoLockDurationFragment
import io.obdavia.ui.fragment.keyturner.KeyturnerLockPathAdvancedFragment
import io.obdavia.ui.fragment.keyturner.KeyturnerTimeControlListFragment
import io.obdavia.ui.fragment.keyturner.SmartLockTimeControlEditFragment
import io.obdavia.viewmodel.SmartlockAdminSettingsActivityViewModel
import io.obdavia.viewmodel.SmartlockAdminSettingsActivityViewModel.Destination
import io.obdavia.web.NukiWebActivity
import org.apache.log4j.Logger
import org.apache.log4j.TaggedLogger

/**
 * Implements the callback interfaces of the hosted fragments, so those screens can reach the
 * activity for title changes, security PIN prompts, adding and editing time control entries, and
 * toolbar help visibility.
 */
class SmartLockAdminSettingsActivity : HiltBaseSettingsActivity(), TextChangeListener,
    PinRequestFragment.SecurityPinRequester, KeyturnerTimeControlListFragment.Callback,
    AdminSettingsCallbacks, BaseSettingsFragment.SettingsCallback {
    private val logger: Logger = TaggedLogger.getLogger(SmartLockAdminSettingsActivity::class.java, "ui")

    /**
     * Holds the state shared by every handler below: lockValue, pinValue and authorization. It
     * must be filled in onCreate before any navigation event or graph setup reads it.
     */
    private val viewModel: SmartlockAdminSettingsActivityViewModel by viewModels()

    /**
     * Article opened by the help menu item. It stays 0 until a screen calls setHelpVisibility.
     */
    private var helpArticleId: Long = 0L
    /**
     * Kept as fields so onCreateOptionsMenu can apply them if a screen set them before the menu
     * was built.
     */
    private var helpMenuVisible: Boolean = false
    private var privacyMenuVisible: Boolean = false
    /**
     * String resource ids for the privacy dialog. 0 means not set, and the privacy item opens
     * nothing unless both this and the title are non-zero.
     */
    private var privacyDialogText: Int = 0
    private var privacyDialogTitle: Int = 0

    /**
     * Null until onCreate inflates the layout.
     */
    private var _binding: ActivitySmartlockAdminSettingsBinding? = null

    /**
     * Kept so later visibility changes reach the built menu. While it is null, setHelpVisibility
     * and updatePrivacyMenu only store their flags.
     */
    private var menu: Menu? = null

    val binding: ActivitySmartlockAdminSettingsBinding
        get() {
            // Throws NullPointerException if read before onCreate assigns _binding, so any toolbar
            // access must come after inflation.
            return _binding!!
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (intent == null || !intent.hasExtra("nukiId")) {
            finish()
        }
        // Both extras are read with 0 as the default for a missing key.
        val nukiId = intent.getIntExtra("nukiId", 0)
        val pin = intent.getIntExtra("securityPin", 0)
        // Lock and PIN go into the view model before the observer and graph are set up, because
        // the start destination and every open helper read them from there.
        viewModel.selectLockValue(nukiId)
        viewModel.pinValue = pin

        // Bound to this activity's lifecycle, so navigation events are handled only while it is
        // active.
        viewModel.navigationEvents.observe(this, ::onNavigationDestinationChange)

        _binding = ActivitySmartlockAdminSettingsBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // The value of viewModel.titleResId is used directly as the graph's start destination id.
        val editProfileStartDestination = viewModel.titleResId
        val graphId = R.navigation.nav_smartlock_admin
        // Looking up the NavController by view id only works after setContentView, which is why
        // this follows it.
        val navController = this.findNavController(R.id.nav_host_fragment_container)
        val navInflater = navController.navInflater


        // The graph is inflated by hand so its start destination can be changed before it is
        // assigned. Assigning it then shows that start destination.
        val graph = navInflater.inflate(graphId)
        graph.setStartDestination(editProfileStartDestination)
        navController.graph = graph
        setupToolbar()
    }

    /**
     * Registered as a property initializer, so registration happens at construction, before the
     * activity starts, as the result API requires. Only RESULT_OK is handled. A missing "pin"
     * extra gives 0 through the getIntExtra default, and missing data gives 0 through the elvis
     * operator.
     */
    private val securityPinLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { activityResult ->
            if (activityResult.resultCode == Activity.RESULT_OK) {
                val pin = activityResult.data?.getIntExtra("pin", 0)
                viewModel.updatePin(pin ?: 0)
            }
        }

    /**
     * Applies the stored visibility flags, because screens may have called setHelpVisibility or
     * updatePrivacyMenu before this menu existed.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_help_button, menu)
        this.menu = menu
        menu.findItem(R.id.helpButton).setVisible(helpMenuVisible)
        menu.findItem(R.id.privacyButton).isVisible = privacyMenuVisible
        return true
    }

    /**
     * Home goes back, help opens helpArticleId, and privacy shows the dialog. All three report the
     * click as consumed. Other items go to the superclass.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean = when (item.itemId) {
        android.R.id.home -> {
            onBackPressed()
            true
        }
        R.id.helpButton -> {
            ZendeskHelpCenterActivity.launchArticle(this, helpArticleId, true)
            true
        }
        R.id.privacyButton -> {

            // With text 0 or title 0, nothing opens, yet the click still returns true.
            if (privacyDialogText != 0 && privacyDialogTitle != 0) {
                val privacyDialog = DataPrivacyDialog.create(privacyDialogText, privacyDialogTitle)
                privacyDialog.show(supportFragmentManager, "dataAndPrivacy")
            }
            true
        }
        else -> super.onOptionsItemSelected(item)
    }

    /**
     * The toolbar must become the support action bar before setTitle, and later onTextChanged2 or
     * updateHeader calls can replace this title.
     */
    private fun setupToolbar() {
        setSupportActionBar(binding.appBar.toolbar)
        supportActionBar?.apply {
            setDisplayHomeAsUpEnabled(true)
            setDisplayShowHomeEnabled(true)
        }
        setTitle(R.string.smartlock_admin_settings_title)
    }

    /**
     * Exposes the toolbar so hosted screens can reach it.
     */
    fun getToolbarView(): View = binding.appBar.toolbar

    fun setProgressVisible(visible: Boolean) {

    }

    /**
     * Several destinations share a helper and differ only in argument. CALIBRATION_DONE and
     * CALIBRATION_DONE_ADMIN pass false and true to handleCalibrationDone. DOOR_SENSOR and
     * CALIBRATION_DONE_DS_CHOICE_OTHER pass ADMINISTRATION and OTHER as origins. FIRMWARE_UPDATE
     * and CALIBRATION_FW_TOO_OLD pass different firmware origins.
     */
    private fun onNavigationDestinationChange(navigationDestination: Destination) {
        when (navigationDestination) {
            Destination.LOCATION_PICKER -> openLocationPicker()
            Destination.DOOR_FITTING -> openKnobState()
            Destination.AUTO_LOCK -> openAutoLockDuration()
            Destination.NIGHT_MODE -> openNightMode()
            Destination.WIFI -> openSmartlockWifi()
            Destination.CALIBRATION -> openCalibration()
            Destination.CALIBRATION_DONE -> handleCalibrationDone(false)
            Destination.CALIBRATION_DONE_ADMIN -> handleCalibrationDone(true)
            Destination.CALIBRATION_FW_TOO_OLD -> {
                openFirmwareUpdate(FirmwareUpdateActivity.Origin.CALIBRATION_FW_TOO_OLD)
            }
            Destination.CALIBRATION_DONE_DS_CHOICE_OTHER -> openManageDoorSensor(
                ManageDoorSensorActivity.Origin.OTHER
            )
            Destination.CALIBRATION_DONE_DS_CHOICE_ADMIN -> openAdminDoorSensor()
            Destination.CHECKLIST -> openChecklist()
            Destination.NUKI_WEB -> openNukiWeb()
            Destination.PUSH_SETTINGS -> openPushSettings()
            Destination.BATTERY_TYPE -> openBatteryType()
            Destination.BATTERY_DETAIL_SETTINGS -> openBatteryDetail()
            Destination.TIME_CONTROL -> openTimeControl()
            Destination.OPTIMIZE_LOCK_PATH -> openOptimizeLockPath()
            Destination.LOCK_PATH_ADVANCED -> openLockPathAdvanced()
            Destination.DOOR_SENSOR -> openManageDoorSensor(ManageDoorSensorActivity.Origin.ADMINISTRATION)
            Destination.EXTERNAL_DOOR_SENSOR -> openExternalDoorSensor()
            Destination.BRIDGE -> openBridgeSetup()
            Destination.MATTER -> openMatter()
            Destination.ALEXA -> openAlexaLink()
            Destination.GOOGLE_HOME -> openGoogleHome()
            Destination.MQTT -> openMqttSetup()
            Destination.GUARANTEE_PLUS -> openGuaranteePlus()
            Destination.SMART_HOSTING_SUBSCRIPTION -> openSmartHostingSubscription()
            Destination.FIRMWARE_UPDATE -> openFirmwareUpdate(FirmwareUpdateActivity.Origin.OTHER)
            Destination.DATA_MIGRATION -> openDataMigration()
            Destination.SECURITY_PIN -> openSecurityPinIntent()
            Destination.FACTORY_RESET_OPTIONS -> openFactoryResetOptions()
            Destination.FACTORY_RESET -> startFactoryReset()
            Destination.DATA_REPORT -> openDataReport()
            else -> {
                // Any Destination not listed above only shows a short toast naming the value; no
                // navigation happens.
                Toast.makeText(
                    this,
                    "$navigationDestination not implemented yet ",
                    Toast.LENGTH_SHORT
                ).show()
            }
        }
    }

    /**
     * The fragment at index 0 of the nav host's child fragment list, which serves as the target of
     * the security PIN dialogs so their result reaches that screen.
     */
    private val navHostChildFragment: Fragment?
        get() = supportFragmentManager.findFragmentById(R.id.nav_host_fragment_container)
            ?.childFragmentManager?.fragments?.get(0)

    /**
     * Goes to the administration screen only when Authorization2.create yields
     * ModernPairedAuthorization and authorization.isCalibrated is true. Every other case falls
     * through to popping the back stack. For example, a modern pairing that is not yet calibrated
     * pops back instead.
     */
    private fun handleCalibrationDone(openAdminDsFragment: Boolean) {
        when (Authorization2.create(viewModel.authorization)) {
            is Authorization2.ModernPairedAuthorization -> {

                if (viewModel.authorization.isCalibrated) {

                    navigateToAdminFragment(openAdminDsFragment)
                    return
                }
            }
            else -> {
            }
        }
        // popBackStack returns false when there is nothing to pop, as at the start destination,
        // and then the whole activity finishes.
        val popped = findNavController(R.id.nav_host_fragment_container).popBackStack()
        if (!popped) {
            finish()
        }
    }

    private fun openAutoLockDuration() {
        findNavController(R.id.nav_host_fragment_container).navigate(
            R.id.action_openAutoLockDurationFragment, KeyturnerAutoLockDurationFragment
                .createArguments(viewModel.lockValue, viewModel.pinValue)
        )
    }

    private fun openDataReport() {
        startActivity(
            DataReportActivity.createIntent(
                this,
                viewModel.lockValue,
                viewModel.pinValue
            )
        )
    }

    /**
     * The flag is stored under "isOriginAdmin" next to the lock id and PIN; handleCalibrationDone
     * passes true for CALIBRATION_DONE_ADMIN.
     */
    private fun navigateToAdminFragment(viaEinlernungProcess: Boolean) {
        val bundle = Bundle().apply {
            putInt("nuki_id", viewModel.lockValue)
            putInt("security_pin", viewModel.pinValue)
            putBoolean("isOriginAdmin", viaEinlernungProcess)
        }
        this.findNavController(R.id.nav_host_fragment_container)
            .navigate(R.id.SmartlockAdministrationFragment, bundle)
    }

    /**
     * The bundle is built by SmartLockTimeControlEditFragment.createArguments in onAddTimeControl
     * and onEditTimeControl.
     */
    private fun openTimeControlFragment(bundle: Bundle) {
        findNavController(R.id.nav_host_fragment_container).navigate(R.id.action_openTimeControlEdit, bundle)
    }

    /**
     * ResetLauncher receives the request code, lock id, device type from the authorization, PIN
     * and transition. FACTORY_RESET_OPTIONS only opens the in-graph options screen, while this
     * starts the launcher.
     */
    private fun startFactoryReset() {
        val requestCode = 1337
        val resetLauncher = ResetLauncher()
        resetLauncher.checkLocationThenLaunch(
            this,
            requestCode,
            viewModel.lockValue,
            viewModel.authorization.deviceType,
            viewModel.pinValue,
            BaseActivity.TransitionAnimation.ENTER_FROM_RIGHT_EXIT_TO_LEFT
        )
    }

    /**
     * The origin tells the firmware screen which path led there: CALIBRATION_FW_TOO_OLD from
     * calibration, OTHER from the settings entry.
     */
    private fun openFirmwareUpdate(origin: FirmwareUpdateActivity.Origin) {
        startActivity(
            FirmwareUpdateActivity.createIntentWithTransition(
                this,
                viewModel.lockValue,
                viewModel.pinValue,
                origin,
                BaseActivity.TransitionAnimation.ENTER_FROM_RIGHT_EXIT_TO_LEFT
            )
        )
    }

    /**
     * Navigates straight to a destination id rather than an action, with arguments from
     * DeviceLocationPickerFragment.newArguments.
     */
    private fun openLocationPicker() {
        findNavController(R.id.nav_host_fragment_container).navigate(
            R.id.SelectDeviceLocationFragment,
            DeviceLocationPickerFragment.newArguments(
                viewModel.lockValue,
                viewModel.pinValue,
                false,
                true
            )
        )
    }

    private fun openOptimizeLockPath() {
        findNavController(R.id.nav_host_fragment_container).navigate(R.id.action_openLockPathOptimization)
    }

    /**
     * Gets the lock id but not the PIN, plus an ADMIN_SETTINGS utm origin.
     */
    private fun openBridgeSetup() {
        startActivity(
            BridgeSetupActivity.newIntentWithNukiId(
                context = this,
                origin = 8,
                nukiId = viewModel.lockValue,
                transitionAnimation = BaseActivity.TransitionAnimation.ENTER_FROM_RIGHT_EXIT_TO_LEFT,
                utmOrigin = BridgeViewModel.BridgeUtmOrigin.ADMIN_SETTINGS
            )
        )
    }

    private fun openNightMode() {
        findNavController(R.id.nav_host_fragment_container).navigate(R.id.action_openNightModeFragment)
    }

    private fun openNukiWeb() {
        startActivity(
            NukiWebActivity.createIntentWithTransition(
                this,
                viewModel.lockValue,
                viewModel.pinValue,
                0,
                BaseActivity.TransitionAnimation.ENTER_FROM_RIGHT_EXIT_TO_LEFT
            )
        )
    }

    private fun openPushSettings() {
        startActivity(
            PushMainActivity.createIntent(
                this,
                viewModel.lockValue,
                viewModel.pinValue,
                BaseActivity.TransitionAnimation.ENTER_FROM_RIGHT_EXIT_TO_LEFT
            )
        )
    }

    /**
     * Only the lock id is passed, with SERVICES as source. The PIN is not handed over.
     */
    private fun openSmartHostingSubscription() {
        SmartHostingSubscriptionActivity.start(
            context = this,
            nukiId = viewModel.lockValue,
            origin = SmartHostingSubscriptionActivityViewModel.Source.SERVICES,
            transitionAnimation = BaseActivity.TransitionAnimation.ENTER_FROM_RIGHT_EXIT_TO_LEFT
        )
    }

    /**
     * Hides the help item before showing the time control list. A later screen must call
     * setHelpVisibility again to bring it back.
     */
    private fun openTimeControl() {
        setHelpVisibility(false)
        findNavController(R.id.nav_host_fragment_container).navigate(R.id.action_openTimeControl)
    }

    /**
     * The nukiId and securityPin parameters are not used; the arguments come from the view model.
     * A null entry is passed here, while onEditTimeControl passes the chosen entry.
     */
    override fun onAddTimeControl(nukiId: Int, securityPin: Int) {
        openTimeControlFragment(
            SmartLockTimeControlEditFragment.createArguments(
                viewModel.lockValue,
                viewModel.pinValue,
                null
            )
        )
    }

    /**
     * Same as onAddTimeControl, but passes the chosen entry instead of null.
     */
    override fun onEditTimeControl(nukiId: Int, securityPin: Int, entry: TimeControlEntry) {
        openTimeControlFragment(
            SmartLockTimeControlEditFragment.createArguments(
                viewModel.lockValue,
                viewModel.pinValue,
                entry
            )
        )
    }

    override fun startSecurityPin(
        auth: Authorization,
        requestCode: Int,
        requestIdentifier: Int,
    ) {
        // The dialog is built with false for its last argument, whereas askNewSecurityPin passes
        // true.
        val fragment = supportFragmentManager.findFragmentById(R.id.nav_host_fragment_container)
        val dialog = AskSecurityPinDialogFragment.newInstance(
            auth,
            requestIdentifier,
            false
        )
        // The request code is set on the target child screen, so the dialog's result reaches that
        // screen rather than this activity.
        dialog.setTargetFragment(navHostChildFragment, requestCode)
        // Shown on the nav host's child fragment manager. The non-null assertion throws if the nav
        // host fragment is not found.
        fragment!!.childFragmentManager.let {
            dialog.show(
                it,
                "askSecurityPin"
            )
        }
    }

    /** The settings screens ask for the security PIN under this name: the same dialog as startSecurityPin. */
    override fun askSecurityPin(nuki: Authorization, requestCodeResult: Int, requestId: Int) =
        startSecurityPin(nuki, requestCodeResult, requestId)

    /** As askSecurityPin, with the dialog asking for a new PIN. */
    override fun askNewSecurityPin(nuki: Authorization, requestCodeResult: Int, requestId: Int) {
        // Same display path as startSecurityPin, except the dialog is created with true.
        val dialog = AskSecurityPinDialogFragment.newInstance(nuki, requestId, true)
        dialog.setTargetFragment(navHostChildFragment, requestCodeResult)
        dialog.show(supportFragmentManager.findFragmentById(R.id.nav_host_fragment_container)!!.childFragmentManager, "askSecurityPin")
    }

    /**
     * An in-graph screen, unlike BATTERY_DETAIL_SETTINGS, which starts a separate activity.
     */
    private fun openBatteryType() {
        findNavController(R.id.nav_host_fragment_container)
            .navigate(R.id.action_openBatteryTypeFragmentFromSmartlockGraph)
    }

    private fun openBatteryDetail() {
        // This builder takes the PIN as a String, so the Int is converted here.
        startActivity(
            BatteryDetailActivity.buildIntent(
                this,
                viewModel.lockValue,
                viewModel.pinValue.toString()
            )
        )
    }

    /**
     * Only the lock id is passed; the calibration screen gets no PIN.
     */
    private fun openCalibration() {
        startActivity(
            CalibrationActivity.createIntent(
                this,
                viewModel.lockValue
            )
        )
    }

    /**
     * Lets hosted screens replace the toolbar title set in setupToolbar.
     */
    override fun onTextChanged2(title: CharSequence) {
        setTitle(title)
    }

    private fun openChecklist() {
        startActivity(
            ChecklistActivity.createIntent(
                this, viewModel.lockValue,
                viewModel.pinValue
            )
        )
    }

    private fun openDataMigration() {
        startActivity(
            DataMigrationActivity.createIntent(
                this, viewModel.lockValue,
                viewModel.pinValue,
                BaseActivity.TransitionAnimation.ENTER_FROM_RIGHT_EXIT_TO_LEFT
            )
        )
    }

    private fun openManageDoorSensor(origin: ManageDoorSensorActivity.Origin) {
        startActivity(
            ManageDoorSensorActivity.createOriginIntent(
                this, viewModel.lockValue,
                viewModel.pinValue,
                origin,
                BaseActivity.TransitionAnimation.ENTER_FROM_RIGHT_EXIT_TO_LEFT
            )
        )
    }

    /**
     * Used after calibration for the admin choice. It builds the calibrate intent, while
     * openManageDoorSensor builds an origin intent.
     */
    private fun openAdminDoorSensor() {
        startActivity(
            ManageDoorSensorActivity.createCalibrateIntent(
                this, viewModel.lockValue,
                viewModel.pinValue,
                BaseActivity.TransitionAnimation.ENTER_FROM_RIGHT_EXIT_TO_LEFT
            )
        )
    }

    private fun openExternalDoorSensor() {
        startActivity(
            ExternalDoorSensorActivity.createFullIntent(
                this,
                false,
                viewModel.lockValue,
                viewModel.pinValue,
                DoorSensorViewModel.WebShopSource.ADMIN_SETTINGS,
                BaseActivity.TransitionAnimation.ENTER_FROM_RIGHT_EXIT_TO_LEFT
            )
        )
    }

    private fun openFactoryResetOptions() {
        findNavController(R.id.nav_host_fragment_container).navigate(R.id.action_openFactoryResetOptions)

    }

    /**
     * Starts with only a transition; no lock id or PIN is handed over.
     */
    private fun openGoogleHome() {
        startActivity(
            GoogleHomeLinkingActivity.createIntent(
                this,
                BaseActivity.TransitionAnimation.ENTER_FROM_RIGHT_EXIT_TO_LEFT
            )
        )
    }

    private fun openGuaranteePlus() {
        GuaranteePlusActivity.launch(
            activity = this,
            nukiId = viewModel.lockValue,
            pin = viewModel.pinValue,
            transition = BaseActivity.TransitionAnimation.ENTER_FROM_RIGHT_EXIT_TO_LEFT
        )
    }

    private fun openKnobState() {
        SelectKnobStateActivity.start(
            context = this,
            nukiId = viewModel.lockValue,
            securityPin = viewModel.pinValue,
            transitionAnimation = BaseActivity.TransitionAnimation.ENTER_FROM_RIGHT_EXIT_TO_LEFT
        )
    }

    /**
     * True when the authorization supports any one of the three features. For example, supporting
     * only auto lock duration gives true, and supporting none gives false.
     */
    private fun openLockPathAdvanced() {
        val showAutoLockDuration = viewModel.authorization.supportsLockPath() ||
                viewModel.authorization.supportsAutoLockDuration() ||
                viewModel.authorization.supportsAdvancedCalibration()
        findNavController(R.id.nav_host_fragment_container).navigate(
            R.id.action_open_lock_path_advanced,
            KeyturnerLockPathAdvancedFragment.createArguments(
                viewModel.lockValue,
                viewModel.pinValue,
                true,
                false
            ).apply { putBoolean("showAutoLockDuration", showAutoLockDuration) }
        )
    }

    private fun openAlexaLink() {
        startActivity(
            AlexaLinkActivity.createIntent(
                this,
                viewModel.lockValue, viewModel.pinValue,
                BaseActivity.TransitionAnimation.ENTER_FROM_RIGHT_EXIT_TO_LEFT
            )
        )
    }

    private fun openMatter() {
        startActivity(
            MatterConfigurationActivity.createIntentWithPin(
                this,
                viewModel.lockValue, viewModel.pinValue,
                BaseActivity.TransitionAnimation.ENTER_FROM_RIGHT_EXIT_TO_LEFT,
                MatterConfigurationActivityViewModel.FlowOrigin.DEFAULT
            )
        )
    }

    private fun openMqttSetup() {
        startActivity(
            MQTTSetupActivity.createIntent(
                this,
                viewModel.lockValue,
                viewModel.pinValue,
                BaseActivity.TransitionAnimation.ENTER_FROM_RIGHT_EXIT_TO_LEFT
            )
        )
    }

    private fun openSmartlockWifi() {
        SmartlockWifiConfigurationActivity.startFromContext(
            this,
            viewModel.lockValue,
            viewModel.pinValue,
            transitionAnimation = BaseActivity.TransitionAnimation.ENTER_FROM_RIGHT_EXIT_TO_LEFT
        )
    }

    /**
     * Stores the flag and article id for the next menu build or help click, and updates the item
     * at once if the menu already exists.
     */
    override fun setHelpVisibility(visible: Boolean, helpArticleId: Long) {
        helpMenuVisible = visible
        val menuItem = menu?.findItem(R.id.helpButton)
        menuItem?.isVisible = helpMenuVisible
        this.helpArticleId = helpArticleId
    }

    /**
     * Shows or hides the privacy item and stores the dialog ids it opens. A click shows a dialog
     * only when both ids are non-zero.
     */
    fun updatePrivacyMenu(
        visible: Boolean,
        privacyDialogText: Int,
        privacyDialogTitle: Int,
    ) {
        val menuItem = menu?.findItem(R.id.privacyButton)
        privacyMenuVisible = visible
        menuItem?.isVisible = visible
        this.privacyDialogTitle = privacyDialogTitle
        this.privacyDialogText = privacyDialogText
    }

    /**
     * Returns false when there is no current destination or it has no label. Otherwise it calls
     * navigateUp, which really moves up, and returns whether that moved.
     */
    fun canPopBackStack(): Boolean {
        val label = findNavController(R.id.nav_host_fragment_container).currentDestination?.label
        if (label != null) {
            return findNavController(R.id.nav_host_fragment_container).navigateUp()
        }
        return false
    }

    companion object {
        /**
         * The extra keys must match those read in onCreate, which finishes when "nukiId" is
         * missing.
         */
        fun start(context: Context, nukiId: Int, securityPin: Int) {
            val intent = Intent(context, SmartLockAdminSettingsActivity::class.java)
            intent.putExtra("nukiId", nukiId)
            intent.putExtra("securityPin", securityPin)
            context.startActivity(intent)
        }
    }

    private fun openSecurityPinIntent() {
        // Takes the id from authorization.nukiId rather than lockValue.
        val intent = SetSecurityPinActivity.newIntent(
            this,
            viewModel.authorization.nukiId,
            viewModel.pinValue,
            BaseActivity.TransitionAnimation.ENTER_FROM_RIGHT_EXIT_TO_LEFT,
            SetSecurityPinActivityViewModel.PinOrigin.ADMIN_SETTINGS
        )
        // Launched through securityPinLauncher, so a RESULT_OK carrying a new pin updates the view
        // model's PIN.
        securityPinLauncher.launch(intent)
    }

    /**
     * The header of the shown settings screen, on the toolbar: a visible header replaces the
     * toolbar title with its own and shows its subtitle; otherwise the subtitle is cleared.
     */
    fun updateHeader(visible: Boolean, title: String?, subtitle: String?) {
        supportActionBar?.apply {
            if (visible) {
                // A null title keeps the current toolbar title, while the subtitle is still set,
                // even to null.
                title?.let { setTitle(it) }
                setSubtitle(subtitle)
            } else {
                setSubtitle(null)
            }
        }
    }
}
