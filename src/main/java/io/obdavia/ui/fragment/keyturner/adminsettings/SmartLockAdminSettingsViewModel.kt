/*
 * Drives the admin settings screen for a smart lock by reading and editing the shared auth object,
 * sending changes to the lock through KeyturnerService, and reporting progress, success and
 * errors. It reports by writing ConfigEffect values to resultStateMutable and selector dialogs to
 * selectorStateMutable. Each edit follows the same order: snapshot auth into authBeforeUpdate,
 * change auth, then call setConfig or setAdvancedConfig. On failure their handlers restore the
 * snapshot, and on a bad PIN they park the call in pendingRequest until onEnteredSecurityPin
 * replays it. Selector builders turn list positions back into lock values on confirm, using the
 * same action lists or ActionMappings. Rx work runs off the main thread, results are observed on
 * the Android main thread, and each subscription is added to disposables.
 */
package io.obdavia.ui.fragment.keyturner.adminsettings

import android.content.res.Resources
import io.obdavia.ActionMappings
import io.obdavia.AdminSettingsViewModel
import io.obdavia.AdminSettingsViewModel.ConfigEffect
import io.obdavia.AdminSettingsViewModel.DialogState
import io.obdavia.Authorization
import io.obdavia.Authorization2
import io.obdavia.BridgeState
import io.obdavia.SessionKey
import io.obdavia.DeviceService
import io.obdavia.FirmwareVersions
import io.reactivex.schedulers.Schedulers
import io.obdavia.KeyturnerService
import io.obdavia.LabelRes
import io.reactivex.Completable
import io.obdavia.SelectorGroup
import io.obdavia.SelectorItem
import io.obdavia.StateColor
import io.obdavia.UiText
import io.obdavia.TextResource
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.android.schedulers.AndroidSchedulers
import kotlinx.coroutines.CoroutineDispatcher
import io.obdavia.service.adapter.exceptions.ConnectionUnavailableResultException
import io.obdavia.service.adapter.exceptions.BadPinResultException
import io.obdavia.core.communication.event.Event
import io.obdavia.core.communication.event.keyturner.AuthorizationCountEvent
import io.obdavia.core.communication.event.keyturner.KeyturnerStateEvent

import java.util.concurrent.TimeUnit

import org.apache.log4j.Logger
import org.apache.log4j.TaggedLogger

/**
 * Members used here but not declared here are inherited from AdminSettingsViewModel. These include
 * auth, authBeforeUpdate, securityPin, pendingRequest, disposables, both mutable state holders,
 * handleError, navigateTo and updateButtonLock.
 */
class SmartLockAdminSettingsViewModel(
    private val ioDispatcher: CoroutineDispatcher,
    val service: KeyturnerService,
    val deviceService: DeviceService,
) : AdminSettingsViewModel() {

    /**
     * Info and debug calls below check the level first, so their message strings are only built
     * when that level is enabled.
     */
    private val logger: Logger = TaggedLogger.getLogger(SmartLockAdminSettingsViewModel::class.java, "ui")

    /**
     * Status of the bridge after checkAuthorizations. handleCheckError and handleCheckSuccess
     * overwrite its color and texts in place just before navigating to the bridge setup flow.
     */
    var bridgeState = BridgeState()

    /**
     * Each speed carries the byte that setLockSpeed writes to auth.motorSpeed and that
     * currentSpeed matches against. Matching goes by value, not by constant order: SLOW is 2,
     * STANDARD 0, FAST 1.
     */
    enum class LockSpeed(val value: Byte) {
        SLOW(2),
        STANDARD(0),
        FAST(1)
    }

    /**
     * displayName is a string resource id passed to Resources.getString, and value is the code
     * stored in auth.buttonActionSingle or buttonActionDouble. uiTestTag becomes the SelectorItem
     * value.
     */
    data class ButtonAction(
        val displayName: Int,
        val value: Int,
        val uiTestTag: String
    )

    /**
     * Both save callbacks post the loading state first, then subscribe. Their handlers then post
     * the success state, park the request for a PIN retry, or copy authBeforeUpdate back into
     * auth. Callers must therefore snapshot auth before changing it and calling either callback.
     */
    init {
        // callbacks for saving the config and the advanced config
        setConfig = { uiStateLoading, uiStateSuccess ->
            resultStateMutable.value = uiStateLoading
            disposables.add(
                service
                        .setConfig(auth, securityPin, true)
                        .subscribeOn(Schedulers.newThread())
                        .observeOn(AndroidSchedulers.mainThread()).subscribeBy(
                    PinChangeErrorHandler(this, uiStateLoading, uiStateSuccess),
                    PinChangeSuccessHandler(this, uiStateSuccess)
                )
            )
        }

        /**
         * Same flow as setConfig, but it goes through PinRetryErrorHandler and
         * PinRetrySuccessHandler, which park setAdvancedConfig. A PIN retry therefore replays the
         * advanced write rather than the basic one.
         */
        setAdvancedConfig = { uiStateLoading, uiStateSuccess ->
            resultStateMutable.value = uiStateLoading
            disposables.add(
                service
                        .setAdvancedConfig(auth, securityPin, true)
                        .subscribeOn(Schedulers.newThread())
                        .observeOn(AndroidSchedulers.mainThread()).subscribeBy(
                    PinRetryErrorHandler(this, uiStateLoading, uiStateSuccess),
                    PinRetrySuccessHandler(this, uiStateSuccess)
                )
            )
        }

        /**
         * Changes the lock PIN from currentPin to newPin. The progress effect is posted on
         * subscribe, and the success effect as soon as changePin completes, before the optional
         * local save runs. securityPin switches to newPin only after that save finishes too, and
         * an error from either step goes to handleError.
         */
        onChangedSecurityPin = { currentPin, newPin, savePin ->
            onSecurityPinSubmitted()
            disposables.add(
                this
                    .service
                    .changePin(auth, currentPin, SessionKey.of(newPin.toString()))
                    .doOnSubscribe { resultStateMutable.value = ConfigEffect.ProgressEffect(LabelRes.pinChangeProgress) }
                    .doOnComplete { resultStateMutable.value = ConfigEffect.SuccessEffect(LabelRes.pinChangeSuccess) }
                    .andThen(
                        Completable.defer {
                            // Completable.defer postpones this branch until changePin has
                            // succeeded, so auth.securityPin and the stored PIN stay untouched
                            // when the lock rejects the change.
                            if (savePin) {
                                auth.securityPin = newPin
                                // The Completable from setPinCode is returned from defer, so the
                                // final success callback waits for this write as well.
                                deviceService.setPinCode(auth.nukiId, newPin)
                            } else {
                                Completable.complete()
                            }
                        }
                    )
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                        {
                            if (logger.isInfoEnabled) {
                                logger.info("changing the security pin was successful")
                            }
                            // Set only after the whole chain completes, so later saves send the
                            // new PIN; on error securityPin keeps its old value.
                            securityPin = newPin
                        },
                        { error ->
                            logger.error("failed to change security pin for smartlock", error)
                            handleError(error)
                        }
                    )
            )
        }

        /**
         * Runs when a PIN is entered after a bad-PIN failure: it stores the PIN as securityPin,
         * optionally persists it, and replays the parked save with that save's own progress and
         * success states. pendingRequest is cleared right after the replay call returns. The
         * replayed save reports back later through the main thread, so a second bad PIN parks it
         * again instead of being lost.
         */
        onEnteredSecurityPin = { pin, savePin ->
            onSecurityPinSubmitted()
            securityPin = pin
            if (savePin) {
                // auth.securityPin is set at once. The device store write below runs in the
                // background and does not hold back the replay.
                auth.securityPin = pin
                disposables.add(
                    deviceService.setPinCode(auth.nukiId, pin)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe()
                )
            }
            pendingRequest?.let { it.request(it.progressState, it.successState) }
            pendingRequest = null
        }
    }

    /**
     * Checks if the lock has any authorizations
     */
    fun checkAuthorizations() {
        // Progress is shown before the query starts and is cleared by handleCheckSuccess or
        // handleCheckError.
        resultStateMutable.value = ConfigEffect.ProgressEffect(LabelRes.checkAuthorizationsProgress)
        // Written inside flatMapCompletable and read later by the completion callback. It stays
        // false when no AuthorizationCountEvent arrives; with several, the last one wins. Example:
        // counts 3 then 0 give false.
        var hasAuthorizations = false

        // toList gathers every event before the decision, so the count event may sit anywhere in
        // the stream.
        disposables.add(
            service
                    .queryAuthorizations(auth, 0, 0, 1, securityPin, true)
                    .toList()
                    .flatMapCompletable { events: List<Event> ->
                        for (event in events) {
                            if (event is AuthorizationCountEvent) {
                                hasAuthorizations = event.count > 0
                            }
                        }
                        // With authorizations present, the device status is read as well. Its
                        // failure is turned into an AdminFlowException so handleCheckError shows a
                        // bridge state; failures of the query itself stay unmapped and reach
                        // handleError.
                        if (hasAuthorizations) {
                            service
                                .readDeviceStatus(auth)
                                .ignoreElement()
                                .onErrorResumeNext { error -> Completable.error(mapToAdminFlowException(error)) }
                        } else {
                            // Without authorizations the chain completes at once, and
                            // handleCheckSuccess(false) navigates to the main screen.
                            Completable.complete()
                        }
                    }
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread()).subscribeBy(
                ::handleCheckError,
                { handleCheckSuccess(hasAuthorizations) }
            )
        )
    }

    /**
     * True only for Tracked or Toggleable authorizations whose firmware is at least
     * FirmwareVersions.pinChangeMinimum() and for which hasUnlatchSupport holds. That last check
     * also requires a ModernAuthorization with notDeadbolt; any other kind gives false.
     */
    fun isPinChangeAllowed(): Boolean = when (Authorization2.from(auth)) {
        is Authorization2.Tracked,
        is Authorization2.Toggleable ->
            FirmwareVersions.isAtLeast(auth.currentFirmwareVersion, FirmwareVersions.pinChangeMinimum()) && hasUnlatchSupport()
        else -> false
    }

    /**
     * Uses the same kind test as isPinChangeAllowed, without the firmware or unlatch checks.
     */
    fun isDeviceStateKnown(): Boolean = when (Authorization2.from(auth)) {
        is Authorization2.Tracked,
        is Authorization2.Toggleable -> true
        else -> false
    }

    /**
     * Check if this module supports unlatching
     */
    fun hasUnlatchSupport(): Boolean = when (val authorization2 = Authorization2.from(auth)) {
        is Authorization2.ModernAuthorization -> authorization2.notDeadbolt
        else -> false
    }

    /** The door fitting row is offered once the lock reports its fitting (lever, knob, deadbolt …). */
    fun supportsDoorFitting(): Boolean = auth.knobState != io.obdavia.KnobState.UNKNOWN

    /**
     * Reads the current debug setting and switches it to the opposite value
     */
    fun toggleDebugSettings(progressMessage: Int) {
        // Logged at warn with no level guard, unlike the info and debug lines.
        logger.warn("toggling debug settings for nuki ${auth.nukiId}")
        resultStateMutable.value = ConfigEffect.ProgressEffect(progressMessage)
        disposables.add(
            service
                    .readDebugSetting(auth, true)
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread()).subscribeBy(
                { error: Throwable -> handleError(error) },
                { isEnabled: Boolean ->
                    if (logger.isDebugEnabled) {
                        logger.debug("debug setting read of nuki ${auth.nukiId}, active = $isEnabled")
                    }
                    // Example: a read of true gives newState false, so the disable progress label
                    // is chosen and setDebugEnabled turns debug off.
                    val newState = !isEnabled
                    val progress = if (newState) LabelRes.debugEnableProgress else LabelRes.debugDisableProgress
                    // The read's progress is cleared before setDebugEnabled posts its own progress
                    // effect with the label chosen above.
                    resultStateMutable.value = ConfigEffect.IdleEffect
                    setDebugEnabled(
                        debugEnable = newState,
                        progressMessage = progress
                    )
                }
            )
        )
    }

    /**
     * Reads the same featureSupported flag as isAdvancedConfigSupported; any kind other than
     * ModernAuthorization gives false.
     */
    fun isAdvancedDebugSupported(): Boolean = when (val authorization2 = Authorization2.from(auth)) {
        is Authorization2.ModernAuthorization -> authorization2.featureSupported
        else -> false
    }

    /**
     * True only for a ModernAuthorization whose supportsExtendedFeatures flag is set.
     */
    fun isAdvancedSettingsSupported(): Boolean = when (val authorization2 = Authorization2.from(auth)) {
        is Authorization2.ModernAuthorization -> authorization2.supportsExtendedFeatures
        else -> false
    }

    /**
     * False only for ModernOpenAuthorization; every other kind, including non-modern ones, gives
     * true.
     */
    fun isNotLegacyKeyturner(): Boolean = when (Authorization2.from(auth)) {
        is Authorization2.ModernOpenAuthorization -> false
        else -> true
    }

    /**
     * Same test as isAdvancedDebugSupported.
     */
    fun isAdvancedConfigSupported(): Boolean = when (val authorization2 = Authorization2.from(auth)) {
        is Authorization2.ModernAuthorization -> authorization2.featureSupported
        else -> false
    }

    /**
     * The getter derives Authorization2 from auth on each read, so it follows later changes to
     * auth. Any kind other than ModernAuthorization yields null.
     */
    val featureError: TextResource?
        get() = when (val authorization2 = Authorization2.from(auth)) {
            is Authorization2.ModernAuthorization -> authorization2.label
            else -> null
        }

    /**
     * Finds the action whose value equals auth.buttonActionSingle. A value missing from the list
     * falls back to the buttonActionNone label, for example 4 (unlatch) when notDeadbolt is false.
     */
    fun getSinglePressLabel(resources: Resources): String =
        resources.getString(
            getSinglePressActions()
                .firstOrNull { it.value == auth.buttonActionSingle }?.displayName ?: LabelRes.buttonActionNone
        )

    /**
     * Same lookup for auth.buttonActionDouble against the double-press list, with the same
     * fallback.
     */
    fun getDoublePressLabel(resources: Resources): String =
        resources.getString(
            getDoublePressActions().firstOrNull { it.value == auth.buttonActionDouble }?.displayName
                ?: LabelRes.buttonActionNone
        )

    /**
     * List order fixes the selector indices that saveDoublePressSelection maps back to values, so
     * index and value differ. With the unlatch entry present, index 3 is value 4 and index 4 is
     * value 5; without it, index 3 is value 5. The list is rebuilt from auth on each call, so auth
     * must not change between building a selector and confirming it.
     */
    fun getSinglePressActions(): List<ButtonAction> = mutableListOf<ButtonAction>().apply {
        add(
            ButtonAction(
                LabelRes.singlePressIntelligent,
                1,
                "list_item_button_pressing_entry_intelligent",
            )
        )
        add(
            ButtonAction(
                LabelRes.buttonActionUnlock,
                2,
                "list_item_button_pressing_entry_unlock",
            )
        )
        add(
            ButtonAction(
                LabelRes.buttonActionLock,
                3,
                "list_item_button_pressing_entry_lock",
            )
        )
        // The unlatch entry appears under the same condition that hasUnlatchSupport checks.
        val authorization2 = Authorization2.from(auth)
        if (authorization2 is Authorization2.ModernAuthorization && authorization2.notDeadbolt) {
            add(ButtonAction(LabelRes.buttonActionUnlatch, 4, "list_item_button_pressing_entry_unlatch"))
        }
        add(
            ButtonAction(LabelRes.singlePressLockAndGo, 5, "list_item_button_pressing_entry_lock_and_go")
        )
        add(
            ButtonAction(LabelRes.buttonActionShowState, 6, "list_item_button_pressing_entry_show_state")
        )
        // The no-action entry has value 0 and is added last in either case.
        add(
            ButtonAction(LabelRes.buttonActionNone, 0, "list_item_button_pressing_entry_no_action")
        )
    }

    /**
     * modeByte values 1 and 2 get their own labels; every other value uses the default label.
     */
    fun getStateStringRes(): Int = when (auth.modeByte) {
        1L -> LabelRes.modeOneLabel
        2L -> LabelRes.modeTwoLabel
        else -> LabelRes.modeDefaultLabel
    }

    /**
     * Same values, tags and unlatch condition as getSinglePressActions; only the intelligent and
     * lock-and-go labels differ. saveSinglePressSelection indexes into this list.
     */
    fun getDoublePressActions(): List<ButtonAction> = mutableListOf<ButtonAction>().apply {
        add(
            ButtonAction(
                LabelRes.doublePressIntelligent,
                1,
                "list_item_button_pressing_entry_intelligent",
            )
        )
        add(
            ButtonAction(
                LabelRes.buttonActionUnlock,
                2,
                "list_item_button_pressing_entry_unlock",
            )
        )
        add(
            ButtonAction(
                LabelRes.buttonActionLock,
                3,
                "list_item_button_pressing_entry_lock",
            )
        )
        val authorization2 = Authorization2.from(auth)
        if (authorization2 is Authorization2.ModernAuthorization && authorization2.notDeadbolt) {
            add(ButtonAction(LabelRes.buttonActionUnlatch, 4, "list_item_button_pressing_entry_unlatch"))
        }
        add(
            ButtonAction(LabelRes.doublePressLockAndGo, 5, "list_item_button_pressing_entry_lock_and_go")
        )
        add(
            ButtonAction(LabelRes.buttonActionShowState, 6, "list_item_button_pressing_entry_show_state")
        )
        add(
            ButtonAction(LabelRes.buttonActionNone, 0, "list_item_button_pressing_entry_no_action")
        )
    }

    /**
     * ConnectionUnavailableResultException becomes NO_INTERNET; any other throwable becomes
     * NO_CONNECTION.
     */
    fun mapToAdminFlowException(e: Throwable) = when (e) {
        is ConnectionUnavailableResultException -> AdminFlowException(AdminFlowError.BRIDGE_STATE_ERROR_NO_INTERNET)
        else -> AdminFlowException(AdminFlowError.BRIDGE_STATE_ERROR_NO_CONNECTION)
    }

    /**
     * Enabling stores 2 in auth.homekitState and disabling stores 1. Unlike setConfig there is no
     * bad-PIN parking: any error copies the snapshot back and goes to handleError.
     */
    fun setHomekitStatus(homekitStatusEnabled: Boolean) {
        // Taken before the change so the error branch can restore the previous homekitState.
        authBeforeUpdate = auth.copy()

        if (homekitStatusEnabled) {
            auth.homekitState = 2
        } else {
            auth.homekitState = 1
        }

        resultStateMutable.value = ConfigEffect.ProgressEffect(LabelRes.savingProgress)
        disposables.add(
            service
                    .saveHomekit(auth, securityPin)
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread()).subscribeBy(
                { error: Throwable ->
                    auth = authBeforeUpdate.copy()
                    handleError(error)
                },
                { resultStateMutable.value = ConfigEffect.SuccessEffect(LabelRes.homekitStatusSaved) }
            )
        )
    }

    /**
     * Example: SLOW stores 2 in auth.motorSpeed. IdleEffect is passed as the success state, so a
     * successful save clears the progress without a message.
     */
    fun setLockSpeed(option: LockSpeed) {
        authBeforeUpdate = auth.copy()
        auth.motorSpeed = option.value.toInt()
        setAdvancedConfig(ConfigEffect.ProgressEffect(LabelRes.savingProgress), ConfigEffect.IdleEffect)
    }

    /**
     * Saved through the advanced config, with a night-mode specific success message.
     */
    fun setSlowSpeedDuringNightMode(slowSpeedDuringNightMode: Boolean) {
        authBeforeUpdate = auth.copy()
        auth.nightModeSlowSpeed = slowSpeedDuringNightMode
        setAdvancedConfig(
            ConfigEffect.ProgressEffect(LabelRes.savingProgress),
            ConfigEffect.SuccessEffect(LabelRes.nightModeSpeedSaved)
        )
    }

    /**
     * Building a selector for the button actions of [getSinglePressActions]
     */
    fun buildSinglePressSelector(resources: Resources, progressMessage: Int, successMessage: Int) {
        // Set while the items are mapped. Kotlin evaluates named arguments in the order written,
        // so items is built before selectedItem is read. If no action matches
        // auth.buttonActionSingle, it stays null and nothing is preselected.
        var selectedItem: SelectorItem? = null

        // The confirm callback is saveDoublePressSelection, which writes auth.buttonActionSingle
        // by indexing getSinglePressActions. The indices here and there therefore refer to the
        // same list.
        selectorStateMutable.value = DialogState.SelectorLoadedState(
            SelectorGroup(
                items = getSinglePressActions()
                    .mapIndexed { index, buttonAction ->
                        SelectorItem(
                            index,
                            resources.getString(buttonAction.displayName),
                            value = buttonAction.uiTestTag
                        ).also {
                            // Compares action values, not positions, since the two differ when the
                            // unlatch entry is absent.
                            if (buttonAction.value == auth.buttonActionSingle) {
                                selectedItem = it
                            }
                        }
                    },
                selectedItem = selectedItem,
                progressMessage = progressMessage,
                successMessage = successMessage,
                onConfirm = ::saveDoublePressSelection
            )
        )
    }

    /**
     * Building a selector for the button actions of [getDoublePressActions]
     */
    fun buildDoublePressSelector(resources: Resources, progressMessage: Int, successMessage: Int) {
        // Same mechanism as buildSinglePressSelector, matched against auth.buttonActionDouble.
        var selectedItem: SelectorItem? = null

        // Confirmed through saveSinglePressSelection, which writes auth.buttonActionDouble by
        // indexing getDoublePressActions.
        selectorStateMutable.value = DialogState.SelectorLoadedState(
            SelectorGroup(
                items = getDoublePressActions()
                    .mapIndexed { index, buttonAction ->
                        SelectorItem(
                            index,
                            resources.getString(buttonAction.displayName),
                            value = buttonAction.uiTestTag
                        ).also {
                            // Matches by value for the same reason as in the single-press
                            // selector.
                            if (buttonAction.value == auth.buttonActionDouble) {
                                selectedItem = it
                            }
                        }
                    },
                selectedItem = selectedItem,
                progressMessage = progressMessage,
                successMessage = successMessage,
                onConfirm = ::saveSinglePressSelection
            )
        )
    }

    /**
     * Building a selector for the fob action 1
     */
    fun buildFobAction1Selector(progressMessage: Int, successMessage: Int, fobActions: Array<String>) {
        // One item per fobActions entry, using its array position as index. The preselected item
        // comes from ActionMappings.actionToDirection(auth.fobAction1), so fobActions needs an
        // entry at every index that mapping can return.
        val selectorItems = fobActions.mapIndexed { index, action -> SelectorItem(index, action) }

        selectorStateMutable.value = DialogState.SelectorLoadedState(
            SelectorGroup(
                items = selectorItems,
                selectedItem = selectorItems[ActionMappings.actionToDirection(auth.fobAction1)],
                onConfirm = ::saveFobAction1,
                progressMessage = progressMessage,
                successMessage = successMessage
            )
        )
    }

    /**
     * Building a selector for the fob action 2
     */
    fun buildFobAction2Selector(progressMessage: Int, successMessage: Int, fobActions: Array<String>) {
        // Same as buildFobAction1Selector, for auth.fobAction2 and saved through saveFobAction2.
        val selectorItems = fobActions.mapIndexed { index, action -> SelectorItem(index, action) }

        selectorStateMutable.value = DialogState.SelectorLoadedState(
            SelectorGroup(
                items = selectorItems,
                selectedItem = selectorItems[ActionMappings.actionToDirection(auth.fobAction2)],
                onConfirm = ::saveFobAction2,
                progressMessage = progressMessage,
                successMessage = successMessage,
            )
        )
    }

    /**
     * Building a selector for the fob action 3
     */
    fun buildFobAction3Selector(progressMessage: Int, successMessage: Int, fobActions: Array<String>) {
        // Same as buildFobAction1Selector, for auth.fobAction3 and saved through saveFobAction3.
        val selectorItems = fobActions.mapIndexed { index, action -> SelectorItem(index, action) }

        selectorStateMutable.value = DialogState.SelectorLoadedState(
            SelectorGroup(
                items = selectorItems,
                selectedItem = selectorItems[ActionMappings.actionToDirection(auth.fobAction3)],
                onConfirm = ::saveFobAction3,
                progressMessage = progressMessage,
                successMessage = successMessage,
            )
        )
    }

    /**
     * Reads the keyturner state and opens the lock path configuration
     */
    fun showLockPathSettings() {
        if (logger.isDebugEnabled) {
            logger.debug("onShowLockPathSettings, nukiId = ${auth.nukiId}")
        }

        // Progress stays up until the state read succeeds or handleError takes over.
        resultStateMutable.value = ConfigEffect.ProgressEffect(LabelRes.lockPathProgress)

        // The read event is discarded; only its success gates the navigation below.
        disposables.add(
            service
                    .readKeyturnerState(auth, true)
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread()).subscribeBy(
                { error: Throwable -> handleError(error) },
                { _: KeyturnerStateEvent ->
                    if (logger.isInfoEnabled) {
                        logger.info("keyturner state for lock path config has been read")
                    }
                    // Progress is cleared before navigating, so the lock path screen does not open
                    // over a loading state.
                    resultStateMutable.value = ConfigEffect.IdleEffect
                    navigateTo(ScreenNames.lockPath)
                }
            )
        )
    }

    /**
     * Building a selector lambda view for selecting the duration of the leave home function
     * on the keyturner
     */
    fun buildExtendedDurationSelector(
        headline: Int,
        description: Int,
        progressMessage: Int,
        successMessage: Int,
        durations: Array<String>,
        durationsToDisplay: Array<CharSequence>,
        durationsExtended: Array<String>,
        durationsToDisplayExtended: Array<CharSequence>,
        durationsTestTags: Array<String>
    ) {
        // The extended arrays are chosen when hasExtendedDurations is true, the normal ones
        // otherwise.
        val actualDurations: Array<String>
        val actualDisplayDurations: Array<CharSequence>
        if (hasExtendedDurations()) {
            actualDurations = durationsExtended
            actualDisplayDurations = durationsToDisplayExtended
        } else {
            actualDurations = durations
            actualDisplayDurations = durationsToDisplay
        }

        // Only the size of the chosen durations array is used. The display array and
        // durationsTestTags are read at the same positions, so they must be at least as long.
        val selectorItems = actualDurations
            .mapIndexed { index, _ ->
                SelectorItem(
                    index,
                    actualDisplayDurations[index].toString(),
                    durationsTestTags[index].toString()
                )
            }

        // Preselects through durationToIndexExtended with the extended flag.
        // saveLeaveHomeSelection maps back with indexToDurationExtended using the flag recomputed
        // from auth, so both sides use the same list while auth is unchanged.
        selectorStateMutable.value = DialogState.SelectorLoadedState(
            SelectorGroup(
                items = selectorItems,
                selectedItem = selectorItems[
                    ActionMappings.durationToIndexExtended(auth.leaveHomeDuration, hasExtendedDurations())
                ],
                onConfirm = ::saveLeaveHomeSelection,
                headline = headline,
                description = description,
                progressMessage = progressMessage,
                successMessage = successMessage,
            )
        )
    }


    /**
     * Building a selector lambda view for selecting the unlatch duration
     * on the keyturner
     */
    fun buildUnlatchDurationSelector(
        headline: Int,
        description: Int,
        progressMessage: Int,
        successMessage: Int,
        durations: Array<String>,
        durationsToDisplay: Array<CharSequence>
    ) {
        // The test tag is built from the digits of each display label. Example: "3 s" gives tag
        // list_item_general_unlatch_entry_3s, "10 seconds" gives ..._10s, "1.5 s" gives ..._15s,
        // and a label with no digits gives ..._s.
        val selectorItems = durations
            .mapIndexed { index, _ ->
                val seconds = durationsToDisplay[index].toString()
                    .mapNotNull { if (it.isDigit()) it else null }
                    .joinToString("")

                SelectorItem(
                    index,
                    durationsToDisplay[index].toString(),
                    value = "list_item_general_unlatch_entry_${seconds}s"
                )
            }

        // Preselects through ActionMappings.unlatchIndex(auth.unlatchDuration);
        // saveUnlatchDurationSelection maps the index back with ActionMappings.unlatch.
        selectorStateMutable.value = DialogState.SelectorLoadedState(
            SelectorGroup(
                items = selectorItems,
                selectedItem = selectorItems[ActionMappings.unlatchIndex(auth.unlatchDuration)],
                onConfirm = ::saveUnlatchDurationSelection,
                headline = headline,
                description = description,
                progressMessage = progressMessage,
                successMessage = successMessage,
            )
        )
    }

    /**
     * Saving the double press setting
     */
    private fun saveDoublePressSelection(selectorGroup: SelectorGroup) {
        // The dialog is closed first, even when nothing is selected; a null selection saves
        // nothing.
        selectorStateMutable.value = DialogState.IdleDialogState

        selectorGroup.selectedItem?.let { selectedItem ->
            authBeforeUpdate = auth.copy()

            val selectedItemIndex = selectedItem.index
            // Indexes getSinglePressActions, the list the single-press selector was built from.
            // Example: with the unlatch entry present, index 3 stores 4.
            auth.buttonActionSingle = getSinglePressActions()[selectedItemIndex].value

            // Button actions are sent through the advanced config write.
            setAdvancedConfig(
                ConfigEffect.ProgressEffect(selectorGroup.progressMessage),
                ConfigEffect.SuccessEffect(selectorGroup.successMessage)
            )
        }
    }

    /**
     * Saving the single press setting
     */
    private fun saveSinglePressSelection(selectorGroup: SelectorGroup) {
        // Closes the dialog before saving; a null selection leaves auth untouched.
        selectorStateMutable.value = DialogState.IdleDialogState

        selectorGroup.selectedItem?.let { selectedItem ->
            authBeforeUpdate = auth.copy()

            val selectedItemIndex = selectedItem.index
            // Indexes getDoublePressActions, the list the double-press selector was built from.
            auth.buttonActionDouble = getDoublePressActions()[selectedItemIndex].value

            setAdvancedConfig(
                ConfigEffect.ProgressEffect(selectorGroup.progressMessage),
                ConfigEffect.SuccessEffect(selectorGroup.successMessage)
            )
        }
    }

    /**
     * Saving the fob 1 action
     */
    private fun saveFobAction1(selectorGroup: SelectorGroup) {
        // Closes the dialog first; a null selection saves nothing.
        selectorStateMutable.value = DialogState.IdleDialogState

        selectorGroup.selectedItem?.let {
            authBeforeUpdate = auth.copy()

            // ActionMappings.fobAction turns the chosen position back into the fob action code.
            // Fob actions use setConfig, unlike the button and duration settings, which use
            // setAdvancedConfig.
            auth.fobAction1 = ActionMappings.fobAction(it.index)
            setConfig(
                ConfigEffect.ProgressEffect(selectorGroup.progressMessage),
                ConfigEffect.SuccessEffect(selectorGroup.successMessage)
            )
        }
    }

    /**
     * Saving the fob 2 action
     */
    private fun saveFobAction2(selectorGroup: SelectorGroup) {
        // Same as saveFobAction1, writing auth.fobAction2.
        selectorStateMutable.value = DialogState.IdleDialogState

        selectorGroup.selectedItem?.let {
            authBeforeUpdate = auth.copy()

            auth.fobAction2 = ActionMappings.fobAction(it.index)
            setConfig(
                ConfigEffect.ProgressEffect(selectorGroup.progressMessage),
                ConfigEffect.SuccessEffect(selectorGroup.successMessage)
            )
        }
    }

    /**
     * Saving the fob 3 action
     */
    private fun saveFobAction3(selectorGroup: SelectorGroup) {
        // Same as saveFobAction1, writing auth.fobAction3.
        selectorStateMutable.value = DialogState.IdleDialogState

        selectorGroup.selectedItem?.let {
            authBeforeUpdate = auth.copy()

            auth.fobAction3 = ActionMappings.fobAction(it.index)
            setConfig(
                ConfigEffect.ProgressEffect(selectorGroup.progressMessage),
                ConfigEffect.SuccessEffect(selectorGroup.successMessage)
            )
        }
    }

    /**
     * Saving the timer value selection for the leave home functionality
     */
    fun saveLeaveHomeSelection(selectorGroup: SelectorGroup) {
        selectorStateMutable.value = DialogState.IdleDialogState

        selectorGroup.selectedItem?.let {
            authBeforeUpdate = auth.copy()
            val selectedIndex = it.index
            // hasExtendedDurations is read before leaveHomeDuration is overwritten, so the index
            // maps through the list that was shown.
            auth.leaveHomeDuration = ActionMappings.indexToDurationExtended(selectedIndex, hasExtendedDurations())
            setAdvancedConfig(
                ConfigEffect.ProgressEffect(selectorGroup.progressMessage),
                ConfigEffect.SuccessEffect(selectorGroup.successMessage)
            )
        }
    }

    /**
     * Saving the unlatch duration selection
     */
    fun saveUnlatchDurationSelection(selectorGroup: SelectorGroup) {
        selectorStateMutable.value = DialogState.IdleDialogState

        selectorGroup.selectedItem?.let {
            authBeforeUpdate = auth.copy()
            val selectedIndex = it.index
            // ActionMappings.unlatch is the counterpart of the unlatchIndex lookup used by
            // buildUnlatchDurationSelector.
            auth.unlatchDuration = ActionMappings.unlatch(selectedIndex)
            setAdvancedConfig(
                ConfigEffect.ProgressEffect(selectorGroup.progressMessage),
                ConfigEffect.SuccessEffect(selectorGroup.successMessage)
            )
        }
    }

    /**
     * Writes the debug flag with the current securityPin. The two-second delay postpones the
     * success effect after setDebug completes, and errors go to handleError.
     */
    private fun setDebugEnabled(debugEnable: Boolean, progressMessage: Int) {
        resultStateMutable.value = ConfigEffect.ProgressEffect(progressMessage)
        disposables.add(
            service
                    .setDebug(auth, debugEnable, securityPin)
                    .subscribeOn(Schedulers.newThread())
                    .delay(2L, TimeUnit.SECONDS)
                    .observeOn(AndroidSchedulers.mainThread()).subscribeBy(
                { error: Throwable -> handleError(error) },
                {
                    resultStateMutable.value = ConfigEffect.SuccessEffect(
                        if (debugEnable) LabelRes.debugEnabledSuccess else LabelRes.debugDisabledSuccess
                    )
                }
            )
        )
    }

    private fun handleCheckError(error: Throwable) {
        // Only AdminFlowException, produced by the device status read in checkAuthorizations,
        // leads to the bridge setup flow; anything else is handled generically.
        when (error) {
            is AdminFlowException -> {
                resultStateMutable.value = ConfigEffect.IdleEffect
                // Only the state and description texts differ between the two kinds.
                when (error.getAdminFlowError()) {
                    // The no-internet case uses the same state color as the no-connection case.
                    AdminFlowError.BRIDGE_STATE_ERROR_NO_INTERNET -> {
                        bridgeState.stateColor = StateColor.NO_CONNECTION
                        bridgeState.stateText = UiText(LabelRes.bridgeNoInternetState)
                        bridgeState.descriptionText = UiText(LabelRes.bridgeNoInternetDescription)
                    }
                    AdminFlowError.BRIDGE_STATE_ERROR_NO_CONNECTION -> {
                        bridgeState.stateColor = StateColor.NO_CONNECTION
                        bridgeState.stateText = UiText(LabelRes.bridgeNoConnectionState)
                        bridgeState.descriptionText = UiText(LabelRes.bridgeNoConnectionDescription)
                    }
                }
                resultStateMutable.value = ConfigEffect.IdleEffect
                // Same button lock update and navigation as the success path with authorizations.
                updateButtonLock(auth.buttonLock)
                navigateTo(ScreenNames.bridgeSetupFlow)
            }
            else -> handleError(error)
        }
    }

    /**
     * hasAuthorizations is the flag computed inside checkAuthorizations and passed on by its
     * completion callback.
     */
    private fun handleCheckSuccess(hasAuthorizations: Boolean) {
        resultStateMutable.value = ConfigEffect.IdleEffect
        when (hasAuthorizations) {
            true -> {
                // Only the color and state text are set here; descriptionText keeps whatever it
                // held before.
                bridgeState.stateColor = StateColor.AUTHORIZATIONS_PRESENT
                bridgeState.stateText = UiText(LabelRes.bridgeAuthorizationsFoundState)
                updateButtonLock(auth.buttonLock)
                navigateTo(ScreenNames.bridgeSetupFlow)
            }
            false -> {
                // With no authorizations, the bridge state is left untouched and the main screen
                // opens.
                navigateTo(ScreenNames.mainScreen)
            }
        }
    }

    /**
     * Error callback for setConfig. Any error other than a bad PIN copies authBeforeUpdate back
     * into auth before handleError runs, so the screen shows the values the lock still holds.
     */
    class PinChangeErrorHandler(
        private val model: SmartLockAdminSettingsViewModel,
        private val uiStateLoading: ConfigEffect,
        private val uiStateSuccess: ConfigEffect
    ) : (Throwable) -> Unit {

        override fun invoke(error: Throwable) {
            when (error) {
                is BadPinResultException -> {
                    // A bad PIN keeps the edited auth and parks this save for replay by
                    // onEnteredSecurityPin. DismissEffect closes the progress UI so a PIN
                    // can be entered.
                    model.pendingRequest = model.PendingRequest(
                        model.setConfig,
                        uiStateLoading,
                        uiStateSuccess
                    )
                    model.resultStateMutable.value = ConfigEffect.DismissEffect
                }
                else -> {
                    model.auth = model.authBeforeUpdate.copy()
                    model.handleError(error)
                }
            }
        }
    }

    /**
     * Ignores the returned Authorization and just posts the success state; auth already holds the
     * saved values.
     */
    class PinChangeSuccessHandler(
        private val model: SmartLockAdminSettingsViewModel,
        private val uiStateSuccess: ConfigEffect
    ) : (Authorization) -> Unit {

        override fun invoke(authorization: Authorization) {
            model.resultStateMutable.value = uiStateSuccess
        }
    }

    /**
     * Same as PinChangeErrorHandler, but a bad PIN parks setAdvancedConfig so the advanced write
     * is replayed.
     */
    class PinRetryErrorHandler(
        private val model: SmartLockAdminSettingsViewModel,
        private val uiStateLoading: ConfigEffect,
        private val uiStateSuccess: ConfigEffect
    ) : (Throwable) -> Unit {

        override fun invoke(error: Throwable) {
            when (error) {
                is BadPinResultException -> {
                    model.pendingRequest = model.PendingRequest(
                        model.setAdvancedConfig,
                        uiStateLoading,
                        uiStateSuccess
                    )
                    model.resultStateMutable.value = ConfigEffect.DismissEffect
                }
                else -> {
                    model.auth = model.authBeforeUpdate.copy()
                    model.handleError(error)
                }
            }
        }
    }

    /**
     * Same as PinChangeSuccessHandler, used for setAdvancedConfig.
     */
    class PinRetrySuccessHandler(
        private val model: SmartLockAdminSettingsViewModel,
        private val uiStateSuccess: ConfigEffect
    ) : (Authorization) -> Unit {

        override fun invoke(auth: Authorization) {
            model.resultStateMutable.value = uiStateSuccess
        }
    }

    /**
     * The two kinds produced by mapToAdminFlowException and handled by handleCheckError.
     */
    enum class AdminFlowError {
        BRIDGE_STATE_ERROR_NO_CONNECTION,
        BRIDGE_STATE_ERROR_NO_INTERNET
    }

    /**
     * Carries only the kind; the original error is not attached as cause.
     */
    class AdminFlowException(private val adminFlowError: AdminFlowError) : Exception() {
        fun getAdminFlowError() = adminFlowError
    }

    /**
     * Whether the leave-home duration list offers the extended durations (30 to 60 minutes): when
     * the lock reports extended settings, or a duration above 20 minutes is already set.
     */
    fun hasExtendedDurations(): Boolean = auth.leaveHomeDuration > 20 || auth.extendedSettings

    /** The lock speed the lock is set to; a value that is none of the speeds counts as standard. */
    fun currentSpeed(): LockSpeed =
        LockSpeed.values().firstOrNull { it.value.toInt() == auth.motorSpeed } ?: LockSpeed.STANDARD
}
