/*
 * Runs a "what's new" promotion for an upgrade program. It derives an icon state from a
 * remote-config id and the stored authorizations, builds a bottom-sheet model when the icon is
 * tapped, and checks eligibility with the upgrade API before sending the user to a shop URL. The
 * UI reads four flows: the sheet model, the device-picker state, the icon state, and one-shot
 * navigation events that carry URLs and dialogs. whatsNewIconClicked emits either the default
 * sheet or the upgrade sheet. The upgrade sheet's button starts
 * checkUpgradeEligibilityAndContinue, which toggles loading, queries the API, then shows a dialog,
 * opens the device picker or opens the shop directly.
 */
package io.obdavia.whats_new.viewmodel

import androidx.lifecycle.viewModelScope
import io.obdavia.App
import io.obdavia.AuthRepository3
import io.obdavia.Authorization
import io.obdavia.Authorization2
import io.obdavia.BaseViewModel
import io.obdavia.ButtonResource
import io.obdavia.AppContext
import io.obdavia.DeviceEntry
import io.obdavia.DialogData
import io.obdavia.RemoteConfigReader
import io.obdavia.ResourceIds14
import io.obdavia.ScreenData3
import io.obdavia.SelectNukiDeviceScreenData
import io.obdavia.SheetMode
import io.obdavia.TextResource
import io.obdavia.UpgradeProgramApi
import io.obdavia.WhatsNewKeypad2NFCBottomSheetModel
import io.obdavia.ui.view.WhatsNewIconView
import io.obdavia.sdk.upgradeprogram.models.DeviceRequest
import io.obdavia.sdk.upgradeprogram.models.DeviceRequestDevices
import io.obdavia.sdk.upgradeprogram.models.ProgramName

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.rx2.asFlow

import org.apache.log4j.Logger
import org.apache.log4j.TaggedLogger

/**
 * The injected ioDispatcher runs the repository loads, the eligibility request and the building of
 * the device picker.
 */
class WhatsNewViewModel(
    private val ioDispatcher: CoroutineDispatcher,
    private val deviceApi: UpgradeProgramApi,
    private val authRepo: AuthRepository3,
    private val remoteConfigReader: RemoteConfigReader,
) : BaseViewModel() {

    private val logger: Logger = TaggedLogger.getLogger(WhatsNewViewModel::class.java, "ui")

    /**
     * A null value means no sheet is shown; dismissWhatsNewBottomSheet and onDeviceSelected both
     * reset it to null.
     */
    private val screenModelState = MutableStateFlow<ScreenData3?>(null)
    private val screenModel: StateFlow<ScreenData3?> = screenModelState.asStateFlow()

    /**
     * The flow has no replay or buffer, so an event emitted while nothing collects is lost, and
     * emit suspends until every current collector has received it.
     */
    private val navigationEvents = MutableSharedFlow<NavigationEvent>()
    private val navigationFlow: SharedFlow<NavigationEvent> = navigationEvents.asSharedFlow()

    /**
     * Stays Closed unless more than one lock passes the eligibility check, in which case it
     * carries the device picker.
     */
    private val bottomSheetState = MutableStateFlow<KeypadInfoAction>(KeypadInfoAction.Closed)
    private val bottomSheet: StateFlow<KeypadInfoAction> = bottomSheetState.asStateFlow()

    /**
     * Remains HIDDEN until the combined stream in observeWhatsNewIconState produces its first
     * value.
     */
    private val iconStateMutable = MutableStateFlow(WhatsNewIconView.State.HIDDEN)
    private val iconState: StateFlow<WhatsNewIconView.State> = iconStateMutable.asStateFlow()

    init {
        observeWhatsNewIconState()
    }

    fun whatsNewIconClicked() {
        viewModelScope.launch {
            // This sets the icon to READ at once, before the slower lock load below.
            markWhatsNewRead()

            // Uses isUpgradeableForLoad, which accepts fewer authorization types than the icon's
            // isUpgradeableAuthorization, so a visible icon can still open the default sheet.
            val showLoadingScreen = hasUpgradeableSmartLocks()
            val model = if (showLoadingScreen) {
                buildLoadingScreen(isLoading = false)
            } else {
                buildDefaultScreen()
            }

            emitScreenModelAsync(model)
        }
    }

    /**
     * Its mode is NoUpgradeDevicesAvailable, so updateLoadingStateAsync leaves this sheet
     * untouched.
     */
    private fun buildDefaultScreen(): ScreenData3 {
        val heading = TextResource(ResourceIds14.whatsNewTitle, isHtml = true)
        val body = TextResource(ResourceIds14.whatsNewDescription, isHtml = true)
        val button = ButtonResource(
            text = TextResource(ResourceIds14.whatsNewMoreInfoButton),
            enabled = true,
            loading = false,
            onClick = { openKeypad2NFCInfoUrl() },
        )

        return WhatsNewKeypad2NFCBottomSheetModel(
            title = heading,
            description = body,
            button = button,
            mode = SheetMode.NoUpgradeDevicesAvailable,
        )
    }

    /**
     * The picker's callback closes the picker before onDeviceSelected clears the sheet and opens
     * the shop.
     */
    private fun buildDeviceSelectionState(authorizations: List<Authorization>): SelectNukiDeviceScreenData {
        val devices = authorizations.map { auth ->
            DeviceEntry(auth.nukiId, auth.name)
        }

        return SelectNukiDeviceScreenData(
            listTitle = TextResource(ResourceIds14.selectDeviceTitle),
            deviceEntries = devices,
            onNukiIdSelected = { nukiId ->
                hideDeviceSelection()
                onDeviceSelected(nukiId)
            }
        )
    }

    /**
     * The id is written as unpadded lowercase hex, so nukiId 4096 gives
     * "...direct-purchase?productType=UpgradeKP2NFC&nukiId=1000".
     */
    private fun buildShopUrl(nukiId: Int): String {
        return "${getDirectPurchaseUrl()}?productType=UpgradeKP2NFC&nukiId=${
            Integer.toHexString(
                nukiId
            )
        }"
    }

    /**
     * Both the first upgrade sheet and each loading refresh rebuild the whole model; while
     * isLoading is true the button is disabled, so it can't start a second check.
     */
    private fun buildLoadingScreen(isLoading: Boolean = false): ScreenData3 {
        val heading = TextResource(ResourceIds14.whatsNewTitle, isHtml = true)
        val body = TextResource(ResourceIds14.whatsNewDescription, isHtml = true)
        val loadingMessage = TextResource(ResourceIds14.whatsNewUpgradeDescription, isHtml = true)

        val cancelAction = SheetMode.UpgradeDevicesAvailable(
            discountLabelRes = ResourceIds14.whatsNewMoreInfoLink,
            linkAction = { openKeypad2NFCInfoUrl() },
            promoCardTitle = loadingMessage,
        )

        val button = ButtonResource(
            text = TextResource(ResourceIds14.whatsNewUpgradeButton),
            enabled = !isLoading,
            loading = isLoading,
            onClick = { checkUpgradeEligibilityAndContinue() },
        )

        return WhatsNewKeypad2NFCBottomSheetModel(
            title = heading,
            description = body,
            button = button,
            mode = cancelAction,
        )
    }

    /**
     * The loading refresh only applies while the upgrade sheet is current; see
     * updateLoadingStateAsync.
     */
    private fun checkUpgradeEligibilityAndContinue() {
        viewModelScope.launch(ioDispatcher) {
            updateLoadingStateAsync(isLoading = true)

            val upgradeableLocks = loadUpgradeableSmartLocks()
            // With no upgradeable locks, the loading state is cleared and the check stops without
            // a dialog.
            if (upgradeableLocks.isEmpty()) {
                updateLoadingStateAsync(isLoading = false)
                return@launch
            }

            // Ids are sent as Integer.toHexString values, and the response ids are matched in that
            // same format further down, so both sides must keep the same encoding.
            val devices = ArrayList<DeviceRequestDevices>(upgradeableLocks.size)

            upgradeableLocks.forEach { lock ->
                logger.info("adding device id ${lock.nukiId} to request list")
                devices.add(DeviceRequestDevices(Integer.toHexString(lock.nukiId)))
            }

            val request = DeviceRequest(ProgramName.kp2nfc, devices)

            // Any exception from the request shows the error dialog, clears loading and ends the
            // coroutine.
            val upgradeResponse = runCatching {
                deviceApi.checkEligibility(request)
            }.getOrElse { e ->
                logger.error("failed while checking for upgrade eligibility, ${e.message}")
                showEligibilityCheckError()
                updateLoadingStateAsync(isLoading = false)
                return@launch
            }

            // Only entries whose isEligible is exactly true count, and null data yields an empty
            // set; for example [("1a", true), ("2b", null)] gives {"1a"}.
            val eligibleIds = upgradeResponse.data
                ?.filter { it.isEligible == true }
                ?.map { it.deviceId }
                ?.toSet()
                ?: emptySet()

            // The filter keeps the order of upgradeableLocks, which decides which lock first()
            // picks later.
            val eligibleLocks = upgradeableLocks.filter { lock ->
                eligibleIds.contains(Integer.toHexString(lock.nukiId))
            }

            if (eligibleLocks.isEmpty()) {
                logger.info("received no eligible devices")
                // The dialog names only the first upgradeable lock, even when several were
                // checked.
                val firstLockName = upgradeableLocks.firstOrNull()?.name
                showUpgradeNotPossibleDialog(firstLockName)
                updateLoadingStateAsync(isLoading = false)
                return@launch
            }

            // handleEligibleLocks runs on Main, but each step it triggers launches its own
            // coroutine.
            withContext(Dispatchers.Main) {
                handleEligibleLocks(eligibleLocks)
            }
        }
    }

    fun dismissWhatsNewBottomSheet() {
        viewModelScope.launch {
            emitScreenModelAsync(null)
        }
    }

    /**
     * Launching lets non-suspending callers and click lambdas emit events.
     */
    fun emitNavigation(event: NavigationEvent) {
        viewModelScope.launch {
            navigationEvents.emit(event)
        }
    }

    /**
     * A new id reaches the app through whatsNewIdFlow, which both the icon observer and
     * markWhatsNewRead read.
     */
    fun refreshRemoteConfig() {
        remoteConfigReader.refresh()
    }

    /**
     * The URLs are built by plain concatenation, so the shopBaseUrl resource must end with a slash
     * for the paths below to join correctly.
     */
    fun getStoreBaseUrl(): String = AppContext.getContext().getString(ResourceIds14.shopBaseUrl)

    fun getDirectPurchaseUrl(): String = "${getStoreBaseUrl()}direct-purchase"

    fun getKeypadInfoUrl(): String = "${getStoreBaseUrl()}products/keypad-2-nfc"

    fun getNavigationFlow(): SharedFlow<NavigationEvent> = navigationFlow

    fun getBottomSheetFlow(): StateFlow<KeypadInfoAction> = bottomSheet

    fun getIconStateFlow(): StateFlow<WhatsNewIconView.State> = iconState

    fun getScreenModelFlow(): StateFlow<ScreenData3?> = screenModel

    /**
     * Does a full repository load on each call.
     */
    private suspend fun hasUpgradeableSmartLocks(): Boolean {
        return loadUpgradeableSmartLocks().isNotEmpty()
    }

    fun hideDeviceSelection() {
        viewModelScope.launch {
            emitSheetStateAsync(KeypadInfoAction.Closed)
        }
    }

    /**
     * Decides the icon's visibility. Regional authorizations count only in the EU or CH regions,
     * each other listed type counts whatever its region, and all remaining types are rejected.
     */
    private fun isUpgradeableAuthorization(auth: Authorization): Boolean {
        return when (val authorization = Authorization2.create(auth)) {
            is Authorization2.RegionalAuthorization -> authorization.region == Authorization2.RegionalAuthorization.Region.EU ||
                    authorization.region == Authorization2.RegionalAuthorization.Region.CH

            is Authorization2.ModernOpenAuthorization,
            is Authorization2.ModernPairedAuthorization,
            is Authorization2.ModernHandleBaseAuthorization,
            is Authorization2.ModernDeadboltAuthorization,
            is Authorization2.TimedBaseAuthorization,
            is Authorization2.PlainAuthorization,
            is Authorization2.LockAuthorization,
            -> true

            else -> false
        }
    }

    /**
     * Decides the sheet content and the request list. It applies the same regional rule as the
     * icon check, but accepts only the four Modern types.
     */
    private fun isUpgradeableForLoad(auth: Authorization): Boolean {
        return when (val authorization = Authorization2.create(auth)) {
            is Authorization2.RegionalAuthorization -> authorization.region == Authorization2.RegionalAuthorization.Region.EU ||
                    authorization.region == Authorization2.RegionalAuthorization.Region.CH

            is Authorization2.ModernOpenAuthorization,
            is Authorization2.ModernPairedAuthorization,
            is Authorization2.ModernHandleBaseAuthorization,
            is Authorization2.ModernDeadboltAuthorization,
            -> true

            else -> false
        }
    }

    private suspend fun loadUpgradeableSmartLocks(): List<Authorization> {
        // blockingGet holds an ioDispatcher thread until the repository's list completes; a null
        // at any step gives an empty list.
        return withContext(ioDispatcher) {
            val authorizations = authRepo.loadAllItems()
                ?.toList()
                ?.blockingGet()
                .orEmpty()

            authorizations.filter(::isUpgradeableForLoad)
        }
    }

    private fun markWhatsNewRead() {
        // The id is trimmed to match observeWhatsNewIconState, and a null or blank id leaves both
        // the preference and the icon unchanged.
        val nameId = remoteConfigReader.whatsNewIdFlow().value.orEmpty().trim()
        if (nameId.isBlank()) return

        // Later recomputations compare against this stored id, so they also return READ.
        App.getPreferences().setWhatsNewId(nameId)
        iconStateMutable.value = WhatsNewIconView.State.READ
    }

    private fun observeWhatsNewIconState() {
        // filterNotNull makes the combine wait for a real id, and trimming before
        // distinctUntilChanged stops whitespace-only changes from triggering a recompute.
        val remoteConfigFlow = remoteConfigReader.whatsNewIdFlow()
            .filterNotNull()
            .map { it.trim() }
            .distinctUntilChanged()

        // By RxJava semantics, toList emits one list once the source completes, so this stream
        // gives a single authorization snapshot.
        val authorizationsFlow = authRepo.loadAllItems()
            .toList()
            .toObservable()
            .asFlow()

        viewModelScope.launch {
            combine(
                remoteConfigFlow,
                authorizationsFlow,
            ) { remoteId, authorizations ->
                resolveIconStateFor(remoteId, authorizations)
            }
                .catch { e ->
                    logger.error("Icon state stream failed: ${e.message}")
                    emit(WhatsNewIconView.State.HIDDEN)
                }
                .collect { uiState ->
                    iconStateMutable.value = uiState
                }
        }
    }

    /**
     * For example, an id of "upgrade_program_kp2_nfc" with one CH regional authorization gives
     * UNREAD until markWhatsNewRead stores that same id, and READ after that.
     */
    private fun resolveIconStateFor(
        remoteId: String,
        authorizations: List<Authorization>,
    ): WhatsNewIconView.State {
        logger.debug("whats new: icon state check with id $remoteId")

        if (remoteId.isBlank()) return WhatsNewIconView.State.HIDDEN
        // No other program id can show the icon.
        if (remoteId != "upgrade_program_kp2_nfc") return WhatsNewIconView.State.HIDDEN

        val hasEligibleDevices = authorizations
            .any(::isUpgradeableAuthorization)

        logger.debug("whats new: hasEligibleDevices $hasEligibleDevices")
        if (!hasEligibleDevices) return WhatsNewIconView.State.HIDDEN

        val storedId = App.getPreferences().getWhatsNewId()
        logger.debug("whats new: stored id: $storedId")

        return if (storedId == remoteId) {
            WhatsNewIconView.State.READ
        } else {
            WhatsNewIconView.State.UNREAD
        }
    }

    private fun onDeviceSelected(nukiId: Int) {
        viewModelScope.launch {
            // The sheet is cleared before the shop URL is emitted.
            emitScreenModelAsync(null)
            val url = buildShopUrl(nukiId)
            logger.info("opening web shop to $url")
            openUrl(url)
        }
    }

    private fun openKeypad2NFCInfoUrl() {
        openUrl(getKeypadInfoUrl())
    }

    private fun openUrl(url: String) {
        emitNavigation(NavigationEvent.OpenUrlEvent(url))
    }

    // Only refreshes the sheet while it is showing the upgrade mode
    private suspend fun updateLoadingStateAsync(isLoading: Boolean) {
        // The method also does nothing after the sheet has been dismissed, so a check that
        // finishes late won't reopen it.
        val current = screenModelState.value as? WhatsNewKeypad2NFCBottomSheetModel ?: return
        if (current.mode !is SheetMode.UpgradeDevicesAvailable) return

        emitScreenModelAsync(buildLoadingScreen(isLoading))
    }

    private suspend fun emitScreenModelAsync(model: ScreenData3?) {
        // Emitting on a StateFlow never suspends, and a model equal to the current one is
        // conflated and not delivered again.
        screenModelState.emit(model)
    }

    private suspend fun emitSheetStateAsync(state: KeypadInfoAction) {
        bottomSheetState.emit(state)
    }

    /**
     * The picker state is built and emitted on ioDispatcher.
     */
    private fun showDeviceSelection(locks: List<Authorization>) {
        viewModelScope.launch(ioDispatcher) {
            val state = buildDeviceSelectionState(locks)
            emitSheetStateAsync(KeypadInfoAction.DeviceSelection(state))
        }
    }

    private fun showDialog(dialog: DialogData) {
        emitNavigation(NavigationEvent.ShowDialogEvent(dialog))
    }

    private fun showEligibilityCheckError() {
        viewModelScope.launch {
            showDialog(
                DialogData(
                    title = null,
                    message = TextResource(ResourceIds14.eligibilityCheckErrorMessage),
                    positiveButtonText = TextResource(ResourceIds14.errorDialogButton),
                )
            )
        }
    }

    /**
     * When a name is known it is passed as the message's format argument; the positive button
     * opens the info page, and the negative button has no action here.
     */
    private fun showUpgradeNotPossibleDialog(deviceName: String?) {
        viewModelScope.launch {
            val message = deviceName?.let {
                TextResource(ResourceIds14.upgradeNotPossibleForDeviceMessage, listOf(it))
            } ?: TextResource(ResourceIds14.upgradeNotPossibleMessage)

            showDialog(
                DialogData(
                    title = null,
                    message = message,
                    positiveButtonText = TextResource(ResourceIds14.upgradeNotPossiblePrimaryButton),
                    negativeButtonText = TextResource(ResourceIds14.upgradeNotPossibleSecondaryButton),
                    actionPositiveFunction = { openKeypad2NFCInfoUrl() },
                )
            )
        }
    }

    /**
     * The caller guarantees the list is non-empty, since first() would throw on an empty list.
     * More than one lock opens the picker, and exactly one goes straight to the shop.
     */
    private fun handleEligibleLocks(eligibleLocks: List<Authorization>) {
        dismissWhatsNewBottomSheet()
        if (eligibleLocks.size > 1) {
            showDeviceSelection(eligibleLocks)
            return
        }

        onDeviceSelected(eligibleLocks.first().nukiId)
    }

    companion object
}
