/*
 * Backs the auto-unlock wizard's checklist screen by keeping a report model of phone and app
 * conditions: location services and permission, Bluetooth, Wi-Fi, battery saver, battery
 * optimisation, fencing accuracy and expert settings. It refreshes these from Android system
 * services and app preferences, then republishes the whole list as ViewState events through
 * publishStates. The check methods post an ActionEvent asking the screen to request a fix only
 * when a condition is known to be off. The changed callbacks and the reset and enable actions
 * update one field and then republish. setReportModel and the authorization property must be set
 * first, because both are lateinit and the refresh, reset and report paths read them.
 */
package io.obdavia.autounlock.auto_unlock_wizard.viewmodel

import android.bluetooth.BluetoothAdapter
import android.content.Context
import android.location.LocationManager
import android.net.wifi.WifiManager
import android.os.Build
import android.os.PowerManager
import android.provider.Settings

import io.obdavia.App
import io.obdavia.AppContext
import io.obdavia.Authorization
import io.obdavia.AuthorizationStore
import io.obdavia.BaseViewModel
import io.obdavia.DeviceService
import io.reactivex.disposables.CompositeDisposable
import io.obdavia.DoorService
import io.obdavia.EventLiveData
import io.obdavia.ExpertSettingsHelper
import io.obdavia.FenceManager2
import io.obdavia.KeyturnerService
import io.obdavia.MutableLiveData2
import io.obdavia.NukiDeviceApi
import io.obdavia.PermissionUtils
import io.obdavia.autounlock.auto_unlock_wizard.model.AutoUnlockReportModel

import java.io.File

import org.apache.log4j.Logger
import org.apache.log4j.TaggedLogger

class AutoUnlockWizardListViewModel(
    private val keyturnerService: KeyturnerService,
    private val doorService: DoorService,
    private val openerService: NukiDeviceApi,
    private val generalDeviceService: DeviceService
) : BaseViewModel() {

    private val logger: Logger = TaggedLogger.getLogger(AutoUnlockWizardListViewModel::class.java, "ui")

    lateinit var cachedReportModel: AutoUnlockReportModel

    lateinit var authorization: Authorization

    //region framework

    private val disposables = CompositeDisposable()

    fun setReportModel(reportModel: AutoUnlockReportModel) {
        cachedReportModel = reportModel
    }

    override fun onCleared() {
        super<BaseViewModel>.onCleared()

        disposables.dispose()
    }

    //endregion // framework

    val stateLiveData = MutableLiveData2<ViewState>()
    val actionLiveData = EventLiveData<ActionEvent>()
    val reportLiveData = MutableLiveData2<AutoUnlockReportModel>()

    /**
     * The adapter lookup gives null on a device without Bluetooth, which is reported as off. The
     * suppression covers the deprecated getDefaultAdapter call.
     */
    @Suppress("DEPRECATION")
    private fun isBluetoothOn(): Boolean {
        return BluetoothAdapter.getDefaultAdapter()?.isEnabled ?: false
    }

    /**
     * Posts a Bluetooth request only when the cached flag is false; a true flag does nothing.
     */
    fun checkBluetooth() {
        when {
            cachedReportModel.bluetoothEnabled -> { /*nothing to do*/ }
            cachedReportModel.bluetoothEnabled.not() -> actionLiveData.post(ActionEvent(state = ActionType.SHOW_REQUEST_BLUETOOTH))
        }
    }

    fun checkExpertSettings() {
        when {
            cachedReportModel.expertSettingsFinalStateDefault.not() -> actionLiveData.post(ActionEvent(state = ActionType.SHOW_REQUEST_EXPERT_SETTINGS))
        }
    }

    /**
     * The accuracy flag is nullable, so comparing it with false skips both true and null.
     * checkBatteryOptimisation and checkBatterySavings follow the same pattern.
     */
    fun checkIncreasedAccuracy() {
        when {
            cachedReportModel.increasedLocationAccuracyActive == false -> actionLiveData.post(ActionEvent(state = ActionType.SHOW_REQUEST_INCREASED_ACCURACY))
        }
    }

    fun checkLocationPermission() {
        when {
            cachedReportModel.locationPermissionGranted.not() -> actionLiveData.post(ActionEvent(state = ActionType.SHOW_REQUEST_LOCATION_PERMISSION))
        }
    }

    fun checkLocationServices() {
        when {
            cachedReportModel.locationSettingsEnabled.not() -> actionLiveData.post(ActionEvent(state = ActionType.SHOW_REQUEST_LOCATION_SERVICES))
        }
    }

    fun checkWifi() {
        when {
            cachedReportModel.wifiEnabled.not() -> actionLiveData.post(ActionEvent(state = ActionType.SHOW_REQUEST_WIFI))
        }
    }

    /**
     * Called with the new location-services state. It updates only that field and then republishes
     * every state, so the screen gets the full list again.
     */
    fun onLocationSettingsChanged(isActive: Boolean) {
        cachedReportModel.locationSettingsEnabled = isActive

        publishStates()
    }

    /**
     * Stores the inverse of isPowerSaveMode. A phone in battery saver therefore gives false, which
     * later leads to SHOW_BATTERY_SAVINGS_ENABLED and to the battery-saver request.
     */
    fun updateBatterySavings() {
        val powerManager = AppContext.get().applicationContext.getSystemService(Context.POWER_SERVICE) as PowerManager
        cachedReportModel.batterySavingsModeDisabled = powerManager.isPowerSaveMode.not()
    }

    /**
     * True when the system exempts this app's package from battery optimisation, which
     * publishStates turns into SHOW_BATTERY_OPTIMISATIONS_DISABLED.
     */
    fun updateBatteryOptimisation() {
        val powerManager = AppContext.get().applicationContext.getSystemService(Context.POWER_SERVICE) as PowerManager
        val packageName = AppContext.get().applicationContext.packageName
        val batteryOptimisationDisabled = powerManager.isIgnoringBatteryOptimizations(packageName)
        cachedReportModel.batteryOptimisationDisabled = batteryOptimisationDisabled
    }

    fun isWifiOn(): Boolean {
        return (AppContext.get().applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager).isWifiEnabled
    }

    /**
     * Re-reads every condition into the report model and then publishes once, so observers receive
     * one consistent snapshot. The expert-settings flag is true when ExpertSettingsHelper reports
     * that no settings update is needed.
     */
    fun refreshAll() {
        updateLocationSettings()
        updateLocationPermission()
        cachedReportModel.bluetoothEnabled = isBluetoothOn()
        cachedReportModel.wifiEnabled = isWifiOn()
        updateBatterySavings()
        updateBatteryOptimisation()
        // Fencing accuracy comes from the app preference that enableIncreasedAccuracy sets, not
        // from a system service.
        cachedReportModel.increasedLocationAccuracyActive = App.getPreferences().isFencingHighPowerMode
        // Stores whether ExpertSettingsHelper(authorization).isDefault() holds for the current
        // authorization.
        cachedReportModel.expertSettingsFinalStateDefault = ExpertSettingsHelper(authorization).needsSettingsUpdate.not()

        publishStates()
    }

    /**
     * Works on the shared authorization object in place. It persists the object with
     * AuthorizationStore.save and then calls notifyChanged, so listeners see the saved state.
     * Afterwards the report is marked as default and reset without running ExpertSettingsHelper
     * again.
     */
    fun resetExpertSettings() {
        logger.warn("resetting expert settings for nuki ${authorization.nukiId}")

        // device type 2 is the opener
        if (authorization.deviceType == 2) {
            authorization.applyDefaultGeofenceSettings(true)
        } else {
            authorization.resetExpertSettings()
        }

        // enable notifications again
        if (authorization.isSmartNotificationsForceDisabled) {
            if (logger.isInfoEnabled) logger.info("enabling smart notifications again for nuki ${authorization.nukiId}")
            authorization.setSmartNotificationsForceDisabled(false)
            authorization.setSmartNotificationsEnabled(true)
        }

        AuthorizationStore.save(authorization)
        authorization.notifyChanged()

        cachedReportModel.expertSettingsFinalStateDefault = true
        cachedReportModel.expertSettingsReset = true

        publishStates()
    }

    /**
     * Emits one ViewState per condition in a fixed order and ends with the overall summary, so the
     * summary always comes last. A nullable condition that is still null emits nothing for that
     * condition.
     */
    fun publishStates() {
        when (cachedReportModel.locationSettingsEnabled) {
            true -> stateLiveData.emit(ViewState(state = StateType.SHOW_LOCATION_SETTINGS_ENABLED))
            false -> stateLiveData.emit(ViewState(state = StateType.SHOW_LOCATION_SETTINGS_DISABLED))
        }

        when (cachedReportModel.locationPermissionGranted) {
            true -> stateLiveData.emit(ViewState(state = StateType.SHOW_LOCATION_PERMISSION_GRANTED))
            false -> stateLiveData.emit(ViewState(state = StateType.SHOW_LOCATION_PERMISSION_NOT_GRANTED))
        }

        when (cachedReportModel.bluetoothEnabled) {
            true -> stateLiveData.emit(ViewState(state = StateType.SHOW_BLUETOOTH_ENABLED))
            false -> stateLiveData.emit(ViewState(state = StateType.SHOW_BLUETOOTH_DISABLED))
        }

        when (cachedReportModel.wifiEnabled) {
            true -> stateLiveData.emit(ViewState(state = StateType.SHOW_WIFI_ENABLED))
            false -> stateLiveData.emit(ViewState(state = StateType.SHOW_WIFI_DISABLED))
        }

        // A true disabled flag is the good case, so true maps to SHOW_BATTERY_SAVINGS_DISABLED and
        // false maps to the enabled state.
        when (cachedReportModel.batterySavingsModeDisabled) {
            true -> stateLiveData.emit(ViewState(state = StateType.SHOW_BATTERY_SAVINGS_DISABLED))
            false -> stateLiveData.emit(ViewState(state = StateType.SHOW_BATTERY_SAVINGS_ENABLED))
            null -> {}
        }

        when (cachedReportModel.batteryOptimisationDisabled) {
            true -> stateLiveData.emit(ViewState(state = StateType.SHOW_BATTERY_OPTIMISATIONS_DISABLED))
            false -> stateLiveData.emit(ViewState(state = StateType.SHOW_BATTERY_OPTIMISATIONS_ENABLED))
            null -> {}
        }

        when (cachedReportModel.increasedLocationAccuracyActive) {
            true -> stateLiveData.emit(ViewState(state = StateType.SHOW_INCREASED_ACCURACY_ENABLED))
            false -> stateLiveData.emit(ViewState(state = StateType.SHOW_INCREASED_ACCURACY_DISABLED))
            null -> {}
        }

        when (cachedReportModel.expertSettingsFinalStateDefault) {
            true -> stateLiveData.emit(ViewState(state = StateType.SHOW_EXPERT_SETTINGS_DEFAULT))
            false -> stateLiveData.emit(ViewState(state = StateType.SHOW_EXPERT_SETTINGS_NOT_DEFAULT))
        }

        // The local flag holds the result of hasNoProblems() itself, so true emits
        // SHOW_HAS_NO_PROBLEMS. The summary is computed from the fields that were just published.
        val hasReportProblems = cachedReportModel.hasNoProblems()

        when {
            hasReportProblems -> stateLiveData.emit(ViewState(state = StateType.SHOW_HAS_NO_PROBLEMS))
            hasReportProblems.not() -> stateLiveData.emit(ViewState(state = StateType.SHOW_HAS_PROBLEMS))
        }
    }

    fun onWifiChanged(isWifiEnabled: Boolean) {
        cachedReportModel.wifiEnabled = isWifiEnabled

        publishStates()
    }

    /**
     * Turns on high-power fencing in preferences and refreshes fencing through FenceManager2. It
     * then records the new state in the report without reading the preference again.
     */
    fun enableIncreasedAccuracy() {
        if (logger.isInfoEnabled) logger.info("enabling increased fencing accuracy for nuki ${authorization.nukiId}")
        App.getPreferences().isFencingHighPowerMode = true
        FenceManager2.refreshFencing(AppContext.get())

        cachedReportModel.increasedLocationAccuracyActive = true

        publishStates()
    }

    fun onBluetoothChanged(isBluetoothEnabled: Boolean) {
        cachedReportModel.bluetoothEnabled = isBluetoothEnabled

        publishStates()
    }

    /**
     * From API 28, LocationManager answers directly. Older versions read the LOCATION_MODE secure
     * setting, treating a missing value as off and any mode other than LOCATION_MODE_OFF as on.
     */
    fun updateLocationSettings() {
        val isLocationEnabled = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            (AppContext.get().getSystemService(Context.LOCATION_SERVICE) as LocationManager).isLocationEnabled
        } else {
            Settings.Secure.getInt(AppContext.get().contentResolver, Settings.Secure.LOCATION_MODE, Settings.Secure.LOCATION_MODE_OFF) != Settings.Secure.LOCATION_MODE_OFF
        }

        cachedReportModel.locationSettingsEnabled = isLocationEnabled
    }

    /**
     * From API 29, location counts as granted only with background location permission; earlier
     * versions need only fine location. The debug log records which check ran and its result.
     */
    fun updateLocationPermission() {
        val hasLocationPermission = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            PermissionUtils.isBackgroundLocationGranted(AppContext.get()).also { if (logger.isDebugEnabled) logger.debug("Build version >= Q - background location permission granted: $it") }
        } else {
            PermissionUtils.isFineLocationGranted(AppContext.get()).also { if (logger.isDebugEnabled) logger.debug("Build version < Q - fine location permission granted: $it") }
        }

        cachedReportModel.locationPermissionGranted = hasLocationPermission
    }

    /**
     * The file is named after the authorization's nukiId in upper-case hex, so nukiId 255 gives
     * au-wizard-FF.json in the app's files directory. createNewFile leaves an existing file in
     * place and writeText replaces its content, so each run overwrites the earlier report for that
     * id.
     */
    fun writeReport() {
        val reportFile = File(AppContext.get().filesDir, "au-wizard-${Integer.toHexString(authorization.nukiId).uppercase()}.json").apply { createNewFile() }

        val reportModel = cachedReportModel
        // The report takes every stored authorization and the current time in milliseconds, and
        // toString is given an indent of 2.
        val authorizations = AuthorizationStore.getAll(false)

        val reportJson = reportModel.generateJson(authorizations, System.currentTimeMillis()).toString(2)

        reportFile.writeText(reportJson)

        // The finish action is posted only after the file is written. If creating or writing the
        // file throws, it is never posted.
        actionLiveData.post(ActionEvent(state = ActionType.SHOW_FINISH_REPORT))
    }

    fun checkBatteryOptimisation() {
        when {
            cachedReportModel.batteryOptimisationDisabled == false -> actionLiveData.post(ActionEvent(state = ActionType.SHOW_REQUEST_BATTERY_OPTIMISATION))
        }
    }

    fun checkBatterySavings() {
        when {
            cachedReportModel.batterySavingsModeDisabled == false -> actionLiveData.post(ActionEvent(state = ActionType.SHOW_REQUEST_BATTERY_SAVINGS_MODE))
        }
    }

    /**
     * Same shape as the done screen's state but keyed by StateType; toString omits messageId and
     * version.
     */
    data class ViewState(
        val state: StateType,
        val detailedError: Int? = null,
        val internalError: Int? = null,
        val messageId: Int = 0,
        val version: String = ""
    ) {
        override fun toString(): String {
            return "${ViewState::class.java.simpleName}{" +
                    "detailedError=$detailedError, " +
                    "internalError=$internalError, " +
                    "state=$state" +
                    "}"
        }
    }

    data class ActionEvent(
        val state: ActionType,
        val securityPin: Int = -1
    ) {
        override fun toString(): String {
            return "${ActionEvent::class.java.simpleName}{" +
                    "state=$state" +
                    "}"
        }
    }

    /**
     * Holds a good and a bad value for each checklist condition, plus the two closing summary
     * values.
     */
    enum class StateType {
        SHOW_LOCATION_SETTINGS_ENABLED,
        SHOW_LOCATION_SETTINGS_DISABLED,
        SHOW_LOCATION_PERMISSION_GRANTED,
        SHOW_LOCATION_PERMISSION_NOT_GRANTED,
        SHOW_MOBILE_DATA_ENABLED,
        SHOW_MOBILE_DATA_DISABLED,
        SHOW_BLUETOOTH_ENABLED,
        SHOW_BLUETOOTH_DISABLED,
        SHOW_WIFI_ENABLED,
        SHOW_WIFI_DISABLED,
        SHOW_BATTERY_SAVINGS_ENABLED,
        SHOW_BATTERY_SAVINGS_DISABLED,
        SHOW_BATTERY_OPTIMISATIONS_ENABLED,
        SHOW_BATTERY_OPTIMISATIONS_DISABLED,
        SHOW_INCREASED_ACCURACY_ENABLED,
        SHOW_INCREASED_ACCURACY_DISABLED,
        SHOW_EXPERT_SETTINGS_DEFAULT,
        SHOW_EXPERT_SETTINGS_NOT_DEFAULT,
        SHOW_HAS_PROBLEMS,
        SHOW_HAS_NO_PROBLEMS
    }

    enum class ActionType {
        SHOW_REQUEST_LOCATION_PERMISSION,
        SHOW_REQUEST_LOCATION_SERVICES,
        SHOW_REQUEST_MOBILE_DATA,
        SHOW_REQUEST_WIFI,
        SHOW_REQUEST_BLUETOOTH,
        SHOW_REQUEST_BATTERY_SAVINGS_MODE,
        SHOW_REQUEST_BATTERY_OPTIMISATION,
        SHOW_REQUEST_INCREASED_ACCURACY,
        SHOW_REQUEST_EXPERT_SETTINGS,
        SHOW_FINISH_REPORT
    }
}
