/*
 * Drives a device setup checklist screen for one device, identified by nukiId. After init, it
 * watches the stored checklist for that device. If none exists, it shows a private/business type
 * chooser. Confirming a type fetches items from the provider and stores them through the
 * repository. It also writes a smart lock mode to the stored authorization and keeps a deferred
 * settings action. Tapping a row turns it into a ChecklistAction emitted on actionFlow for the UI
 * to act on. Finishing, now or later, runs the deferred action once and emits on completedFlow.
 * Screen state lives in StateFlows and one-shot events in SharedFlows; init must run first, since
 * every other call reads nukiId and securityPin.
 */
package io.obdavia.device_setup_checklist.ui

import io.obdavia.ButtonsData
import io.obdavia.AlertDialogData
import io.obdavia.AnalyticsEvent2
import io.obdavia.AnalyticsLogger
import io.obdavia.Analytics
import io.obdavia.Authorization
import io.obdavia.Authorization2
import io.obdavia.AuthorizationStore
import io.obdavia.BaseViewModel
import io.obdavia.ButtonState
import io.obdavia.ButtonStyle
import io.obdavia.ChecklistWithItems
import io.obdavia.ChecklistItemEntity
import io.obdavia.ChecklistItemProvider
import io.obdavia.ChecklistItemStatus
import io.obdavia.ChecklistItemUi
import io.obdavia.ChecklistRepository
import io.obdavia.ChecklistState
import io.obdavia.ChecklistType
import io.obdavia.ChecklistTypeDialogState
import io.obdavia.ChecklistTypeOption
import io.obdavia.DialogState2
import io.obdavia.KeyturnerService
import io.obdavia.LabelRes
import io.obdavia.ResourceIds3
import io.obdavia.ScreenViewTracker
import io.obdavia.SelectContentLogger
import io.obdavia.TextResource
import io.obdavia.Warning
import androidx.lifecycle.viewModelScope
import io.obdavia.device_setup_checklist.data.SmartLockMode

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.launch
import kotlinx.coroutines.rx2.await
import kotlinx.coroutines.withContext

import org.apache.log4j.Logger
import org.apache.log4j.TaggedLogger

/**
 * Screen state is exposed as flows; the button and row lambdas built here call back into this view
 * model, so UI callbacks and repository updates meet in one place.
 */
class ChecklistViewModel(
    private val ioDispatcher: CoroutineDispatcher,
    private val checklistRepository: ChecklistRepository,
    private val checklistItemProvider: ChecklistItemProvider,
    private val keyturnerService: KeyturnerService,
    private val analyticsLogger: AnalyticsLogger
) : BaseViewModel() {
    val logger: Logger = TaggedLogger.getLogger(ChecklistViewModel::class.java, "ui")

    /**
     * Both stay 0 until init assigns them; later calls use whatever init stored.
     */
    private var nukiId = 0
    private var securityPin = 0

    /**
     * The chooser's current pick; null until the user taps an option, and the confirm button stays
     * disabled while it is null.
     */
    private var checklistType: ChecklistType? = null

    /**
     * One-shot requests for the UI to open another flow, each carrying the device id and, where
     * needed, the security PIN captured when the row was tapped.
     */
    interface ChecklistAction {
        data class OpenExternalDoorSensor(val nukiId: Int, val securityPin: Int) : ChecklistAction
        data class OpenInternalDoorSensor(val nukiId: Int, val securityPin: Int) : ChecklistAction
        data class ManageBridge(val nukiId: Int) : ChecklistAction
        data class AddFob(val nukiId: Int) : ChecklistAction
        data class SetupRemoteAccess(val nukiId: Int, val securityPin: Int) : ChecklistAction
        data class InviteUser(val nukiId: Int, val securityPin: Int) : ChecklistAction
        data class ReinviteUsers(val nukiId: Int, val securityPin: Int) : ChecklistAction
        data class StartDemo(val nukiId: Int) : ChecklistAction
        data class ActivateNukiWeb(val nukiId: Int, val securityPin: Int) : ChecklistAction
        data class AddKeypad(val nukiId: Int) : ChecklistAction
        data class RegisterNewsletter(val nukiId: Int) : ChecklistAction
        data class GuaranteePlus(val nukiId: Int, val securityPin: Int) : ChecklistAction
        data class ActivateMatter(val nukiId: Int, val securityPin: Int) : ChecklistAction
        data class SmartHostingSubscription(val nukiId: Int) : ChecklistAction

        data class BuyRemoteAccess(val nukiId: Int) : ChecklistAction

        /**
         * Emitted for items this view model resolves itself, so the UI still receives an event but
         * has nothing to open.
         */
        object NoActionNeeded : ChecklistAction
    }

    /**
     * Which of the two screen parts is shown first; navigation to the item list after creation
     * goes through navigationFlow instead.
     */
    enum class ChecklistScreenStep {
        CHECKLIST_TYPE_SELECTION,
        CHECKLIST_ITEMS
    }

    /**
     * Rebuilt as a whole on each selection, because each option's isSelected and the button's
     * enabled flag are fixed when the state is built.
     */
    private val _chooserFlow = MutableStateFlow<ChecklistTypeDialogState?>(null)
    val chooserFlow = _chooserFlow.asStateFlow()

    private val _checklistFlow = MutableStateFlow<ChecklistState?>(null)
    val checklistFlow = _checklistFlow.asStateFlow()

    /**
     * Null means init has not decided yet; the observer in init only sets it while it is null, so
     * the first value it picks stays for the life of this view model.
     */
    private val _stepFlow = MutableStateFlow<ChecklistScreenStep?>(null)
    val stepFlow = _stepFlow.asStateFlow()

    /**
     * A null value tells the UI to hide the alert dialog.
     */
    private val _dialogFlow = MutableStateFlow<AlertDialogData?>(null)
    val dialogFlow = _dialogFlow.asStateFlow()

    /**
     * Holds a progress dialog while device settings are prepared or applied, and is cleared with
     * null afterwards.
     */
    private val _confirmationDialogFlow = MutableStateFlow<DialogState2?>(null)
    val confirmationDialogFlow = _confirmationDialogFlow.asStateFlow()

    /**
     * Assigned only by prepareDefaultSettingsAction, which runs only from
     * createChecklistForDevice. For a checklist that already existed when init ran, or for BACKUP,
     * it stays null and completion applies no settings.
     */
    private var dialogAction: (suspend () -> Unit)? = null

    /**
     * These SharedFlows have no replay or buffer, so emit suspends until every current collector
     * takes the value, and a value emitted with no collector is dropped.
     */
    private val _navigationFlow = MutableSharedFlow<ChecklistScreenStep>()
    val navigationFlow = _navigationFlow.asSharedFlow()

    private val _completedFlow = MutableSharedFlow<Boolean>()
    val completedFlow = _completedFlow.asSharedFlow()

    private val _actionFlow = MutableSharedFlow<ChecklistAction>()
    val actionFlow = _actionFlow.asSharedFlow()

    /**
     * Runs the stored action on the IO dispatcher behind a progress dialog and returns null when
     * there is none. Any exception is swallowed so completion always goes on to emit on
     * completedFlow.
     */
    private suspend fun applyDefaultDeviceSettings() = withContext(ioDispatcher) {
        val action = dialogAction ?: return@withContext null

        logger.debug("applying default device settings")

        _confirmationDialogFlow.emit(DialogState2(LabelRes.progressDialogMessage))

        try {
            action()
        } catch (ex: Exception) {
            // failures are ignored
        }

        // Cleared after the action finishes or fails, so the progress dialog never stays up.
        _confirmationDialogFlow.emit(null)
    }

    /**
     * BUSINESS maps to the business mode; PRIVATE, BACKUP and any other type map to the private
     * mode. The changed authorization is then saved back to the store.
     */
    private suspend fun applySmartLockMode(
        authorization: Authorization,
        checklistType: ChecklistType
    ) = withContext(ioDispatcher) {
        if (checklistType == ChecklistType.BUSINESS) {
            authorization.setSmartLockMode(SmartLockMode.BUSINESS)
        } else {
            authorization.setSmartLockMode(SmartLockMode.PRIVATE)
        }

        AuthorizationStore.save(authorization)
    }

    /**
     * The launched coroutine runs the analytics call and the settings action in order, and emits
     * completion only after the action has returned.
     */
    fun complete() {
        viewModelScope.launch {
            Analytics.trackChecklistIncomplete("checklist_incomplete", nukiId)
            applyDefaultDeviceSettings()

            _completedFlow.emit(true)
        }
    }

    /**
     * Unlike complete, this runs entirely on the IO dispatcher. It logs the skip event and records
     * a checklist_incomplete warning built from the stored authorization, then applies settings
     * and signals completion.
     */
    fun completeLater() {
        viewModelScope.launch(ioDispatcher) {
            trackCompleteLater()

            val authorization = AuthorizationStore.getById(nukiId)

            Analytics.addWarning(Warning.create("checklist_incomplete", authorization))

            applyDefaultDeviceSettings()

            _completedFlow.emit(true)
        }
    }

    /**
     * Steps run in order: the checklist is stored, the mode is saved, the settings action is
     * prepared, then the screen moves to the items. Storing first lets the observer started in
     * init pick up the new checklist.
     */
    private suspend fun createChecklistForDevice(
        checklistType: ChecklistType
    ) = withContext(ioDispatcher) {
        val authorization = AuthorizationStore.getById(nukiId)

        val items = checklistItemProvider.getChecklistItems(
            authorization,
            checklistType
        )

        // If the provider has no items for this device and type, nothing is stored and no
        // navigation happens, so the user stays on the chooser.
        if (items.isEmpty()) {
            logger.debug("no $checklistType checklist for device $nukiId defined")
            return@withContext
        }

        checklistRepository.createChecklist(
            nukiId,
            checklistType,
            items
        )

        applySmartLockMode(authorization, checklistType)

        prepareDefaultSettingsAction(authorization, checklistType)

        _navigationFlow.emit(ChecklistScreenStep.CHECKLIST_ITEMS)
    }

    /**
     * Turns one stored checklist into the full screen state. Each call also starts a screen view
     * event, so every change the observer passes on logs one.
     */
    private fun buildChecklistState(
        checklistData: ChecklistWithItems
    ): ChecklistState {
        trackScreenView(checklistData.checklist.type)

        val items = checklistData.items

        // This counts OPEN items; a count of zero is what marks the checklist as completed.
        val completedItemsCount = items.count {
            it.status == ChecklistItemStatus.OPEN
        }

        val isChecklistCompleted = completedItemsCount == 0

        // Used only as the text of the secondary complete-later button; BACKUP checklists get
        // their own label.
        val titleRes = if (checklistData.checklist.type == ChecklistType.BACKUP) {
            TextResource(
                resId = LabelRes.backupChecklistCompleteLaterButton
            )
        } else {
            TextResource(
                resId = LabelRes.checklistCompleteLaterButton
            )
        }

        // OPEN items form the remaining list, and DONE or SKIPPED items form the completed list.
        // Rows for UNKNOWN items are dropped by toChecklistItem.
        val openItems = items.filter { it.status == ChecklistItemStatus.OPEN }.mapNotNull {
            toChecklistItem(it)
        }

        val completedItems =
            items.filter { it.status == ChecklistItemStatus.DONE || it.status == ChecklistItemStatus.SKIPPED }
                .mapNotNull {
                    toChecklistItem(it)
                }

        val listTitleRes = if (isChecklistCompleted) {
            TextResource(resId = LabelRes.checklistCompletedTitle)
        } else {
            TextResource(
                resId = LabelRes.checklistTitle,
            )
        }

        val listSubtitleRes = when {
            isChecklistCompleted -> {
                TextResource(resId = LabelRes.checklistCompletedSubtitle)
            }

            checklistData.checklist.type == ChecklistType.BACKUP -> {
                TextResource(resId = LabelRes.backupChecklistSubtitle)
            }

            else -> {
                TextResource(
                    resId = LabelRes.checklistSubtitle
                )
            }
        }

        // A completed checklist offers a primary button that calls complete(). Otherwise only a
        // secondary complete-later button is shown, which asks for confirmation before
        // completeLater runs.
        val actionState = if (isChecklistCompleted) {
            ButtonsData(
                primary = ButtonState(
                    text = TextResource(
                        resId = LabelRes.checklistCompleteButton
                    ),
                    style = ButtonStyle.SETUP_BUTTON_YELLOW_BACKGROUND,
                    onClick = {
                        complete()
                    }
                )
            )
        } else {
            ButtonsData(
                secondary = ButtonState(
                    text = titleRes,
                    onClick = {
                        showCompleteLaterConfirmationDialog()
                    }
                )
            )
        }

        // Example: 5 items with 2 OPEN, 2 DONE and 1 SKIPPED give a remaining header of (2, 5) and
        // a completed header of (3, 5), with 2 rows and 3 rows.
        return ChecklistState(
            title = listTitleRes,
            subtitle = listSubtitleRes,
            remainingItemsHeader = TextResource(
                resId = LabelRes.checklistRemainingItemsHeader,
                args = arrayListOf(completedItemsCount, items.size)
            ),
            remainingItems = openItems,
            completedItemsHeader = TextResource(
                resId = LabelRes.checklistCompletedItemsHeader,
                args = arrayListOf(items.size - completedItemsCount, items.size)
            ),
            completedItems = completedItems,
            actionState = actionState
        )
    }

    /**
     * Each option's tap handler records the type and rebuilds this dialog; the confirm button
     * starts checklist creation with the recorded type.
     */
    private fun buildChecklistTypeDialog(): ChecklistTypeDialogState {
        return ChecklistTypeDialogState(
            title = TextResource(
                resId = LabelRes.checklistTypeSelectionTitle,
                args = emptyList()
            ),
            option1 = ChecklistTypeOption(
                image = ResourceIds3.checklistTypePrivateIcon,
                title = TextResource(
                    resId = LabelRes.checklistTypePrivateTitle
                ),
                bottomText = TextResource(
                    resId = LabelRes.checklistTypePrivateSubtitle
                ),
                isSelected = checklistType == ChecklistType.PRIVATE,
                onSelected = { onChecklistTypeOptionSelected(ChecklistType.PRIVATE) }
            ),
            option2 = ChecklistTypeOption(
                image = ResourceIds3.checklistTypeBusinessIcon,
                title = TextResource(
                    resId = LabelRes.checklistTypeBusinessTitle
                ),
                bottomText = TextResource(
                    resId = LabelRes.checklistTypeBusinessSubtitle
                ),
                isSelected = checklistType == ChecklistType.BUSINESS,
                onSelected = { onChecklistTypeOptionSelected(ChecklistType.BUSINESS) }
            ),
            buttonState = ButtonState(
                text = TextResource(resId = LabelRes.checklistTypeSelectionButton),
                style = ButtonStyle.SETUP_BUTTON_WHITE_TEXT,
                enabled = checklistType != null,
                onClick = { onConfirmChecklistCreation() }
            )
        )
    }

    /**
     * Shared by every dialog button and dismiss handler in this class to hide the alert.
     */
    private fun hideAlertDialog() {
        viewModelScope.launch {
            _dialogFlow.emit(null)
        }
    }

    /**
     * The ids must be stored before the observer starts, because the state builders and tap
     * handlers read them from the fields.
     */
    fun init(nukiId: Int, securityPin: Int) {
        this.nukiId = nukiId
        this.securityPin = securityPin

        // Collects on the IO dispatcher for as long as the view model lives; distinctUntilChanged
        // drops emissions equal to the previous one, so unchanged data does not rebuild the state.
        viewModelScope.launch(ioDispatcher) {
            checklistRepository.observeChecklist(nukiId)
                .distinctUntilChanged()
                .collect {
                    // A missing checklist shows the chooser only the first time. If it disappears
                    // after a step is already shown, it is only logged and the current screen
                    // stays.
                    if (it == null) {
                        logger.debug("no checklist existing")
                        // only show the type selection if no step is shown yet
                        if (_stepFlow.value == null) {
                            logger.debug("showing checklist type selection")
                            _stepFlow.value = ChecklistScreenStep.CHECKLIST_TYPE_SELECTION
                            _chooserFlow.value = buildChecklistTypeDialog()
                        } else {
                            logger.debug("checklist was deleted while screen active -> all done")
                        }
                    } else {
                        // A checklist stored without items is skipped, leaving the previous state
                        // in place.
                        if (it.items.isEmpty()) return@collect
                        logger.debug("checklist exists, showing list")
                        if (_stepFlow.value == null) {
                            _stepFlow.value = ChecklistScreenStep.CHECKLIST_ITEMS
                        }
                        _checklistFlow.value = buildChecklistState(it)
                    }
                }
        }
    }

    /**
     * Tapping an already completed row only shows an info dialog and logs nothing. Any other row
     * is tracked, then mapped to an action in a coroutine, since the door sensor check and the
     * club update are suspending or need the stored authorization.
     */
    fun onChecklistItemSelected(itemId: AnalyticsEvent2, completed: Boolean) {
        // if item was already completed, just show a dialog that lets the user know about it
        if (completed) {
            showAlreadyCompletedDialog()
            return
        }

        trackItemSelected(itemId)

        viewModelScope.launch {
            val authorizationAware = Authorization2.create(nukiId)

            // The when covers every item value, so adding an item value requires a branch here and
            // in toChecklistItem.
            val action = when (itemId) {
                AnalyticsEvent2.ADD_DOOR_SENSOR -> {
                    // Only modern authorizations get a door sensor action. The internal sensor
                    // wins when the stored authorization supports it; extended features give the
                    // external one; otherwise nothing is emitted.
                    if (authorizationAware is Authorization2.ModernAuthorization) {
                        when {
                            AuthorizationStore.getById(nukiId).supportsDoorSensor() -> ChecklistAction.OpenInternalDoorSensor(
                                nukiId,
                                securityPin
                            )

                            authorizationAware.supportsExtendedFeatures -> ChecklistAction.OpenExternalDoorSensor(
                                nukiId,
                                securityPin
                            )

                            else -> null
                        }
                    } else null
                }

                AnalyticsEvent2.ADD_BRIDGE -> ChecklistAction.ManageBridge(
                    nukiId
                )

                AnalyticsEvent2.SET_UP_WIFI -> ChecklistAction.SetupRemoteAccess(
                    nukiId,
                    securityPin
                )

                AnalyticsEvent2.INVITE_USERS -> ChecklistAction.InviteUser(
                    nukiId,
                    securityPin
                )

                AnalyticsEvent2.REINVITE_USERS_FROM_BACKUP -> ChecklistAction.ReinviteUsers(
                    nukiId,
                    securityPin
                )

                AnalyticsEvent2.START_DEMO -> ChecklistAction.StartDemo(
                    nukiId
                )

                // This item is finished on the spot by marking it DONE in the repository. The
                // observer then moves it to the completed list, and NoActionNeeded is still
                // emitted.
                AnalyticsEvent2.JOIN_NUKI_CLUB -> {
                    checklistRepository.updateItemStatusByNukiId(nukiId, itemId, ChecklistItemStatus.DONE)
                    ChecklistAction.NoActionNeeded
                }

                AnalyticsEvent2.ACTIVATE_NUKI_WEB -> ChecklistAction.ActivateNukiWeb(
                    nukiId,
                    securityPin
                )

                AnalyticsEvent2.ADD_KEYPAD -> ChecklistAction.AddKeypad(
                    nukiId
                )

                AnalyticsEvent2.REGISTER_NEWSLETTER -> ChecklistAction.RegisterNewsletter(
                    nukiId
                )

                AnalyticsEvent2.GUARANTEE_PLUS -> ChecklistAction.GuaranteePlus(
                    nukiId,
                    securityPin
                )

                AnalyticsEvent2.SMART_HOSTING_SUBSCRIPTION -> ChecklistAction.SmartHostingSubscription(
                    nukiId
                )

                AnalyticsEvent2.ACTIVATE_MATTER -> ChecklistAction.ActivateMatter(
                    nukiId,
                    securityPin
                )

                AnalyticsEvent2.ADD_FOB -> ChecklistAction.AddFob(
                    nukiId
                )

                AnalyticsEvent2.BUY_REMOTE_ACCESS -> ChecklistAction.BuyRemoteAccess(
                    nukiId
                )

                AnalyticsEvent2.UNKNOWN -> null
            }

            // A null action, from UNKNOWN or an unsupported door sensor, emits nothing.
            if (action != null) {
                _actionFlow.emit(action)
            }
        }
    }

    /**
     * Rebuilding the chooser refreshes the highlighted option and enables the confirm button.
     */
    fun onChecklistTypeOptionSelected(checklistType: ChecklistType) {
        this.checklistType = checklistType

        _chooserFlow.value = buildChecklistTypeDialog()
    }

    /**
     * Does nothing until a type is picked. The launched coroutine keeps the type read at tap time,
     * so changing the pick afterwards does not affect this creation.
     */
    fun onConfirmChecklistCreation() {
        checklistType?.let {
            viewModelScope.launch {
                createChecklistForDevice(checklistType = it)
            }
        }
    }

    /**
     * Saves the default settings action so it is applied when the checklist is completed
     */
    private suspend fun prepareDefaultSettingsAction(
        authorization: Authorization,
        checklistType: ChecklistType
    ) = withContext(ioDispatcher) {
        // Only the closure is built here; device settings change only when
        // applyDefaultDeviceSettings later runs it.
        logger.debug("preparing default device settings action for checklist type $checklistType")

        _confirmationDialogFlow.emit(DialogState2(LabelRes.progressDialogMessage))

        try {
            when (checklistType) {
                ChecklistType.PRIVATE -> {
                    // The closure changes the in-memory authorization and then pushes it with
                    // setConfig. securityPin is read from the field when the closure runs, not
                    // when it is built.
                    dialogAction = {
                        // in private cases, turn off homekit
                        logger.warn("private case - disabling homekit")

                        authorization.setHomekitState(1)

                        val result = keyturnerService.setConfig(
                            authorization,
                            securityPin,
                            true
                        ).materialize().await()

                        if (result.error != null) {
                            // materialize turns an Rx error into a value, so await does not throw;
                            // the failure is only logged, and the action returns normally.
                            logger.warn("failed to apply default settings")
                        }
                    }
                }

                // Same flow as PRIVATE, but the LED brightness, pairing and LED flags are also
                // changed before the single setConfig call.
                ChecklistType.BUSINESS -> {
                    dialogAction = {
                        // in business cases, turn off homekit, button pairing & adapt LED settings
                        logger.warn("business case - disabling homekit + button pairing and adapting LED settings")

                        authorization.setHomekitState(1)

                        authorization.setLedBrightness(1)
                        authorization.setPairingEnabled(false)
                        authorization.setLedEnabled(false)

                        val result = keyturnerService.setConfig(
                            authorization,
                            securityPin,
                            true
                        ).materialize().await()

                        if (result.error != null) {
                            logger.warn("failed to apply default settings")
                        }
                    }
                }

                else -> {

                }
            }
        } catch (ex: Exception) {
            // An exception here only leaves dialogAction as it was; the progress dialog below is
            // still cleared.
            logger.warn("Exception applying default settings", ex)
        }

        _confirmationDialogFlow.emit(null)
    }

    /**
     * Every way of closing it only hides the dialog; no item state changes.
     */
    private fun showAlreadyCompletedDialog() {
        viewModelScope.launch {
            _dialogFlow.emit(
                AlertDialogData(
                    title = LabelRes.alreadyCompletedDialogTitle,
                    description = LabelRes.alreadyCompletedDialogText,
                    positiveButtonText = LabelRes.alreadyCompletedDialogButton,
                    positiveButtonFunction = { hideAlertDialog() },
                    onDismissFunction = { hideAlertDialog() }
                )
            )
        }
    }

    /**
     * The confirm button starts completeLater in its own coroutine and hides the dialog without
     * waiting for the settings to finish; cancel and dismiss only hide it.
     */
    private fun showCompleteLaterConfirmationDialog() {
        viewModelScope.launch {
            _dialogFlow.emit(
                AlertDialogData(
                    title = LabelRes.completeLaterDialogTitle,
                    description = LabelRes.completeLaterDialogText,
                    positiveButtonText = LabelRes.completeLaterDialogConfirmButton,
                    negativeButtonText = LabelRes.completeLaterDialogCancelButton,
                    positiveButtonFunction = {
                        // just complete the checklist
                        completeLater()

                        hideAlertDialog()
                    },
                    negativeButtonFunction = {
                        hideAlertDialog()
                    },
                    onDismissFunction = {
                        hideAlertDialog()
                    }
                )
            )
        }
    }

    /**
     * Returns null for UNKNOWN, so such items get no row and cannot be tapped.
     */
    private fun toChecklistItem(item: ChecklistItemEntity): ChecklistItemUi? {
        if (item.itemId == AnalyticsEvent2.UNKNOWN) return null

        val title = when (item.itemId) {
            AnalyticsEvent2.ADD_DOOR_SENSOR -> LabelRes.checklistItemAddDoorSensor
            AnalyticsEvent2.ADD_BRIDGE -> LabelRes.checklistItemAddBridge
            AnalyticsEvent2.ADD_KEYPAD -> LabelRes.checklistItemAddKeypad
            AnalyticsEvent2.ADD_FOB -> LabelRes.checklistItemAddFob
            AnalyticsEvent2.SET_UP_WIFI -> LabelRes.checklistItemSetUpWifi
            AnalyticsEvent2.BUY_REMOTE_ACCESS -> LabelRes.checklistItemBuyRemoteAccess
            AnalyticsEvent2.ACTIVATE_MATTER -> LabelRes.checklistItemActivateMatter
            AnalyticsEvent2.INVITE_USERS -> LabelRes.checklistItemInviteUsers
            AnalyticsEvent2.REINVITE_USERS_FROM_BACKUP -> LabelRes.checklistItemReinviteUsers
            AnalyticsEvent2.START_DEMO -> LabelRes.checklistItemStartDemo
            AnalyticsEvent2.JOIN_NUKI_CLUB -> LabelRes.checklistItemJoinClub
            AnalyticsEvent2.ACTIVATE_NUKI_WEB -> LabelRes.checklistItemActivateWebAccess
            AnalyticsEvent2.REGISTER_NEWSLETTER -> LabelRes.checklistItemRegisterNewsletter
            AnalyticsEvent2.GUARANTEE_PLUS -> LabelRes.checklistItemGuaranteePlus
            AnalyticsEvent2.SMART_HOSTING_SUBSCRIPTION -> LabelRes.checklistItemSmartHostingSubscription
            AnalyticsEvent2.UNKNOWN -> return null
        }

        // SKIPPED counts as completed here, so tapping a skipped row shows the already-completed
        // dialog.
        val completed = item.status != ChecklistItemStatus.OPEN

        return ChecklistItemUi(
            type = item.itemId,
            title = TextResource(
                resId = title
            ),
            isCompleted = completed,
            onClick = {
                onChecklistItemSelected(item.itemId, completed)
            }
        )
    }

    /**
     * Reads the stored authorization on the IO dispatcher in its own coroutine and logs one screen
     * event per PRIVATE, BUSINESS or BACKUP type; other types log nothing.
     */
    private fun trackScreenView(
        checklistType: ChecklistType
    ) {
        viewModelScope.launch(ioDispatcher) {
            val authorization = AuthorizationStore.getById(nukiId)

            when (checklistType) {
                ChecklistType.PRIVATE -> {
                    ScreenViewTracker(analyticsLogger).logScreenViewEvent(
                        ScreenViewTracker.ScreenViewEventData.WelcomeFlowPrivateChecklist(
                            deviceType = authorization.deviceType,
                            productVariant = authorization.isPinStored,
                            region = authorization.rotationIndex,
                            mountingVariant = authorization.typeByte
                        )
                    )
                }

                ChecklistType.BUSINESS -> {
                    ScreenViewTracker(analyticsLogger).logScreenViewEvent(
                        ScreenViewTracker.ScreenViewEventData.WelcomeFlowBusinessChecklist(
                            deviceType = authorization.deviceType,
                            productVariant = authorization.isPinStored,
                            region = authorization.rotationIndex,
                            mountingVariant = authorization.typeByte
                        )
                    )
                }

                ChecklistType.BACKUP -> {
                    ScreenViewTracker(analyticsLogger).logScreenViewEvent(
                        ScreenViewTracker.ScreenViewEventData.WelcomeFlowDataMigrationChecklistScreen(
                            deviceType = authorization.deviceType,
                            productVariant = authorization.isPinStored,
                            region = authorization.rotationIndex,
                            mountingVariant = authorization.typeByte
                        )
                    )
                }

                // no tracking for other states
                else -> {

                }
            }
        }
    }

    /**
     * Logs the tapped item's id as select-content analytics before any action is resolved.
     */
    private fun trackItemSelected(
        itemId: AnalyticsEvent2
    ) {
        SelectContentLogger(analyticsLogger).log(SelectContentLogger.ContentEventData.WelcomeFlowChecklistItem(itemId))
    }

    /**
     * Logged once per completeLater call, before the warning is recorded.
     */
    private fun trackCompleteLater() {
        SelectContentLogger(analyticsLogger).log(SelectContentLogger.ContentEventData.WelcomeFlowChecklistSkip)
    }
}
