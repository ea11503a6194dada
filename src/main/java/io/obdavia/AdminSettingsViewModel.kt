/*
 * Holds the settings state for an administrator's view of one device and turns each setting change
 * into a save request. Each update method first copies auth into authBeforeUpdate, writes the new
 * value into auth and then calls setConfig or setAdvancedConfig with a progress effect and a
 * success effect; cancelUpdate restores auth from that snapshot. Selector dialogs are built into
 * selectorStateMutable, and the chosen entry comes back through a private save callback that
 * closes the dialog and writes auth. Errors from a save are mapped by handleError into
 * resultStateMutable, which the screen observes together with the dialog, PIN and processing
 * flows.
 */
package io.obdavia

import androidx.lifecycle.MutableLiveData
import io.obdavia.service.adapter.exceptions.CanceledResultException
import io.obdavia.service.adapter.exceptions.ResultException
import io.reactivex.disposables.CompositeDisposable
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

open class AdminSettingsViewModel : BaseViewModel() {
    /**
     * Disposed in onCleared, so subscriptions added here end with the view model.
     */
    val disposables = CompositeDisposable()

    lateinit var auth: Authorization
    /**
     * Snapshot taken before each change; cancelUpdate copies it back into auth, and selectAuth
     * loads it from AuthorizationStore without touching auth.
     */
    lateinit var authBeforeUpdate: Authorization

    /**
     * Kept equal to securityPin by that property's setter, so observers see every assignment.
     */
    private val securityPinMutable = MutableStateFlow(0)
    val securityPinFlow: StateFlow<Int> = securityPinMutable.asStateFlow()

    /**
     * Lateinit; updateCurrentSettingsScreen checks isInitialized before reading it and falls back
     * to defaultSettingsScreen when it is unset.
     */
    lateinit var settingsScreens: ArrayList<SettingScreen>

    /**
     * loadTimezones fills these three arrays so that one index gives the id, system name and
     * display name of the same timezone.
     */
    lateinit var timezoneIds: IntArray
    lateinit var timezoneSystemNames: Array<String>
    lateinit var timezoneHumanNames: Array<String>
    /**
     * Set by both timezone selector builders and read by their save callbacks at the chosen
     * entry's index, so a save must follow the builder that set it.
     */
    lateinit var timeOffsetMapping: IntArray

    lateinit var generalSettingsScreen: SettingScreen
    lateinit var smartHomeScreen: SettingScreen
    lateinit var nightModeSettingsScreen: SettingScreen
    lateinit var servicesScreen: SettingScreen
    lateinit var fobSettingsScreen: SettingScreen
    lateinit var lockingSpeedSettingsScreen: SettingScreen
    lateinit var bridgeSettingsScreen: SettingScreen
    lateinit var buttonLedSettingsScreen: SettingScreen
    lateinit var configureWebIntegrationsSettingsScreen: SettingScreen
    /**
     * Fallback for updateCurrentSettingsScreen when no screen list exists or no screen matches by
     * title.
     */
    var defaultSettingsScreen = SettingScreen()

    var currentSettingsScreen: SettingScreen? = null
    var pendingRequest: PendingRequest? = null
    var selectedSetting: SettingItem? = null

    private val nameDialogShown = MutableStateFlow(false)
    val nameDialogShownFlow: StateFlow<Boolean> = nameDialogShown.asStateFlow()

    private val pinDialogShown = MutableStateFlow(false)
    val pinDialogShownFlow: StateFlow<Boolean> = pinDialogShown.asStateFlow()

    private val processingState = MutableStateFlow(false)
    val processing: StateFlow<Boolean> = processingState.asStateFlow()

    /**
     * Stays -1 until loadTimezones runs, and is also -1 when auth.timezoneId is not in the loaded
     * ids.
     */
    var selectedTimezoneIndex: Int = -1
        private set

    var selectedOptionIndex: Int = 0
        private set

    /**
     * Must be assigned before any update method runs, or reading the lateinit throws
     * UninitializedPropertyAccessException. The general settings use setConfig; the night mode and
     * auto lock updates use setAdvancedConfig.
     */
    lateinit var setConfig: (progress: ConfigEffect, success: ConfigEffect) -> Unit
    lateinit var setAdvancedConfig: (progress: ConfigEffect, success: ConfigEffect) -> Unit

    val selectorStateMutable = MutableStateFlow<DialogState>(DialogState.IdleDialogState)
    val selectorState: StateFlow<DialogState> = selectorStateMutable.asStateFlow()

    /**
     * Set directly by handleError and by resetResultState; the screen reads it through
     * resultStateFlow.
     */
    val resultStateMutable = MutableStateFlow<ConfigEffect>(ConfigEffect.IdleEffect)
    var resultStateFlow: StateFlow<ConfigEffect> = resultStateMutable.asStateFlow()
        private set

    lateinit var analyticsLogger: AnalyticsLogger

    val navigationEvents = EventLiveData<String>()

    lateinit var onChangedSecurityPin: (currentPin: Int, newPin: Int, confirm: Boolean) -> Unit
    lateinit var onEnteredSecurityPin: (securityPin: Int, confirm: Boolean) -> Unit
    /**
     * Writing the flow as well as the field lets observers of securityPinFlow see each new PIN.
     */
    var securityPin: Int = 0
        set(value) {
            securityPinMutable.value = value
            field = value
        }

    /**
     * Restores auth from the snapshot, drops any queued request and closes all dialogs; the result
     * state is left as it is.
     */
    fun cancelUpdate() {
        auth = authBeforeUpdate.copy()
        pendingRequest = null
        resetState()
    }

    /**
     * The float is truncated toward zero and only its low 8 bits are kept: 200.7f becomes 200, and
     * as a Byte that is -56.
     */
    fun updateLedBrightness(ledBrightness: Float) {
        authBeforeUpdate = auth.copy()
        auth.ledBrightness = ledBrightness.toInt().toByte()
        setConfig.invoke(
            ConfigEffect.ProgressEffect(ResourceIds.settingsSaveProgress),
            ConfigEffect.SuccessEffect(ResourceIds.ledSaveSuccess),
        )
    }

    /**
     * Closes the name dialog before the save starts, so it is already closed while the progress
     * effect shows.
     */
    fun updateName(name: String, progressMessage: Int, successMessage: Int) {
        nameDialogShown.value = false
        applyName(name, progressMessage, successMessage)
    }

    fun updatePairingEnabled(pairingEnabled: Boolean) {
        authBeforeUpdate = auth.copy()
        auth.pairingEnabled = pairingEnabled
        setConfig.invoke(
            ConfigEffect.ProgressEffect(ResourceIds.settingsSaveProgress),
            ConfigEffect.SuccessEffect(ResourceIds.pairingSaveSuccess),
        )
    }

    fun updateLedState(ledStateEnabled: Boolean) {
        authBeforeUpdate = auth.copy()
        auth.ledEnabled = ledStateEnabled
        setConfig.invoke(
            ConfigEffect.ProgressEffect(ResourceIds.settingsSaveProgress),
            ConfigEffect.SuccessEffect(ResourceIds.ledSaveSuccess),
        )
    }

    fun updateDaylightSaving(dstEnabled: Boolean) {
        authBeforeUpdate = auth.copy()
        // Stored as 1 for on and 0 for off.
        auth.autoDst = if (dstEnabled) 1 else 0
        setConfig.invoke(
            ConfigEffect.ProgressEffect(ResourceIds.settingsSaveProgress),
            ConfigEffect.SuccessEffect(ResourceIds.daylightSavingSaveSuccess),
        )
    }

    fun updateButtonLock(buttonLockEnabled: Boolean) {
        authBeforeUpdate = auth.copy()
        auth.buttonLock = buttonLockEnabled
        setConfig.invoke(
            ConfigEffect.ProgressEffect(ResourceIds.settingsSaveProgress),
            ConfigEffect.SuccessEffect(ResourceIds.buttonLockSaveSuccess),
        )
    }

    fun updateLocation(lat: Float, lon: Float) {
        authBeforeUpdate = auth.copy()
        auth.latitude = lat
        auth.longitude = lon
        setConfig.invoke(
            ConfigEffect.ProgressEffect(ResourceIds.locationSaveProgress),
            ConfigEffect.SuccessEffect(ResourceIds.locationSaveSuccess),
        )
    }

    /**
     * tryEmit on a MutableStateFlow never suspends and always succeeds, so the idle effect is set
     * at once.
     */
    fun resetResultState() {
        resultStateMutable.tryEmit(ConfigEffect.IdleEffect)
    }

    fun startProcessing() {
        processingState.value = true
    }

    fun showNameDialog() {
        nameDialogShown.value = true
    }

    /** A PIN was entered in the PIN dialog: the dialog closes while the request it was for runs. */
    fun onSecurityPinSubmitted() {
        pinDialogShown.value = false
    }

    /**
     * Closes the name and PIN dialogs, ends processing and closes any selector; the result state
     * is left untouched.
     */
    fun resetState() {
        nameDialogShown.value = false
        pinDialogShown.value = false
        processingState.value = false
        selectorStateMutable.value = DialogState.IdleDialogState
    }

    fun showLockingRotationSelector(
        headline: Int,
        description: Int,
        progressMessage: Int,
        successMessage: Int,
        lockModes: Array<String>,
    ) {
        // Entries get consecutive indexes, so an entry's index is its position in lockModes.
        val entries = ArrayList<SelectorItem>()
        var index = 0
        lockModes.forEach { item ->
            val itemId = "list_item_general_rotation_entry_${item.takeLast(3)}"
            entries.add(SelectorItem(index, item, itemId))
            index++
        }
        // The entry is picked by the index mapped from auth.ackFlag, which must be within the size
        // of lockModes.
        val selectedItem = entries[ActionMappings.toRotationIndex(auth.ackFlag)]
        val selectorGroup = SelectorGroup(
            headline,
            description,
            entries,
            selectedItem,
            this::saveLockingRotationSelection,
            progressMessage,
            successMessage,
        )
        selectorStateMutable.value = DialogState.SelectorLoadedState(selectorGroup)
    }

    fun showTimezoneSelectorLegacy(
        progressMessage: Int,
        successMessage: Int,
        timezones: Array<String>,
        offsetMapping: IntArray,
    ) {
        // Also stores offsetMapping, which saveTimezoneSelectionOld reads at the index of the
        // chosen entry.
        val entries = ArrayList<SelectorItem>()
        timeOffsetMapping = offsetMapping
        var index = 0
        timezones.forEach { item ->
            val itemId = "list_item_general_timezone_entry_$index"
            entries.add(SelectorItem(index, item, itemId))
            index++
        }

        // The preselected entry is the position of auth.forced in the mapping, which must be a
        // valid index into entries.
        val selectedItem = entries[ActionMappings.indexOfTimezoneOffset(auth.forced, timeOffsetMapping)]
        val selectorGroup = SelectorGroup(
            0,
            0,
            entries,
            selectedItem,
            this::saveTimezoneSelectionOld,
            progressMessage,
            successMessage,
        )
        selectorStateMutable.value = DialogState.SelectorLoadedState(selectorGroup)
    }

    /**
     * When FirmwareVersions.matches is true for the device's id code and type, the lists are used
     * as given. Otherwise the entry whose id is 46 is removed from all three arrays at the same
     * index, so they stay aligned.
     */
    fun loadTimezones(ids: IntArray, humanNames: Array<String>, systemNames: Array<String>) {
        if (FirmwareVersions.matches(auth.nukiIdCode, auth.deviceType)) {
            timezoneIds = ids
            timezoneSystemNames = systemNames
            timezoneHumanNames = humanNames
            // If timezoneId is not among the ids, the index is -1.
            selectedTimezoneIndex = timezoneIds.indexOf(auth.timezoneId)
        } else {
            // Timezone id 46 is left out of all lists for this device
            val indexOfZulu = ids.indexOf(46)
            val mutableTimezoneList = ids.toMutableList()
            // The ids must contain 46 here; when they don't, indexOf gives -1 and removeAt throws.
            mutableTimezoneList.removeAt(indexOfZulu)
            timezoneIds = mutableTimezoneList.toIntArray()
            timezoneHumanNames = humanNames.withoutIndex(indexOfZulu)
            timezoneSystemNames = systemNames.withoutIndex(indexOfZulu)
            // Searched in the shortened list, so an id of 46 gives -1.
            selectedTimezoneIndex = timezoneIds.indexOf(auth.timezoneId)
        }
    }

    fun showTimezoneSelector(
        progressMessage: Int,
        successMessage: Int,
        timezones: IntArray,
        timezoneNames: Array<String>,
    ) {
        // timezoneNames needs at least as many entries as timezones, or the name lookup throws.
        val entries = ArrayList<SelectorItem>()
        timeOffsetMapping = timezones
        var index = 0
        timezones.forEach { item ->
            entries.add(SelectorItem(index, timezoneNames[index], "list_item_general_timezone_entry_$index"))
            index++
        }

        // The selection stays null when no id equals timezoneId. When one does, the entry is taken
        // at that id's position in the given list.
        var selectedItem: SelectorItem? = null
        // The loop never stops early, so with duplicate ids the last match wins: for ids [10, 37,
        // 37] and timezoneId 37, entry 2 is preselected.
        timezones.forEachIndexed { index, timezone ->
            if (auth.timezoneId == timezone) {
                selectedItem = entries[index]
            }
        }
        val selectorGroup = SelectorGroup(
            0,
            0,
            entries,
            selectedItem,
            this::saveTimezoneSelection,
            progressMessage,
            successMessage,
        )
        selectorStateMutable.value = DialogState.SelectorLoadedState(selectorGroup)
    }

    /**
     * Shared by updateName and callers that set a name without closing the dialog; the caller
     * supplies both messages.
     */
    fun applyName(name: String, nameUpdateProgress: Int, successMessage: Int) {
        authBeforeUpdate = auth.copy()
        auth.name = name
        setConfig.invoke(
            ConfigEffect.ProgressEffect(nameUpdateProgress),
            ConfigEffect.SuccessEffect(successMessage),
        )
    }

    /**
     * The selector closes even when nothing is selected; a save is requested only when an entry
     * was chosen.
     */
    private fun saveLockingRotationSelection(selectorGroup: SelectorGroup) {
        selectorStateMutable.value = DialogState.IdleDialogState
        selectorGroup.selectedItem?.let { item ->
            authBeforeUpdate = auth.copy()
            // The entry's index is turned back into a rotation value by ActionMappings.
            auth.lockingRotation = ActionMappings.toRotationValue(item.index)
            setConfig.invoke(
                ConfigEffect.ProgressEffect(selectorGroup.progressMessage),
                ConfigEffect.SuccessWithActionEffect(selectorGroup.successMessage, auth.ackFlag),
            )
        }
    }

    private fun saveTimezoneSelection(selectorGroup: SelectorGroup) {
        selectorStateMutable.value = DialogState.IdleDialogState
        selectorGroup.selectedItem?.let { item ->
            authBeforeUpdate = auth.copy()
            // Choosing a timezone this way clears lockCount and daylightSaving before the timezone id is set
            // from the mapping (timezoneId reads it back).
            auth.lockCount = 0
            auth.autoDst = 0
            // The id comes from the list given to showTimezoneSelector, at the same index as the
            // chosen entry.
            auth.timezoneId = timeOffsetMapping[item.index]
            setConfig.invoke(
                ConfigEffect.ProgressEffect(selectorGroup.progressMessage),
                ConfigEffect.SuccessEffect(selectorGroup.successMessage),
            )
        }
    }

    private fun saveTimezoneSelectionOld(selectorGroup: SelectorGroup) {
        selectorStateMutable.value = DialogState.IdleDialogState
        selectorGroup.selectedItem?.let { item ->
            authBeforeUpdate = auth.copy()
            // The legacy path writes the mapped value into lockCount and leaves timezoneId as it
            // was.
            auth.lockCount = timeOffsetMapping[item.index]
            setConfig.invoke(
                ConfigEffect.ProgressEffect(selectorGroup.progressMessage),
                ConfigEffect.SuccessEffect(selectorGroup.successMessage),
            )
        }
    }

    /**
     * Declared as a member, so it is only callable inside this view model. Removing one index
     * shifts every later element down by one.
     */
    fun Array<String>.withoutIndex(index: Int): Array<String> {
        val list = this.toMutableList()
        list.removeAt(index)
        return list.toTypedArray()
    }

    /**
     * Only the snapshot changes; auth keeps its current value until cancelUpdate copies the
     * snapshot in.
     */
    fun selectAuth(id: Int) {
        authBeforeUpdate = AuthorizationStore.getById(id)
    }

    fun handleError(error: Throwable) {
        // Branches are tested in order and the first match wins: a cancel goes back to idle, a
        // ResultException keeps its status and code, and anything else gets an error with both
        // codes at 0.
        when (error) {
            is CanceledResultException -> {
                resultStateMutable.value = ConfigEffect.IdleEffect
            }

            is ResultException -> {
                resultStateMutable.value = ConfigEffect.ErrorEffect(error.status, error.code)
            }

            else -> {
                resultStateMutable.value = ConfigEffect.ErrorEffect()
            }
        }
    }

    /**
     * Looks up the stored authorization by the id held in auth, not by auth itself.
     */
    fun getLockAuthConfig(): Authorization {
        return AuthorizationStore.getById(auth.nukiId)
    }

    /**
     * Each call to getLockAuthConfig queries the store again. The result is true only when the
     * wrapped authorization is a TimedModeOneAuthorization and enabled is true.
     */
    fun hasDoorSensor(): Boolean {
        val wrapped = Authorization2.factory.create(getLockAuthConfig())
        val enabled = getLockAuthConfig().enabled
        return if (wrapped is Authorization2.TimedModeOneAuthorization) {
            enabled
        } else {
            false
        }
    }

    /**
     * True while any selector, the name or PIN dialog, or processing is active; it does not
     * compare auth with the snapshot.
     */
    fun hasPendingChanges(): Boolean {
        return selectorStateMutable.value != DialogState.IdleDialogState
                || nameDialogShown.value || pinDialogShown.value || processingState.value
    }

    /**
     * The comparison is strict, so a lastSync of exactly 20 falls through to the firmware check.
     */
    fun isNightModeAllowed(): Boolean = auth.lastSync > 20 || FirmwareVersions.isAtLeast(auth.nukiIdCode, FirmwareVersions.AuthMode.minimumVersion())

    fun logAnalyticsEvent(name: ScreenViewTracker.ScreenName) {
        // A new tracker is made on each call, wrapping the current analyticsLogger, which must
        // already be set.
        ScreenViewTracker(analyticsLogger).logScreenView(name)
    }

    fun navigateTo(destination: String) {
        // postEvent lets this be called from any thread.
        navigationEvents.postEvent(destination)
    }

    // Replaces the current screen by the screen holding its setting, or by the default screen
    fun updateCurrentSettingsScreen() {
        // Does nothing while no screen is current. Otherwise the first screen in the list with the
        // same title replaces it, so a rebuilt list shows fresh data for the same screen.
        currentSettingsScreen?.let { currentScreen ->
            if (!::settingsScreens.isInitialized) currentSettingsScreen = defaultSettingsScreen
            else {
                val updatedScreen = settingsScreens.firstOrNull {
                    it.title == currentScreen.title
                }
                currentSettingsScreen = updatedScreen ?: defaultSettingsScreen
            }
        }
    }

    /**
     * Holds a save call with its two effects so they can be run later; cancelUpdate drops it.
     */
    inner class PendingRequest(
        val request: (ConfigEffect, ConfigEffect) -> Unit,
        val progressState: ConfigEffect,
        val successState: ConfigEffect,
    )

    /**
     * States a save passes through; the screen maps each to a message, a dialog or nothing.
     */
    sealed class ConfigEffect {
        class SuccessEffect(val successMessage: Int?) : ConfigEffect()
        class ConfirmationEffect(
            val title: Int,
            val message: Int,
            val buttonText: Int,
            val confirmationToastMessage: Int,
        ) : ConfigEffect()
        class SuccessWithActionEffect(val successMessage: Int?, val newAction: Int) : ConfigEffect()
        class ProgressEffect(val progressMessage: Int?) : ConfigEffect()
        object DismissEffect : ConfigEffect()
        /**
         * Both codes default to 0, the value handleError uses for errors other than
         * ResultException.
         */
        class ErrorEffect(val internalErrorCode: Int = 0, val detailedErrorCode: Int = 0) : ConfigEffect()
        object IdleEffect : ConfigEffect()
        /** A save failed for a wrong or missing security PIN; the PIN is to be asked for. */
        object PinRequired : ConfigEffect()
    }

    /**
     * Which dialog, if any, the settings screen shows; any state other than IdleDialogState counts
     * in hasPendingChanges.
     */
    sealed class DialogState {
        object IdleDialogState : DialogState()
        class SelectorLoadedState(val selectorGroup: SelectorGroup) : DialogState()
        class ExternalSelectorState(val selectorGroup: ExternalSelectorGroup) : DialogState()
        class ProgressDialogState(val progressMessage: Int) : DialogState()
    }

    /**
     * Fixed string keys, of the kind navigateTo accepts as destinations.
     */
    class ScreenNames {
        companion object {
            val mainScreen = "mainScreen"
            val subScreen = "subScreen"
            val lockPath = "lockPath"
            val batteryWizard = "batteryWizard"
            val bridgeSetupFlow = "bridgeSetupFlow"
        }
    }

    /**
     * Sent through setAdvancedConfig, with the time written to auth.keypadSlot.
     */
    fun updateAutoLockTime(time: Int) {
        authBeforeUpdate = auth.copy()
        auth.keypadSlot = time
        setAdvancedConfig.invoke(
            ConfigEffect.ProgressEffect(ResourceIds.settingsSaveProgress),
            ConfigEffect.SuccessEffect(ResourceIds.nightModeSaveSuccess),
        )
    }

    fun updateNightModeEnabled(nightModeEnabled: Boolean) {
        // A confirmation is asked for only when night mode is turned on and isAuthLifted holds;
        // turning it off always ends with the plain success effect. The check reads auth before
        // the new flag is written.
        val callbackSecond = if (nightModeEnabled && ConfirmationHelper(null).isAuthLifted(auth))
            ConfigEffect.ConfirmationEffect(
                ResourceIds.nightModeConfirmationTitle,
                ResourceIds.nightModeConfirmationMessage,
                ResourceIds.nightModeConfirmationButton,
                ResourceIds.nightModeSaveSuccess,
            )
        else
            ConfigEffect.SuccessEffect(ResourceIds.nightModeSaveSuccess)
        // The snapshot is taken after the effect is chosen but before auth changes, so
        // cancelUpdate still restores the previous flag.
        authBeforeUpdate = auth.copy()
        auth.isNightModeEnabled = nightModeEnabled
        setAdvancedConfig.invoke(
            ConfigEffect.ProgressEffect(ResourceIds.settingsSaveProgress),
            callbackSecond,
        )
    }

    fun updateNightModeImmediateLockOnStart(nightModeImmediateLockOnStart: Boolean) {
        authBeforeUpdate = auth.copy()
        // The value is stored in auth.pinFlag.
        auth.pinFlag = nightModeImmediateLockOnStart
        setAdvancedConfig.invoke(
            ConfigEffect.ProgressEffect(ResourceIds.settingsSaveProgress),
            ConfigEffect.SuccessEffect(ResourceIds.nightModeSaveSuccess),
        )
    }

    fun updateNightModeAutoLock(nightModeAutoLockEnabled: Boolean) {
        authBeforeUpdate = auth.copy()
        auth.nightModeEnableAutoLock = nightModeAutoLockEnabled
        setAdvancedConfig.invoke(
            ConfigEffect.ProgressEffect(ResourceIds.settingsSaveProgress),
            ConfigEffect.SuccessEffect(ResourceIds.nightModeSaveSuccess),
        )
    }

    fun updateNightModeAutoUnlock(nightModeAutoUnlockDisabled: Boolean) {
        authBeforeUpdate = auth.copy()
        auth.nightModeDisableAutoUnlock = nightModeAutoUnlockDisabled
        setAdvancedConfig.invoke(
            ConfigEffect.ProgressEffect(ResourceIds.settingsSaveProgress),
            ConfigEffect.SuccessEffect(ResourceIds.nightModeSaveSuccess),
        )
    }

    fun updateNightModeBuzzer(nightModeBuzzerDisabled: Boolean) {
        authBeforeUpdate = auth.copy()
        // The parameter's value is stored as is in auth.nightModeBuzzer.
        auth.nightModeBuzzer = nightModeBuzzerDisabled
        setAdvancedConfig.invoke(
            ConfigEffect.ProgressEffect(ResourceIds.settingsSaveProgress),
            ConfigEffect.SuccessEffect(ResourceIds.nightModeSaveSuccess),
        )
    }

    fun updateNightModeLockTime(time: Int) {
        authBeforeUpdate = auth.copy()
        // The time is stored in auth.fault.
        auth.fault = time
        setAdvancedConfig.invoke(
            ConfigEffect.ProgressEffect(ResourceIds.settingsSaveProgress),
            ConfigEffect.SuccessEffect(ResourceIds.nightModeSaveSuccess),
        )
    }

    override fun onCleared() {
        super.onCleared()
        // Runs after the base class cleanup and disposes every subscription added to disposables.
        disposables.dispose()
    }

    /** Sets the start of the night mode period, in minutes after midnight. */
    fun onNightModeStartTimeChanged(minutes: Int) {
        authBeforeUpdate = auth.copy()
        auth.nightModeStart = minutes
        setAdvancedConfig.invoke(
            ConfigEffect.ProgressEffect(ResourceIds.settingsSaveProgress),
            ConfigEffect.SuccessEffect(ResourceIds.nightModeSaveSuccess),
        )
    }

    /** Sets the end of the night mode period, in minutes after midnight. */
    fun onNightModeEndTimeChanged(minutes: Int) {
        authBeforeUpdate = auth.copy()
        auth.nightModeEnd = minutes
        setAdvancedConfig.invoke(
            ConfigEffect.ProgressEffect(ResourceIds.settingsSaveProgress),
            ConfigEffect.SuccessEffect(ResourceIds.nightModeSaveSuccess),
        )
    }
}
