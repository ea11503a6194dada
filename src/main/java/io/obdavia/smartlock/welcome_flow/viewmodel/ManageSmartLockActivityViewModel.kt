/*
 * Drives the smart lock welcome flow: it holds the chosen device type, its authorization, PIN,
 * name, location and setup flow, and reports progress as one-shot events (navigation, calibration
 * requests, permission dialog) and permission states as LiveData. Decision methods read the model
 * that Authorization2.create builds from the authorization or device type, plus
 * firmwareUpdateState and stored backups, and post a NavAction through navigate. setDeviceType
 * loads the authorization from AuthorizationStore, which seeds the PIN. The PIN length depends on
 * that authorization, so the device type should be set before setPin or updatePinValue. Opening
 * the name step also starts a timed mDNS scan whose vendors are read after the Matter hub flow.
 */
package io.obdavia.smartlock.welcome_flow.viewmodel

import io.obdavia.SessionKey
import android.app.Activity
import androidx.lifecycle.LiveData
import androidx.lifecycle.viewModelScope
import io.obdavia.AuthorizationStore
import io.obdavia.BackupMatcher
import io.obdavia.BackupRepository
import io.obdavia.BaseViewModel
import io.obdavia.Analytics
import io.obdavia.Authorization
import io.obdavia.CalibrationRequest
import io.obdavia.DeviceTypes
import io.obdavia.Authorization2
import io.obdavia.FirmwareUpdateState
import io.obdavia.LongPin
import io.obdavia.MdnsVendorScanner
import io.obdavia.R
import io.obdavia.SectionTag
import io.obdavia.ShortPin
import io.obdavia.SingleLiveEvent
import io.obdavia.MutableLiveData2
import io.obdavia.smartlock.welcome_flow.viewmodel.ManageSmartLockActivityViewModel.FlowStep.*
import io.obdavia.smartlock.welcome_flow.viewmodel.ManageSmartLockActivityViewModel.NavAction.*
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull
import java.util.concurrent.CopyOnWriteArrayList
import org.apache.log4j.Logger
import org.apache.log4j.TaggedLogger

class ManageSmartLockActivityViewModel(
    private val ioDispatcher: CoroutineDispatcher,
    private val backupDao: BackupRepository,
    val firmwareUpdateState: FirmwareUpdateState,
    private val mdnsVendorScanner: MdnsVendorScanner,
) : BaseViewModel() {

    private val logger: Logger = TaggedLogger.getLogger(ManageSmartLockActivityViewModel::class.java, "ui")

    /**
     * Stays 0 until setDeviceType is called; because setDeviceType ignores an unchanged value, a
     * first call with 0 loads no authorization.
     */
    private var deviceType: Int = 0

    /**
     * navigate posts to this event, and openCalibration calls navigate from a coroutine on
     * ioDispatcher.
     */
    private val navigationEvents: SingleLiveEvent<NavAction> = SingleLiveEvent()

    fun getNavigationEvents(): SingleLiveEvent<NavAction> = navigationEvents

    /**
     * Null until updateAuthorization runs; the is-checks return false and getNukiId returns 0
     * while it is null.
     */
    private val authorizationState = MutableLiveData2<Authorization?>()

    fun getAuthorizationState(): LiveData<Authorization?> = authorizationState

    private var permissionRequests: SingleLiveEvent<PermissionType> = SingleLiveEvent()

    var unitEvents: SingleLiveEvent<Any> = SingleLiveEvent()
        private set

    private val showPermissionDialog: SingleLiveEvent<Boolean> = SingleLiveEvent()

    /**
     * 0 means no PIN yet: updateAuthorization copies the authorization's pinValue only while this
     * is still 0.
     */
    private var pinValue: Int = 0

    /**
     * Null until setPin or updatePinValue runs with an authorization present; openCalibration
     * sends it as it is, null included.
     */
    private var pin: SessionKey? = null

    private var deviceName: String = ""

    private var location: Pair<Float, Float> = Pair(0f, 0f)

    /**
     * Picks the start destination (getSetupTitle), whether backups are offered, and the reset-only
     * branches.
     */
    private var setupFlow: FlowStep = DEFAULT_SETUP_FLOW

    /**
     * Copy-on-write because the scan coroutine adds vendors on ioDispatcher while the returned
     * list can be read elsewhere; it is cleared at each scan start and after a successful Matter
     * hub flow.
     */
    private val discoveredVendors = CopyOnWriteArrayList<String>()

    fun getDiscoveredVendors(): CopyOnWriteArrayList<String> = discoveredVendors

    enum class FlowStep {
        DEFAULT_SETUP_FLOW,
        FINISH_INITIALIZATION_FLOW,
        RESET_TO_DEFAULTS_FLOW,
        MOUNTING_INSTRUCTIONS,
        MOUNTING_INSTRUCTIONS_UNIVERSAL_CYLINDER_ULTRA_EU,
        MOUNTING_INSTRUCTIONS_UNIVERSAL_CYLINDER_STANDALONE_EU,
        MOUNTING_INSTRUCTIONS_UNIVERSAL_CYLINDER_ULTRA_CH,
        MOUNTING_INSTRUCTIONS_UNIVERSAL_CYLINDER_STANDALONE_CH,
    }

    /**
     * Every FlowStep except the default, finish-initialization and reset flows; a flow in this
     * list gets no follow-up navigation when the instructions close.
     */
    private val mountingInstructionSteps = listOf(
        MOUNTING_INSTRUCTIONS,
        MOUNTING_INSTRUCTIONS_UNIVERSAL_CYLINDER_ULTRA_EU,
        MOUNTING_INSTRUCTIONS_UNIVERSAL_CYLINDER_STANDALONE_EU,
        MOUNTING_INSTRUCTIONS_UNIVERSAL_CYLINDER_ULTRA_CH,
        MOUNTING_INSTRUCTIONS_UNIVERSAL_CYLINDER_STANDALONE_CH
    )

    /**
     * Once true, isBackupAllowed follows the analytics feature flag instead of the setup flow.
     */
    private var hasRestoredBackup = false

    /**
     * Whether the mounting instructions have already been closed once.
     */
    private var mountingInstructionsShown = false

    /**
     * Holds the welcome graph's destination or action id navigated to last, compared against
     * R.id.grant_permissions. The value is -1 until one is set.
     */
    private var pendingNavAction: Int = -1

    /**
     * Kept so a new scan can cancel the previous one before clearing the vendor list.
     */
    private var mdnsScanJob: Job? = null

    private var permissionsGranted = MutableLiveData2<Boolean>()
    fun getPermissionsGranted(): LiveData<Boolean> = permissionsGranted

    /**
     * Returns the first missing step in the chain location permission, notifications, Bluetooth; a
     * null state counts as missing. Example: permissions true, notifications null gives
     * enable_notifications_step. With all three granted it returns grant_permissions.
     */
    fun getPermissionStepText(): Int {
        if (permissionsGranted.value != true) return R.id.location_permission
        if (notificationsGranted.value != true) return R.id.enable_notifications_step
        if (bluetoothActivated.value != true) return R.id.activate_bluetooth
        return R.id.grant_permissions
    }

    private var notificationsGranted = MutableLiveData2<Boolean>()
    fun getNotificationsGranted(): LiveData<Boolean> = notificationsGranted

    /**
     * The same chain as getPermissionStepText, starting at notifications; getBluetoothStepText
     * starts at Bluetooth.
     */
    fun getNotificationStepText(): Int {
        if (notificationsGranted.value != true) return R.id.enable_notifications_step
        if (bluetoothActivated.value != true) return R.id.activate_bluetooth
        return R.id.grant_permissions
    }

    private var bluetoothActivated = MutableLiveData2<Boolean>()
    fun getBluetoothActivated(): LiveData<Boolean> = bluetoothActivated

    fun getBluetoothStepText(): Int {
        if (bluetoothActivated.value != true) return R.id.activate_bluetooth
        return R.id.grant_permissions
    }

    fun getCalibrationRequests(): SingleLiveEvent<CalibrationRequest> = calibrationRequests

    private val calibrationRequests: SingleLiveEvent<CalibrationRequest> = SingleLiveEvent()

    fun getShowPermissionDialog(): SingleLiveEvent<Boolean> = showPermissionDialog

    fun getPermissionRequests(): SingleLiveEvent<PermissionType> = permissionRequests

    fun navigate(action: NavAction) {
        logger.info("navigate called with action $action")
        navigationEvents.postValue(action)
    }

    fun getPinValue(): Int = pinValue

    /** The id of the smart lock being set up; 0 before its authorization is known. */
    fun getNukiId(): Int = authorizationState.value?.nukiId ?: 0

    fun getDeviceName(): String = deviceName

    fun getDeviceType(): Int = deviceType

    fun getLocation(): Pair<Float, Float> = location

    fun getSetupFlow(): FlowStep = setupFlow

    /**
     * True only when an authorization is set and its model is a RegionalAuthorization;
     * isSmartLockAuthorizationPresent computes the same.
     */
    fun isSmartLockAuthorization() = authorizationState.value?.let {
        Authorization2.create(it) is Authorization2.RegionalAuthorization
    } ?: false

    fun isSmartLockAuthorizationPresent(): Boolean = authorizationState.value?.let {
        Authorization2.create(it) is Authorization2.RegionalAuthorization
    } ?: false

    /**
     * The welcome graph's start destination for the setup flow: both the finish-initialization and the
     * reset flows start on the devices in range (the pairing scan), the mounting-instruction flows on the
     * mounting flow, and every other flow on the onboarding choice.
     */
    fun getSetupTitle(): Int {
        if (setupFlow == FINISH_INITIALIZATION_FLOW || setupFlow == RESET_TO_DEFAULTS_FLOW) {
            return R.id.smartLockPairingFragment
        }

        return if(mountingInstructionSteps.contains(setupFlow)) R.id.smartLockMountingFlowFragment
        else R.id.smartLockInitialChoiceFragment
    }

    /**
     * Assigns value directly, so the getters see the new states as soon as this returns, unlike
     * the mark and set methods, which post.
     */
    fun updatePermissionStates(
        isBluetoothActivated: Boolean,
        hasRequiredNotificationPermissions: Boolean,
        hasRequiredPermissionsAndLocationServices: Boolean,
    ) {
        bluetoothActivated.value = isBluetoothActivated
        permissionsGranted.value = hasRequiredPermissionsAndLocationServices
        notificationsGranted.value = hasRequiredNotificationPermissions
    }

    /**
     * Checked in order: a ModernAuthorization with supportsActions wins, then a
     * DoorSensorAuthorizationAlt in the NORDICS region; a null authorization falls to
     * smart_lock_title.
     */
    fun getAuthorizationTitle(): Int {
        val model = authorizationState.value?.let { Authorization2.create(it) }
        return when {
            model is Authorization2.ModernAuthorization && model.supportsActions -> R.id.add_keypad_step_4
            model is Authorization2.DoorSensorAuthorizationAlt &&
                    model.region == Authorization2.RegionalAuthorization.Region.NORDICS -> R.id.smart_lock_title_nordics
            else -> R.id.smart_lock_title
        }
    }

    fun isKeypadAuthorization() = authorizationState.value?.let {
        Authorization2.create(it) is Authorization2.ModernPairedAuthorization
    } ?: false

    fun isResetToDefaultsFlow() = setupFlow == RESET_TO_DEFAULTS_FLOW

    /**
     * An already initialized lock skips setup. Otherwise the choice uses the model built from
     * deviceType, not from the authorization, so setDeviceType must have run first.
     */
    fun decideInitialStep() {
        val isInitialized = authorizationState.value?.isInitialized() == true
        if (isInitialized) {
            navigate(PAIRED_SUCCESSFULLY_ALREADY_INITIALIZED)
            return
        }

        val shouldShowMountingInstructions = Authorization2.create(deviceType) is Authorization2.DoorSensorBaseAuthorization

        if (shouldShowMountingInstructions) {
            navigate(SHOW_MOUNTING_INSTRUCTIONS)
        } else {
            navigate(FIRMWARE_UPDATE)
        }
    }

    /**
     * Results other than RESULT_OK change nothing, and the vendor list is kept.
     */
    fun onMatterHubFlowResult(matterHubFlowResult: Int) {
        if (matterHubFlowResult == Activity.RESULT_OK) {
            discoveredVendors.clear()
            navigate(NavAction.MATTER_HUBS_DISCOVERED_FLOW_FINISHED)
        }
    }

    fun markNotificationsGranted() {
        notificationsGranted.postValue(true)
    }

    /**
     * The dialog is hidden only when the last navigation target is grant_permissions and force is
     * false. Example: with pendingNavAction still -1 it posts true.
     */
    fun updatePermissionDialog(force: Boolean = false) {
        if (pendingNavAction == R.id.grant_permissions && !force) {
            showPermissionDialog.postValue(false)
            return
        }
        showPermissionDialog.postValue(true)
    }

    /**
     * Any result other than RESULT_OK posts true to the permission dialog; RESULT_OK posts
     * nothing.
     */
    fun onCalibrationResult(calibrationResult: Int) {
        if (calibrationResult == Activity.RESULT_OK) {
            isResetToDefaultsFlow()
            return
        }
        showPermissionDialog.postValue(true)
    }

    fun markPermissionsGranted() {
        permissionsGranted.postValue(true)
    }

    /**
     * The request captures deviceType and pin as they are at launch. After 500 ms the flow moves
     * to CALIBRATION_SUCCESSFUL in the reset flow, otherwise to AUTO_UNLOCK_INTRO_INITIALIZATION.
     */
    fun openCalibration() {
        viewModelScope.launch(ioDispatcher) {
            val calibrationRequest = CalibrationRequest(deviceType, pin)
            getCalibrationRequests().postValue(calibrationRequest)

            delay(500)

            if (isResetToDefaultsFlow()) {
                navigate(NavAction.CALIBRATION_SUCCESSFUL)
            } else {
                navigate(NavAction.AUTO_UNLOCK_INTRO_INITIALIZATION)
            }
        }
    }

    /**
     * The authorization is stored before updatePinValue runs because that method needs it to
     * choose the PIN length. Example: with pinValue already 1234, a new authorization leaves the
     * PIN as it is. A null authorization with pinValue 0 calls updatePinValue(0), which leaves pin
     * untouched.
     */
    fun updateAuthorization(authorization: Authorization?) {
        authorizationState.value = authorization
        if (this.pinValue == 0) {
            this.updatePinValue(authorization?.pinValue ?: 0)
        }
    }

    fun setBluetoothActivated(activated: Boolean) {
        bluetoothActivated.postValue(activated)
    }

    fun setSetupFlow(flow: FlowStep) {
        this.setupFlow = flow
    }

    fun setPendingNavAction(navAction: Int) {
        this.pendingNavAction = navAction
    }

    fun setHasRestoredBackup(hasRestoredBackup: Boolean) {
        this.hasRestoredBackup = hasRestoredBackup
    }

    fun setLocationCoordinates(latitude: Float, longitude: Float) {
        location = Pair(latitude, longitude)
    }

    fun setLocation(location: Pair<Float, Float>) {
        this.location = location
    }

    fun setDeviceName(name: String) {
        this.deviceName = name
    }

    /**
     * The early return stops a repeated value from reloading the authorization, and with it the
     * PIN seeding in updateAuthorization.
     */
    fun setDeviceType(value: Int) {
        if (this.deviceType == value) return
        this.deviceType = value
        updateAuthorization(AuthorizationStore.getById(value))
    }

    /**
     * With an authorization present, updatePinValue replaces the key just stored with a ShortPin
     * or LongPin rebuilt from its numeric value; with none, the given key stays.
     */
    fun setPin(pin: SessionKey) {
        this.pin = pin
        this.updatePinValue(pin.value.toInt())
    }

    /**
     * The number is stored even without an authorization; only the key object needs one, built
     * from the decimal string of value.
     */
    fun updatePinValue(value: Int) {
        this.pinValue = value
        // The calibration request carries the PIN in the length that the device takes.
        authorizationState.value?.let {
            pin = if (!DeviceTypes.hasLongPin(it.deviceType)) {
                ShortPin(value.toString())
            } else {
                LongPin(value.toString())
            }
        }
    }

    fun setDeviceNameField(it: String) {
        deviceName = it
    }

    /**
     * Declared suspend, so callers launch it in viewModelScope. True only for a
     * RegionalAuthorization that either has compatible stored backups or is found among
     * AuthorizationStore.getAll(false); a null authorization searches an empty list.
     */
    suspend fun shouldShowBackup(): Boolean {
        val auth = authorizationState.value
        val matchingFactory = auth?.let { BackupMatcher.findCompatible(it, backupDao.getAllBackups()) } ?: listOf()
        val canShowDirectly = isSmartLockAuthorizationPresent() &&
                (matchingFactory.isNotEmpty() || BackupMatcher.contains(
                    authorizationState.value,
                    AuthorizationStore.getAll(false)
                ))
        return canShowDirectly
    }

    /**
     * Without a restored backup, only the default and finish-initialization flows allow backups.
     */
    fun isBackupAllowed(): Boolean {
        if (hasRestoredBackup) return Analytics.isFeatureEnabled(deviceType, SectionTag.BACKUP)
        return setupFlow == DEFAULT_SETUP_FLOW || setupFlow == FINISH_INITIALIZATION_FLOW
    }

    fun isResetAndSmartLockFlow(): Boolean {
        return isResetToDefaultsFlow() && isKeypadAuthorization()
    }

    /**
     * The navigation is posted before the scan starts, and the scan starts only for Toggleable
     * models.
     */
    fun navigateToSetDeviceName() {
        navigate(SET_DEVICE_NAME)
        startMdnsScanIfThreadCapable()
    }

    /**
     * Models that are not Toggleable return here, leaving any earlier scan and its vendor list
     * untouched.
     */
    fun startMdnsScanIfThreadCapable() {
        val model = authorizationState.value?.let { Authorization2.create(it) }
        if (model !is Authorization2.Toggleable) return

        mdnsScanJob?.cancel()
        discoveredVendors.clear()

        logger.info("Starting mDNS Thread ecosystem scan (20s)")
        mdnsScanJob = viewModelScope.launch(ioDispatcher) {
            // After 20 s the collection stops without an exception, so the summary log below still
            // runs; a flow that completes sooner ends the scan sooner.
            withTimeoutOrNull(20_000) {
                mdnsVendorScanner.discoverVendors(
                    serviceType = "_meshcop._udp",
                    validVendors = MdnsVendorScanner.validVendors
                ).collect { vendor ->
                    if (!discoveredVendors.contains(vendor)) {
                        discoveredVendors.add(vendor)
                        logger.info("Discovered Thread ecosystem vendor via mDNS: $vendor")
                    }
                }
            }
            logger.info("mDNS Thread ecosystem scan finished. Found: $discoveredVendors")
        }
    }

    /**
     * Launched because shouldShowBackup suspends. Mounting instructions come first until
     * getNavActionAfterMountingInstructionClose marks them shown, then backup, then the name step
     * with its scan.
     */
    fun decideStepAfterFirmwareUpdate() {
        viewModelScope.launch {
            if (!mountingInstructionsShown) {
                navigate(SHOW_MOUNTING_INSTRUCTIONS)
            } else if (shouldShowBackup()) {
                navigate(OPEN_BACKUP)
            } else {
                navigateToSetDeviceName()
            }
        }
    }

    /**
     * Returns -1 for mounting-instruction flows without navigating; otherwise it returns 0 at
     * once, and the navigation is posted later from the coroutine.
     */
    fun getNavActionAfterMountingInstructionClose(): Int {
        mountingInstructionsShown = true

        if (mountingInstructionSteps.contains(setupFlow)) return -1

        viewModelScope.launch {
            when {
                // The reset flow goes straight to the name step through navigate, so no mDNS scan
                // starts, unlike navigateToSetDeviceName.
                isResetToDefaultsFlow() -> {
                    navigate(NavAction.SET_DEVICE_NAME)
                }
                // A pending or running firmware update sends door-sensor models to
                // FIRMWARE_UPDATE_GEMINI before any backup check.
                Authorization2.create(deviceType) is Authorization2.DoorSensorBaseAuthorization &&
                        (firmwareUpdateState.isUpdateAvailable || firmwareUpdateState.isUpdateInProgress) -> {
                    navigate(FIRMWARE_UPDATE_GEMINI)
                }
                shouldShowBackup() -> {
                    navigate(OPEN_BACKUP)
                }
                else -> {
                    navigateToSetDeviceName()
                }
            }
        }
        return 0
    }

    /** The welcome flow's steps a screen reports as done. */
    enum class Step { DATA_AND_PRIVACY_READ }

    /** A screen finished its step: the flow moves on from it. */
    fun onStepCompleted(step: Step) {
        when (step) {
            Step.DATA_AND_PRIVACY_READ -> navigate(NavAction.DATA_AND_PRIVACY_READ)
        }
    }

    enum class PermissionType {
        LOCATION_PERMISSION,
        NOTIFICATION_PERMISSION,
    }

    /**
     * navigate is public, so any of these can be posted; the decision methods here post only some
     * of them.
     */
    enum class NavAction {
        START_SETUP,
        DATA_AND_PRIVACY_READ,
        REDEEM_INVITATION,
        SHOW_MOUNTING_INSTRUCTIONS,
        MOUNTING_FLOW_FINISHED,
        MOUNTING_FLOW_FINISHED_RETURN_TO_MAIN,
        MOUNTING_FLOW_CANCELED,
        APP_NAME_SET,
        LOCATION_PERMISSIONS_GRANTED,
        NOTIFICATION_PERMISSIONS_GRANTED,
        BLUETOOTH_ACTIVATED,
        PAIRED_SUCCESSFULLY_ALREADY_INITIALIZED,
        FIRMWARE_UPDATE,
        FIRMWARE_UPDATE_GEMINI,
        SET_DEVICE_NAME,
        OPEN_BACKUP,
        SMART_LOCK_NAME_SET,
        LOCATION_SET,
        LIFT_UP_HANDLE_SELECTED,
        LIFT_UP_HANDLE_INFO_NEXT,
        DOOR_HANDLE_TYPE_CONFIGURED,
        CALIBRATION_FIRMWARE_UPDATE_REQUIRED,
        SETUP_FINISHED,
        AUTO_UNLOCK_INTRO_INITIALIZATION,
        AUTO_UNLOCK_INTRO_FINISHED,
        CALIBRATION_SUCCESSFUL,
        MATTER_HUBS_DISCOVERED_FLOW_FINISHED,
        APP_DEMO,
        CLOSE_WELCOME_FLOW,
    }
}
