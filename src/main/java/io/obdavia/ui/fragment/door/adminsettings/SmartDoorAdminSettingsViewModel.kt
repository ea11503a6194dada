/*
 * Lets an admin change door settings and writes each change to the door through DoorService. Each
 * show method builds a SelectorGroup from the current auth values and publishes it on
 * selectorStateMutable. Confirming a choice calls the matching save method, which snapshots auth
 * into authBeforeUpdate, edits auth and sends it through the setConfig or setAdvancedConfig lambda
 * assigned in init. Those lambdas publish progress and success effects on resultStateMutable and
 * restore the snapshot on failure. A BadPinResultException instead parks the request in
 * pendingRequest until onEnteredSecurityPin supplies a pin and replays it. Pin changes, the door
 * sensor switch and the debug toggle call DoorService directly, and every subscription is added to
 * disposables.
 */
package io.obdavia.ui.fragment.door.adminsettings

import io.reactivex.rxkotlin.subscribeBy
import io.obdavia.ActionMappings
import io.obdavia.AdminSettingsViewModel
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.Completable
import io.obdavia.DeviceService
import io.obdavia.DoorService
import io.obdavia.LongPin
import io.obdavia.R
import io.reactivex.schedulers.Schedulers
import io.obdavia.SelectorGroup
import io.obdavia.SelectorItem
import io.obdavia.service.adapter.exceptions.BadPinResultException
import java.util.concurrent.TimeUnit
import org.apache.log4j.Logger
import org.apache.log4j.TaggedLogger

/**
 * service carries every door request, while deviceService is used only to store a pin under auth's
 * nukiId when the user asks to keep it. Almost every method reads auth with !!, so auth must be
 * set before any of them runs.
 */
class SmartDoorAdminSettingsViewModel(val service: DoorService,
                                      val deviceService: DeviceService
) : AdminSettingsViewModel() {
    private val logger: Logger = TaggedLogger.getLogger(SmartDoorAdminSettingsViewModel::class.java, "ui")
    /**
     * Set only by showUnlatchDurationOptions and read only by saveUnlatchDurationSelection. If the
     * save runs in an instance where the show method never ran, the lateinit read throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var unlatchDurationValues: IntArray

    /**
     * Fallback passed to ActionMappings.getUnlatchDuration. It is 7 when auth.byteValue() is 2 and
     * 3 for any other value, so a byteValue of 0 gives 3. It is recomputed on every read, so it
     * follows auth at save time.
     */
    private val defaultUnlatchDuration: Int
        get() = if (auth!!.byteValue() == 2) 7 else 3

    init {
        // Shows progressState at once and sends the whole auth with the current securityPin, then
        // shows successState when the request completes. Callers must fill authBeforeUpdate first,
        // because any error other than a bad pin copies that snapshot back into auth before
        // handleError reports the error.
        setConfig = { progressState, successState ->
            resultStateMutable.value = progressState
            disposables.add((service.setConfig(auth, securityPin, true)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())).subscribeBy({ error ->
                // a wrong security pin keeps the request so it can be repeated once the pin was entered
                if (error is BadPinResultException) {
                    // The request and its states are kept for onEnteredSecurityPin to
                    // replay, and the user-facing error is left out because the dialog is only
                    // dismissed.
                    pendingRequest = PendingRequest(setConfig, progressState, successState)
                    resultStateMutable.value = ConfigEffect.DismissEffect
                } else {
                    auth = authBeforeUpdate!!.copy()
                    handleError(error)
                }
            }) { resultStateMutable.value = successState })
        }

        // Same flow as setConfig, but through service.setAdvancedConfig. The fob saves use
        // setConfig; every other selector save uses this lambda.
        setAdvancedConfig = { progressState, successState ->
            resultStateMutable.value = progressState
            disposables.add((service.setAdvancedConfig(auth, securityPin, true)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())).subscribeBy({ error ->
                // a wrong security pin keeps the request so it can be repeated once the pin was entered
                if (error is BadPinResultException) {
                    // The edited auth is not rolled back on this path. When onEnteredSecurityPin
                    // replays the request, the same edits are sent again with the new pin.
                    pendingRequest = PendingRequest(setAdvancedConfig, progressState, successState)
                    resultStateMutable.value = ConfigEffect.DismissEffect
                } else {
                    auth = authBeforeUpdate!!.copy()
                    handleError(error)
                }
            }) { resultStateMutable.value = successState })
        }

        // currentPin authorises the change on the door. newPin is passed to LongPin as its decimal
        // string, so 1234 becomes "1234". Progress is shown on subscription and success as soon as
        // the door accepts the new pin. With storePin, the pin is then written to auth and saved
        // through deviceService. Completable.defer delays that step, so nothing is stored unless
        // the door change completed.
        onChangedSecurityPin = { currentPin, newPin, storePin ->
            resetState()
            disposables.add(service.setSecurityPin(auth, currentPin, LongPin(newPin.toString()), true)
                    .doOnSubscribe { resultStateMutable.value = ConfigEffect.ProgressEffect(R.string.changing_security_pin) }
                    .doOnComplete { resultStateMutable.value = ConfigEffect.SuccessEffect(R.string.added_pin_message) }
                    .andThen(Completable.defer { if (storePin) { auth!!.setSecurityPin(newPin); deviceService.setPinCode(auth!!.nukiId, newPin) } else { Completable.complete() } })
                    .subscribeOn(Schedulers.computation())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({
                        // Runs only after both the door change and the optional store finish. If
                        // the store fails, this assignment is skipped and the error branch runs,
                        // although SuccessEffect was already published.
                        if (logger.isInfoEnabled) logger.info("changing the security pin was successful")
                        securityPin = newPin
                    }) { error ->
                        logger.error("failed to change security pin for door", error)
                        handleError(error)
                    })
        }

        // Used after setConfig or setAdvancedConfig parked a request. The parameter shadows the
        // property, so this.securityPin is needed to keep the pin for later requests. After the
        // replay, pendingRequest is cleared, so a given parked request is replayed at most once by
        // this call.
        onEnteredSecurityPin = { securityPin: Int, storePin: Boolean ->
            resetState()
            this.securityPin = securityPin
            if (storePin) {
                auth!!.setSecurityPin(securityPin)
                // subscribe() gets no callbacks, so the replay below starts without waiting for
                // the store to finish. A failure of the store goes to RxJava's global error
                // handler.
                disposables.add(deviceService.setPinCode(auth!!.nukiId, securityPin)
                        .subscribeOn(Schedulers.computation())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe()
                )
            }

            // repeat the request that was stopped by a wrong security pin
            pendingRequest?.let { request ->
                request.request(request.progressState, request.successState)
            }
            pendingRequest = null
        }
    }

    /**
     * Snapshots and edits auth itself and calls saveDoorSensorConfig directly. A bad pin is
     * therefore not parked for replay: every error restores the snapshot and goes to handleError.
     */
    fun setDoorSensorEnabled(enabled: Boolean) {
        this.authBeforeUpdate = auth!!.copy()
        auth!!.setDoorSensorEnabled(enabled)
        this.resultStateMutable.value = ConfigEffect.ProgressEffect(R.string.toggle_door)
        disposables.add((service.saveDoorSensorConfig(auth, securityPin, true)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())).subscribeBy({ error ->
            auth = authBeforeUpdate!!.copy()
            handleError(error)
        }) { resultStateMutable.value = ConfigEffect.SuccessEffect(R.string.toast_door_updated)
        })
    }

    /**
     * Item indices are positions in buttonActions, and buttonActionsDisplay must be at least as
     * long. ActionMappings.actionToValue(openState) picks the preselected item, so it must return
     * a valid index into items.
     */
    fun showSinglePressOptions(progressMessage: Int,
                               successMessage: Int,
                               buttonActions: Array<String>,
                               buttonActionsDisplay: Array<CharSequence>) {
        val items = buttonActions.indices.map { idx -> SelectorItem(idx, buttonActionsDisplay[idx].toString()) }

        // The single-press dialog reads openState and saves through saveSinglePressSelection,
        // while the double-press dialog reads ringState and saves through
        // saveDoublePressSelection.
        val group = SelectorGroup(selectedItem = items[ActionMappings.actionToValue(auth!!.openState)],
                items = items,
                onConfirm = { this.saveSinglePressSelection(it) },
                progressMessage = progressMessage,
                successMessage = successMessage
        )
        // The group reaches the dialog through selectorStateMutable. Its onConfirm passes a
        // SelectorGroup back to the save method, which reads the user's choice from selectedItem.
        selectorStateMutable.value = DialogState.SelectorLoadedState(group)
    }

    /**
     * Same shape as showSinglePressOptions. The preselection is taken from ringState, and
     * confirmation goes to saveDoublePressSelection.
     */
    fun showDoublePressOptions(progressMessage: Int,
                               successMessage: Int,
                               buttonActions: Array<String>,
                               buttonActionsDisplay: Array<CharSequence>) {
        val items = buttonActions.indices.map { idx -> SelectorItem(idx, buttonActionsDisplay[idx].toString()) }

        val group = SelectorGroup(selectedItem = items[ActionMappings.actionToValue(auth!!.ringState)],
                items = items,
                onConfirm = { this.saveDoublePressSelection(it) },
                progressMessage = progressMessage,
                successMessage = successMessage
        )
        selectorStateMutable.value = DialogState.SelectorLoadedState(group)
    }

    /**
     * The fob dialogs label items with the raw fobActions strings and preselect through
     * actionToDirection. The three fob dialogs differ only in the auth field they preselect from
     * and the save method they call.
     */
    fun showFobAction1Options(progressMessage: Int,
                              successMessage: Int,
                              fobActions: Array<String>) {
        val items = fobActions.indices.map { idx -> SelectorItem(idx, fobActions[idx]) }

        val group = SelectorGroup(selectedItem = items[ActionMappings.actionToDirection(auth!!.canUnlock)],
                items = items,
                onConfirm = { this.saveFobAction1(it) },
                progressMessage = progressMessage,
                successMessage = successMessage
        )
        selectorStateMutable.value = DialogState.SelectorLoadedState(group)
    }

    fun showFobAction2Options(progressMessage: Int,
                              successMessage: Int,
                              fobActions: Array<String>) {
        val items = fobActions.indices.map { idx -> SelectorItem(idx, fobActions[idx]) }

        val group = SelectorGroup(selectedItem = items[ActionMappings.actionToDirection(auth!!.batteryCritical)],
                items = items,
                onConfirm = { this.saveFobAction2(it) },
                progressMessage = progressMessage,
                successMessage = successMessage
        )
        selectorStateMutable.value = DialogState.SelectorLoadedState(group)
    }

    /**
     * Confirmation goes to saveFobAction3, which sends its change through setConfig.
     */
    fun showFobAction3Options(progressMessage: Int,
                                           successMessage: Int,
                                           fobActions: Array<String>) {
        val items = fobActions.indices.map { idx -> SelectorItem(idx, fobActions[idx]) }

        val group = SelectorGroup(selectedItem = items[ActionMappings.actionToDirection(auth!!.fobAction3)],
                items = items,
                onConfirm = { this.saveFobAction3(it) },
                progressMessage = progressMessage,
                successMessage = successMessage
        )
        selectorStateMutable.value = DialogState.SelectorLoadedState(group)
    }

    /**
     * Preselects items[minutesToIndex(lastSync)]. The choice is saved by saveLocknGoSelection,
     * which stores normalizeStep of the chosen index as the leave-home duration.
     */
    fun showDurationOptions(headline: Int,
                            description: Int,
                            progressMessage: Int,
                            successMessage: Int,
                            durations: Array<String>,
                            durationsToDisplay: Array<CharSequence>) {
        val items = durations.indices.map { idx -> SelectorItem(idx,
                durationsToDisplay[idx].toString()) }

        val group = SelectorGroup(headline = headline,
                description = description,
                selectedItem = items[ActionMappings.minutesToIndex(auth!!.lastSync)],
                items = items,
                onConfirm = { this.saveLocknGoSelection(it) },
                progressMessage = progressMessage,
                successMessage = successMessage

        )
        selectorStateMutable.value = DialogState.SelectorLoadedState(group)
    }

    /**
     * ActionMappings.normalizeAction maps relayTrigger to the preselected index here.
     * saveRelayTrigger maps the chosen index back through the same function.
     */
    fun showRelayTriggerOptions(headline: Int,
                                description: Int,
                                progressMessage: Int,
                                successMessage: Int,
                                relayTrigger: Array<String>,
                                relayTriggerDisplay: Array<CharSequence>) {
        val items = relayTrigger.indices.map { idx -> SelectorItem(idx, relayTriggerDisplay[idx].toString()) }

        val group = SelectorGroup(headline = headline,
                description = description,
                selectedItem = items[ActionMappings.normalizeAction(auth!!.relayTrigger)],
                items = items,
                onConfirm = { this.saveRelayTrigger(it) },
                progressMessage = progressMessage,
                successMessage = successMessage
        )
        selectorStateMutable.value = DialogState.SelectorLoadedState(group)
    }

    /**
     * Preselects by clampVolume(buzzerVolume). saveSoundVolumeSelection stores clampPosition of
     * the chosen index.
     */
    fun showSoundVolumeOptions(progressMessage: Int,
                               successMessage: Int,
                               soundLevels: Array<String>,
                               soundLevelsDisplay: Array<CharSequence>) {
        val items = soundLevels.indices.map { idx -> SelectorItem(idx,
                soundLevelsDisplay[idx].toString()) }

        val group = SelectorGroup(selectedItem = items[ActionMappings.clampVolume(auth!!.buzzerVolume)],
                items = items,
                onConfirm = { this.saveSoundVolumeSelection(it) },
                progressMessage = progressMessage,
                successMessage = successMessage
        )
        selectorStateMutable.value = DialogState.SelectorLoadedState(group)
    }

    fun showUnlatchDurationOptions(headline: Int,
                                   description: Int,
                                   progressMessage: Int,
                                   successMessage: Int,
                                   durations: Array<String>,
                                   durationsToDisplay: Array<CharSequence>,
                                   durationValues: IntArray) {
        // Kept so the save step can turn the chosen position back into a duration value.
        this.unlatchDurationValues = durationValues

        val items = durations.indices.map { idx -> SelectorItem(idx,
                durationsToDisplay[idx].toString()) }

        // A negative result leaves selectedItem null, so items is never indexed with it.
        val position = ActionMappings.indexOfUnlatchDuration(auth!!.getUnlatchDuration(), durationValues)
        val currentValue = if (position >= 0) items[position] else null

        val group = SelectorGroup(headline = headline,
                description = description,
                selectedItem = currentValue,
                items = items,
                onConfirm = { this.saveUnlatchDurationSelection(it) },
                progressMessage = progressMessage,
                successMessage = successMessage
        )
        selectorStateMutable.value = DialogState.SelectorLoadedState(group)
    }

    /**
     * Each save method first sets the dialog to IdleDialogState, and a group with no selectedItem
     * changes nothing. With a selection, auth is copied into authBeforeUpdate before the edit so
     * the request lambda can restore it. Here the position is mapped by positionToAction and
     * stored through setLockTimeoutValue.
     */
    private fun saveDoublePressSelection(group: SelectorGroup) {
        selectorStateMutable.value = DialogState.IdleDialogState

        val currentSelection = group.selectedItem
        if (currentSelection != null) {
            this.authBeforeUpdate = auth!!.copy()
            auth!!.setLockTimeoutValue(ActionMappings.positionToAction(currentSelection.index))

            this.setAdvancedConfig(ConfigEffect.ProgressEffect(group.progressMessage), ConfigEffect.SuccessEffect(group.successMessage))
        }
    }

    /**
     * Like saveDoublePressSelection, but the mapped action goes into the single-press setting.
     */
    private fun saveSinglePressSelection(group: SelectorGroup) {
        selectorStateMutable.value = DialogState.IdleDialogState

        val currentSelection = group.selectedItem
        if (currentSelection != null) {
            this.authBeforeUpdate = auth!!.copy()
            auth!!.setButtonSinglePressAction(ActionMappings.positionToAction(currentSelection.index))

            this.setAdvancedConfig(ConfigEffect.ProgressEffect(group.progressMessage), ConfigEffect.SuccessEffect(group.successMessage))
        }
    }

    /**
     * Fob choices are mapped with positionToState and sent through setConfig rather than
     * setAdvancedConfig.
     */
    private fun saveFobAction1(group: SelectorGroup) {
        selectorStateMutable.value = DialogState.IdleDialogState

        val currentSelection = group.selectedItem
        if (currentSelection != null) {
            this.authBeforeUpdate = auth!!.copy()
            auth!!.setFobAction1(ActionMappings.positionToState(currentSelection.index))

            this.setConfig(ConfigEffect.ProgressEffect(group.progressMessage), ConfigEffect.SuccessEffect(group.successMessage))
        }
    }

    private fun saveFobAction2(group: SelectorGroup) {
        selectorStateMutable.value = DialogState.IdleDialogState

        val currentSelection = group.selectedItem
        if (currentSelection != null) {
            this.authBeforeUpdate = auth!!.copy()
            auth!!.setFobAction2(ActionMappings.positionToState(currentSelection.index))

            this.setConfig(ConfigEffect.ProgressEffect(group.progressMessage), ConfigEffect.SuccessEffect(group.successMessage))
        }
    }

    private fun saveFobAction3(group: SelectorGroup) {
        selectorStateMutable.value = DialogState.IdleDialogState

        val currentSelection = group.selectedItem
        if (currentSelection != null) {
            this.authBeforeUpdate = auth!!.copy()
            auth!!.setFobAction3(ActionMappings.positionToState(currentSelection.index))

            this.setConfig(ConfigEffect.ProgressEffect(group.progressMessage), ConfigEffect.SuccessEffect(group.successMessage))
        }
    }

    /**
     * The chosen index is passed through normalizeStep before it is stored as the leave-home
     * duration.
     */
    private fun saveLocknGoSelection(group: SelectorGroup) {
        selectorStateMutable.value = DialogState.IdleDialogState

        val currentSelection = group.selectedItem
        if (currentSelection != null) {
            this.authBeforeUpdate = auth!!.copy()
            auth!!.setLeaveHomeDuration(ActionMappings.normalizeStep(currentSelection.index))
            this.setAdvancedConfig(ConfigEffect.ProgressEffect(group.progressMessage), ConfigEffect.SuccessEffect(group.successMessage))
        }
    }

    private fun saveRelayTrigger(group: SelectorGroup) {
        selectorStateMutable.value = DialogState.IdleDialogState

        val currentSelection = group.selectedItem
        if (currentSelection != null) {
            this.authBeforeUpdate = auth!!.copy()
            auth!!.setRelayTrigger(ActionMappings.normalizeAction(currentSelection.index))
            this.setAdvancedConfig(ConfigEffect.ProgressEffect(group.progressMessage), ConfigEffect.SuccessEffect(group.successMessage))
        }
    }

    /**
     * clampPosition is applied to the chosen index before it is stored as the buzzer volume.
     */
    private fun saveSoundVolumeSelection(group: SelectorGroup) {
        selectorStateMutable.value = DialogState.IdleDialogState

        val currentSelection = group.selectedItem
        if (currentSelection != null) {
            this.authBeforeUpdate = auth!!.copy()
            auth!!.setBuzzerVolume(ActionMappings.clampPosition(currentSelection.index))
            this.setAdvancedConfig(ConfigEffect.ProgressEffect(group.progressMessage), ConfigEffect.SuccessEffect(group.successMessage))
        }
    }

    /**
     * Reads unlatchDurationValues, so showUnlatchDurationOptions must have run in this instance
     * first. defaultUnlatchDuration is passed as the fallback and is evaluated against auth at
     * save time.
     */
    private fun saveUnlatchDurationSelection(group: SelectorGroup) {
        selectorStateMutable.value = DialogState.IdleDialogState

        val currentSelection = group.selectedItem
        if (currentSelection != null) {
            this.authBeforeUpdate = auth!!.copy()

            val duration = ActionMappings.getUnlatchDuration(currentSelection.index,
                    this.unlatchDurationValues,
                    this.defaultUnlatchDuration)
            auth!!.setUnlatchDuration(duration)

            this.setAdvancedConfig(ConfigEffect.ProgressEffect(group.progressMessage), ConfigEffect.SuccessEffect(group.successMessage))
        }
    }

    /**
     * Called only from loadDebugSettings, with the inverse of the value just read. With no
     * terminal event within 2 seconds, the request fails with a TimeoutException that goes to
     * handleError. auth is not edited here, so there is nothing to roll back.
     */
    private fun toggleDoorOption(active: Boolean, message: Int) {
        resultStateMutable.value = ConfigEffect.ProgressEffect(message)

        disposables.add((service.setDebugSetting(auth, active, securityPin, true)
                .subscribeOn(Schedulers.io())
                .timeout(2, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())).subscribeBy({ error -> handleError(error) }) { resultStateMutable.value = ConfigEffect.SuccessEffect(if (active) R.string.toggle_debug_settings_enbable_message else R.string.toggle_debug_settings_disable_message)
        })
    }

    /**
     * Reads the current debug flag and then flips it. A read of true leads to
     * toggleDoorOption(false, disabling message), and false leads to toggleDoorOption(true,
     * enabling message). The message argument is used only for the progress of the read.
     */
    fun loadDebugSettings(message: Int) {
        logger.warn("toggling debug settings for nuki ${auth!!.nukiId}")
        resultStateMutable.value = ConfigEffect.ProgressEffect(message)

        disposables.add((service.readDebugSetting(auth, true)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())).subscribeBy({ error -> handleError(error) }) { active ->
            if (logger.isDebugEnabled) logger.debug("debug setting read of nuki ${auth!!.nukiId}, active = $active")

            val active = active!!
            val updatedActive = !active
            val updatedMessage = if (active) R.string.disabling_debug_settings else R.string.enabling_debug_settings

            // IdleEffect clears the read's progress before toggleDoorOption publishes its own
            // progress effect.
            this.resultStateMutable.value = ConfigEffect.IdleEffect
            this.toggleDoorOption(updatedActive, updatedMessage)
        })
    }
}
