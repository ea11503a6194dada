/*
 * Drives the admin settings screen of an opener device by emitting dialog states through
 * selectorStateMutable and result effects through resultStateMutable. Each show method builds a
 * SelectorGroup whose items and preselected entry come from the current auth, and the matching
 * save method runs when the user confirms. A save method snapshots auth into authBeforeUpdate,
 * writes the chosen value into auth, and sends it through the setConfig or setAdvancedConfig
 * lambda installed in init. If the device rejects the PIN, the request is parked in pendingRequest
 * until onEnteredSecurityPin replays it, and any other failure restores auth from the snapshot.
 * Device calls run on background schedulers, deliver results on the main thread, and are held in
 * disposables.
 */
package io.obdavia.ui.fragment.opener.adminsettings

import io.reactivex.rxkotlin.subscribeBy
import io.obdavia.ActionMappings
import io.obdavia.AdminSettingsViewModel
import io.obdavia.AdminSettingsViewModel.DialogState.IdleDialogState
import io.obdavia.AdminSettingsViewModel.DialogState.SelectorLoadedState
import io.obdavia.AdminSettingsViewModel.ConfigEffect.DismissEffect
import io.obdavia.AdminSettingsViewModel.ConfigEffect.IdleEffect
import io.obdavia.AdminSettingsViewModel.ConfigEffect.ProgressEffect
import io.obdavia.AdminSettingsViewModel.ConfigEffect.SuccessEffect
import io.obdavia.Authorization2
import io.obdavia.DeviceService
import io.reactivex.schedulers.Schedulers
import io.reactivex.Completable
import io.obdavia.NukiDeviceApi
import io.obdavia.VersionFormatter
import io.obdavia.ResourceIds
import io.obdavia.SelectorGroup
import io.obdavia.SelectorItem
import io.reactivex.android.schedulers.AndroidSchedulers
import io.obdavia.service.adapter.exceptions.BadPinResultException
import org.apache.log4j.TaggedLogger
import java.util.concurrent.TimeUnit

/**
 * The service handles every config, PIN and debug call to the device, while deviceService is used
 * only for setPinCode, keyed by auth.nukiId.
 */
class OpenerAdminSettingsViewModel(
    val service: NukiDeviceApi,
    val deviceService: DeviceService
) : AdminSettingsViewModel() {

    private val logger = TaggedLogger.getLogger(OpenerAdminSettingsViewModel::class.java, "ui")

    /**
     * Installs the four inherited callbacks at construction, so they are in place before any save
     * method or PIN dialog invokes them through their properties.
     */
    init {
        // Takes the effect to show now and the effect to show on success, then sends the whole
        // current auth together with securityPin. Callers therefore change auth, after
        // snapshotting authBeforeUpdate, before they invoke it.
        setConfig = { uiStateLoading, uiStateSuccess ->
            resultStateMutable.value = uiStateLoading
            val single = service.setConfig(auth, securityPin, true)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())

            disposables.add(single.subscribeBy({
                // A wrong PIN does not roll back or show an error: the request and its two UI
                // states are parked in pendingRequest and the dialog is dismissed, so
                // onEnteredSecurityPin can replay it with the corrected PIN.
                if (it is BadPinResultException) {
                    // The parked lambda is setConfig itself, so a replay reads auth and
                    // securityPin again at retry time and picks up the PIN entered since.
                    pendingRequest = PendingRequest(
                        setConfig,
                        uiStateLoading,
                        uiStateSuccess
                    )
                    resultStateMutable.value = DismissEffect
                } else {
                    // Restores the snapshot the calling save method took just before it changed
                    // auth.
                    auth = authBeforeUpdate.copy()
                    handleError(it)
                }
            }, {
                resultStateMutable.value = uiStateSuccess
            }))
        }

        // Same contract as setConfig, but it writes through setAdvancedConfig; its callers are the
        // single-press and double-press save methods.
        setAdvancedConfig = { uiStateLoading, uiStateSuccess ->
            resultStateMutable.value = uiStateLoading
            val single = service.setAdvancedConfig(auth, securityPin, true)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())

            disposables.add(single.subscribeBy({
                // Same handling as setConfig: a wrong PIN parks this advanced request for a
                // retry instead of reverting.
                if (it is BadPinResultException) {
                    pendingRequest = PendingRequest(
                        setAdvancedConfig,
                        uiStateLoading,
                        uiStateSuccess
                    )
                    resultStateMutable.value = DismissEffect
                } else {
                    auth = authBeforeUpdate.copy()
                    handleError(it)
                }
            }, {
                resultStateMutable.value = uiStateSuccess
            }))
        }

        // Changes the device PIN from pin to newPin. The success effect is shown as soon as
        // changePin completes, before the optional local step runs. newPin is encoded for
        // auth.deviceType for the device call but stored unencoded in auth and deviceService.
        onChangedSecurityPin = { pin, newPin, settOnDevice ->
            resetState()
            val x: Completable =
                service.changePin(auth, pin, VersionFormatter.encodePin(auth.deviceType, newPin))
                    .doOnSubscribe { resultStateMutable.value = ProgressEffect(ResourceIds.securityPinChangeProgress) }
                    .doOnComplete {
                        resultStateMutable?.value = SuccessEffect(ResourceIds.securityPinChangeSuccess)
                    }.andThen(Completable.defer {
                        // Because of defer, settOnDevice is read and auth is changed only when
                        // this step is subscribed, which happens after changePin has completed. A
                        // failed change therefore leaves the PIN in auth as it was.
                        if (settOnDevice) {
                            auth.setSecurityPin(newPin)
                            deviceService.setPinCode(auth.nukiId, newPin)
                        } else {
                            Completable.complete()
                        }
                    })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
            disposables.add(x.subscribe({
                if (logger.isInfoEnabled())
                    logger.info("changing the security pin was successful")
                // securityPin changes only after both steps succeed; on any error it keeps the old
                // PIN.
                securityPin = newPin
            }, {
                logger.error("failed to change security pin for opener", it)
                handleError(it)
            }))

        }

        // Called with a PIN the user entered, for example after a BadPinResultException dismissed
        // the dialog. It stores the PIN as securityPin and, if settOnDevice is set, also in auth
        // and deviceService, then replays the parked request, if any.
        onEnteredSecurityPin = { successfulPin, settOnDevice ->
            resetState()
            securityPin = successfulPin
            if (settOnDevice) {
                auth.setSecurityPin(successfulPin)
                // The replay below does not wait for this call to finish.
                disposables.add(
                    deviceService.setPinCode(auth.nukiId, successfulPin)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe()
                )
            }
            pendingRequest?.apply {
                // The replayed request reads the new securityPin. Its result arrives later through
                // its own subscription, so clearing pendingRequest right after does not erase a
                // request parked again by a second wrong PIN.
                request.invoke(progressState, successState)
            }
            pendingRequest = null
        }
    }

    /**
     * Confirm handler for the double-press dialog. It closes the selector and does nothing more
     * when no item is selected. Otherwise it maps the item's position to a stored value for
     * auth.rotation (0, 1, or any other) and saves the value through setAdvancedConfig.
     */
    private fun saveDoublePressSelection(group: SelectorGroup) {
        selectorStateMutable.value = IdleDialogState
        group.selectedItem?.let {
            authBeforeUpdate = auth.copy()
            // The false flag is what sets this mapping apart from the single-press one, which
            // passes true.
            auth.buttonActionDouble = when (auth.rotation) {
                0 -> ActionMappings.positionToMode(it.index, false)
                1 -> ActionMappings.positionToStatusCode(it.index, false)
                else -> ActionMappings.positionToCodeIndex(it.index, false)
            }
            setAdvancedConfig.invoke(ProgressEffect(group.progressMessage), SuccessEffect(group.successMessage))
        }
    }

    /**
     * Same flow as saveDoublePressSelection, but it writes buttonSinglePressAction and passes true
     * to each mapping.
     */
    private fun saveSinglePressSelection(group: SelectorGroup) {
        selectorStateMutable.value = IdleDialogState
        group.selectedItem?.let {
            authBeforeUpdate = auth.copy()
            auth.buttonSinglePressAction = when (auth.rotation) {
                0 -> ActionMappings.positionToMode(it.index, true)
                1 -> ActionMappings.positionToStatusCode(it.index, true)
                else -> ActionMappings.positionToCodeIndex(it.index, true)
            }
            setAdvancedConfig.invoke(ProgressEffect(group.progressMessage), SuccessEffect(group.successMessage))
        }
    }

    /**
     * The fob slots save through setConfig, not setAdvancedConfig. For rotations 0 and 1, slot 1
     * passes true and slots 2 and 3 pass false. For any other rotation, the slot number (1, 2 or
     * 3) is passed to positionToSubMode instead.
     */
    private fun saveFobAction1(group: SelectorGroup) {
        selectorStateMutable.value = IdleDialogState
        group.selectedItem?.let {
            authBeforeUpdate = auth.copy()
            auth.fobAction1 = when (auth.rotation) {
                0 -> ActionMappings.positionToTrigger(it.index, true)
                1 -> ActionMappings.positionToLevel(it.index, true)
                else -> ActionMappings.positionToSubMode(it.index, 1)
            }
            setConfig.invoke(ProgressEffect(group.progressMessage), SuccessEffect(group.successMessage))
        }
    }

    /**
     * Slot 2 of the fob flow described at saveFobAction1.
     */
    private fun saveFobAction2(group: SelectorGroup) {
        selectorStateMutable.value = IdleDialogState
        group.selectedItem?.let {
            authBeforeUpdate = auth.copy()
            auth.fobAction2 = when (auth.rotation) {
                0 -> ActionMappings.positionToTrigger(it.index, false)
                1 -> ActionMappings.positionToLevel(it.index, false)
                else -> ActionMappings.positionToSubMode(it.index, 2)
            }
            setConfig.invoke(ProgressEffect(group.progressMessage), SuccessEffect(group.successMessage))
        }
    }

    /**
     * Slot 3 of the fob flow described at saveFobAction1.
     */
    private fun saveFobAction3(group: SelectorGroup) {
        selectorStateMutable.value = IdleDialogState
        group.selectedItem?.let {
            authBeforeUpdate = auth.copy()
            auth.fobAction3 = when (auth.rotation) {
                0 -> ActionMappings.positionToTrigger(it.index, false)
                1 -> ActionMappings.positionToLevel(it.index, false)
                else -> ActionMappings.positionToSubMode(it.index, 3)
            }
            setConfig.invoke(ProgressEffect(group.progressMessage), SuccessEffect(group.successMessage))
        }
    }

    /**
     * Receives the already inverted flag from toggleDebugSettings and sends it with
     * fetchOpenerConfig.
     */
    private fun applyPinState(active: Boolean, progressMessage: Int) {
        resultStateMutable.value = ProgressEffect(progressMessage)
        // delay holds only the completion signal for two seconds, so the success message appears
        // two seconds after the device call ends; errors are not delayed.
        val completable = service.fetchOpenerConfig(auth, active, securityPin)
            .subscribeOn(Schedulers.newThread())
            .delay(2, TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread())
        disposables.add(completable.subscribeBy({
            handleError(it)
        }, {
            // The message follows the requested state: for example, active = false shows
            // debugSettingDisabled.
            resultStateMutable.value = SuccessEffect(
                if (active) ResourceIds.debugSettingEnabled else ResourceIds.debugSettingDisabled
            )
        }))
    }

    /**
     * True only when the authorization built from auth is the ProLockAuthorizationChecked variant;
     * every other variant reads as disabled.
     */
    fun isContinuousModeEnabled() =
        Authorization2.factory.create(auth) is Authorization2.ProLockAuthorizationChecked

    /**
     * Writes the flag and then reads the advanced config again. ignoreElement discards the value
     * that was read, so only success or failure matters. A failure in either step restores auth
     * from the snapshot.
     */
    fun enableContinuousMode(continuousModeEnabled: Boolean) {
        resultStateMutable.value = ProgressEffect(ResourceIds.savingContinuousMode)
        authBeforeUpdate = auth.copy()
        val completable = service.setContinuousMode(auth, securityPin, continuousModeEnabled, true)
            .andThen(service.readAdvancedConfig(auth, true))
            .ignoreElement()
            .subscribeOn(Schedulers.newThread())
            .observeOn(AndroidSchedulers.mainThread())

        disposables.add(completable.subscribeBy({
            // Restores the snapshot taken at the start of this method.
            auth = authBeforeUpdate.copy()
            handleError(it)
        }, {
            resultStateMutable.value = SuccessEffect(ResourceIds.continuousModeSaved)
        }))
    }

    /**
     * Builds one item per entry of values, labelled from labels at the same index, so labels must
     * be at least as long as values. The preselected item is the position that the mapping returns
     * for auth.ringState under the current rotation, and that position must be a valid index into
     * items.
     */
    fun showDoublePressSelector(
        title: Int,
        message: Int,
        values: Array<String>,
        labels: Array<CharSequence>
    ) {
        val items = values.mapIndexed { index, _ -> SelectorItem(index, labels[index].toString()) }
        val selectedButtonAction = when (auth.rotation) {
            0 -> items[ActionMappings.actionToLockState(auth.ringState, false)]
            1 -> items[ActionMappings.actionToStatusCode(auth.ringState, false)]
            else -> items[ActionMappings.actionToCodeIndex(auth.ringState, false)]
        }
        // No successMessage is passed, so saveDoublePressSelection shows whatever default
        // SelectorGroup declares for it.
        val selectorGroup = SelectorGroup(
            headline = title,
            description = message,
            items = items,
            selectedItem = selectedButtonAction,
            onConfirm = this::saveDoublePressSelection,
            progressMessage = ResourceIds.settingsSaveProgress,
        )
        selectorStateMutable.value = SelectorLoadedState(selectorGroup)
    }

    /**
     * Mirrors showDoublePressSelector, reading auth.openState with the true flag and confirming
     * into saveSinglePressSelection.
     */
    fun showSinglePressSelector(
        title: Int,
        message: Int,
        values: Array<String>,
        labels: Array<CharSequence>
    ) {
        val items = values.mapIndexed { index, _ -> SelectorItem(index, labels[index].toString()) }
        val selectedButtonAction = when (auth.rotation) {
            0 -> items[ActionMappings.actionToLockState(auth.openState, true)]
            1 -> items[ActionMappings.actionToStatusCode(auth.openState, true)]
            else -> items[ActionMappings.actionToCodeIndex(auth.openState, true)]
        }
        val selectorGroup = SelectorGroup(
            headline = title,
            description = message,
            items = items,
            selectedItem = selectedButtonAction,
            onConfirm = this::saveSinglePressSelection,
            progressMessage = ResourceIds.settingsSaveProgress,
        )
        selectorStateMutable.value = SelectorLoadedState(selectorGroup)
    }

    /**
     * Labels come straight from fobActions and the group carries no headline or description. The
     * caller's progress and success messages travel in the group to saveFobAction1.
     */
    fun showFobAction1Selector(progressMessage: Int, successMessage: Int, fobActions: Array<String>) {
        val items = fobActions.mapIndexed { index, s -> SelectorItem(index, s) }

        // The current value is read from auth.canUnlock, mapped for the rotation with slot flag
        // true, or with slot number 1 for rotations other than 0 and 1.
        val selectedButtonAction = when (auth.rotation) {
            0 -> items[ActionMappings.actionToMode(auth.canUnlock, true)]
            1 -> items[ActionMappings.actionToLevel(auth.canUnlock, true)]
            else -> items[ActionMappings.actionToSubMode(auth.canUnlock, 1)]
        }
        val selectorGroup = SelectorGroup(
            items = items,
            selectedItem = selectedButtonAction,
            onConfirm = this::saveFobAction1,
            progressMessage = progressMessage,
            successMessage = successMessage
        )
        selectorStateMutable.value = SelectorLoadedState(selectorGroup)
    }

    /**
     * Same as showFobAction1Selector, with the current value read from auth.batteryCritical and
     * slot 2.
     */
    fun showFobAction2Selector(progressMessage: Int, successMessage: Int, fobActions: Array<String>) {
        val items = fobActions.mapIndexed { index, s -> SelectorItem(index, s) }

        val selectedButtonAction = when (auth.rotation) {
            0 -> items[ActionMappings.actionToMode(auth.batteryCritical, false)]
            1 -> items[ActionMappings.actionToLevel(auth.batteryCritical, false)]
            else -> items[ActionMappings.actionToSubMode(auth.batteryCritical, 2)]
        }
        val selectorGroup = SelectorGroup(
            items = items,
            selectedItem = selectedButtonAction,
            onConfirm = this::saveFobAction2,
            progressMessage = progressMessage,
            successMessage = successMessage
        )
        selectorStateMutable.value = SelectorLoadedState(selectorGroup)
    }

    /**
     * Same as showFobAction1Selector, with the current value read from auth.fobAction3 and slot 3.
     */
    fun showFobAction3Selector(progressMessage: Int, successMessage: Int, fobActions: Array<String>) {
        val items = fobActions.mapIndexed { index, s -> SelectorItem(index, s) }

        val selectedButtonAction = when (auth.rotation) {
            0 -> items[ActionMappings.actionToMode(auth.fobAction3, false)]
            1 -> items[ActionMappings.actionToLevel(auth.fobAction3, false)]
            else -> items[ActionMappings.actionToSubMode(auth.fobAction3, 3)]
        }
        val selectorGroup = SelectorGroup(
            items = items,
            selectedItem = selectedButtonAction,
            onConfirm = this::saveFobAction3,
            progressMessage = progressMessage,
            successMessage = successMessage
        )
        selectorStateMutable.value = SelectorLoadedState(selectorGroup)
    }

    /**
     * Two steps: it reads the current debug flag, then applyPinState writes the opposite. For
     * example, if the read returns true, active becomes false, the progress message is
     * disablingDebugSetting, and the final effect is debugSettingDisabled.
     */
    fun toggleDebugSettings(progressMessage: Int) {
        logger.warn("toggling debug settings for nuki ${auth.nukiId}")
        resultStateMutable.value = ProgressEffect(progressMessage)
        val single = service.readDebugSetting(auth, true)
            .subscribeOn(Schedulers.newThread())
            .observeOn(AndroidSchedulers.mainThread())
        disposables.add(single.subscribeBy({
            handleError(it)
        }, {
            if (logger.isDebugEnabled)
                logger.debug("debug setting read of nuki ${auth.nukiId}, active = $it")
            val active = !it
            val newMsg = if (it) ResourceIds.disablingDebugSetting else ResourceIds.enablingDebugSetting
            // Clears the first progress effect before applyPinState emits its own.
            resultStateMutable.value = IdleEffect
            applyPinState(active, newMsg)
        }))
    }

    /** Advanced config is read and written only for devices whose firmware supports the feature. */
    fun isAdvancedConfigSupported(): Boolean = when (val authorization2 = Authorization2.from(auth)) {
        is Authorization2.ModernAuthorization -> authorization2.featureSupported
        else -> false
    }

    /**
     * These arrays stay empty until setActionOptions is called, so the three getters return empty
     * arrays before that call.
     */
    private var actionValueOptions = IntArray(0)
    private var actionNameOptions = emptyArray<String>()
    private var actionLabelOptions = emptyArray<String>()

    /** The action choices of the settings list: the stored values, their names and their labels, by position. */
    fun setActionOptions(values: IntArray, names: Array<String>, labels: Array<String>) {
        actionValueOptions = values
        actionNameOptions = names
        actionLabelOptions = labels
    }

    fun actionValues(): IntArray = actionValueOptions

    fun actionNames(): Array<String> = actionNameOptions

    fun actionLabels(): Array<String> = actionLabelOptions

    /** The opener's configured button action. */
    fun selectedActionValue(): Int = auth.buttonAction

    /** Offers the action labels; the confirmed entry's value is saved as the button action. */
    fun showActionPicker(headline: Int, description: Int, labels: Array<String>, values: IntArray) {
        val items = labels.mapIndexed { index, label -> SelectorItem(index, label) }
        // indexOf returns -1 when the configured buttonAction is not in values, and getOrNull
        // turns that into null; for example, with values [0, 1, 2] and buttonAction 5, the dialog
        // opens with nothing preselected.
        val selectedIndex = values.indexOf(selectedActionValue())
        // onConfirm closes over this call's values, so the saved value comes from the array the
        // labels were paired with, not from actionValueOptions.
        val selectorGroup = SelectorGroup(
            headline = headline,
            description = description,
            items = items,
            selectedItem = items.getOrNull(selectedIndex),
            onConfirm = { group -> saveActionSelection(group, values) },
            progressMessage = ResourceIds.settingsSaveProgress,
        )
        selectorStateMutable.value = SelectorLoadedState(selectorGroup)
    }

    /**
     * Looks up the value at the confirmed item's position, which requires labels and values given
     * to showActionPicker to line up position by position. A values array shorter than labels
     * throws here.
     */
    private fun saveActionSelection(group: SelectorGroup, values: IntArray) {
        selectorStateMutable.value = IdleDialogState
        group.selectedItem?.let {
            authBeforeUpdate = auth.copy()
            auth.buttonAction = values[it.index]
            setConfig.invoke(ProgressEffect(group.progressMessage), SuccessEffect(group.successMessage))
        }
    }
}
