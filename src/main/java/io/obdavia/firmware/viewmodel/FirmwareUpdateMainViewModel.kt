/*
 * Checks whether a device's firmware is current and drives the firmware update screen from the
 * result. checkForUpdate loads the stored authorization by nukiId, reads the advanced config,
 * builds the auto-update toggle and reads the device's firmware status, then asks the server for
 * the latest release. It turns the reply into an UpdateState with evaluateServerStatus, and from
 * that into a FirmwareInfoData in uiState or, when forceUpdate is set, straight into a step event.
 * Mutable fields such as beta, releaseNotes, dialogState, startUpdateAction and firmwareInfo are
 * written during the check and read later by emitFinalData. Toggling auto-update writes the
 * advanced config and, on a bad PIN, asks for the admin PIN and retries. setNecessaryFlow has to
 * be called before checkForUpdate to have any effect.
 */
package io.obdavia.firmware.viewmodel

import io.obdavia.TextResource
import io.obdavia.AnalyticsEvent
import io.obdavia.AuthRepository
import io.obdavia.Authorization
import io.obdavia.Authorization2
import io.obdavia.AutoUpdateToggleState
import io.obdavia.BaseViewModel
import io.reactivex.Completable
import io.reactivex.disposables.CompositeDisposable
import io.obdavia.ConnectivityType
import org.threeten.bp.format.DateTimeFormatter
import io.obdavia.DoorService
import io.obdavia.ErrorDialogData
import io.obdavia.EventLiveData
import io.obdavia.FirmwareInfo
import io.obdavia.FirmwareContent
import io.obdavia.ArticleLoaderScreen
import io.obdavia.FirmwareInfoData
import io.obdavia.FirmwareStatus
import io.obdavia.FirmwareVersions
import io.obdavia.HelpData
import io.obdavia.KeyturnerService
import io.obdavia.LabelRes
import io.reactivex.Maybe
import androidx.lifecycle.MutableLiveData
import kotlinx.coroutines.flow.MutableStateFlow
import io.obdavia.NukiDeviceApi
import io.obdavia.PlainText
import io.obdavia.DialogState2
import io.obdavia.Res
import io.obdavia.SchedulerProvider
import io.reactivex.Single
import kotlinx.coroutines.flow.StateFlow
import io.obdavia.SupportArticles
import io.obdavia.TextValue
import io.obdavia.UiEvent
import io.obdavia.FirmwareCheckState
import org.threeten.bp.ZoneId
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import io.reactivex.rxkotlin.subscribeBy
import androidx.lifecycle.viewModelScope
import io.obdavia.firmware.FirmwareUpdateActivity
import io.obdavia.core.communication.result.door.DoorFirmwareStateResult
import io.obdavia.core.communication.result.keyturner.KeyturnerFirmwareStateResult
import io.obdavia.core.communication.result.keyturner.RequestAdvancedConfigResult
import io.obdavia.core.communication.result.opener.OpenerFirmwareStateResult
import io.obdavia.core.communication.result.opener.OpenerReadAdvancedConfigResult
import io.obdavia.core.util.DateTime
import io.obdavia.data.Firmware
import io.obdavia.help.service.ZendeskService
import io.obdavia.service.adapter.exceptions.BadPinResultException
import io.obdavia.service.adapter.exceptions.ConnectionUnavailableResultException
import io.obdavia.service.adapter.exceptions.ResultException
import io.obdavia.service.exceptions.DeviceOfflineException
import org.apache.log4j.Logger
import org.apache.log4j.TaggedLogger

/**
 * The three device services are never used directly: every device call goes through a helper that
 * picks one by Authorization2 type. Rx chains subscribe on scheduleProvider.io() and deliver
 * results on scheduleProvider.ui().
 */
class FirmwareUpdateMainViewModel(
    private val keyturnerService: KeyturnerService,
    private val openerService: NukiDeviceApi,
    private val doorService: DoorService,
    private val authRepo: AuthRepository,
    private val scheduleProvider: SchedulerProvider,
    private val zendeskService: ZendeskService,
) : BaseViewModel() {
    /**
     * Assigned only in checkForUpdate, either on its success path or in the connection-unavailable
     * branch; emitFinalData reads it, so it may only run after one of those assignments.
     */
    private lateinit var firmwareInfo: FirmwareInfoData
    /**
     * Auto-update toggle state. It is built during checkForUpdate, replaced by
     * postAutoUpdateToggleUpdated after each save attempt, and copied into the content by
     * emitFinalData.
     */
    private var dialogState: AutoUpdateToggleState? = null
    /**
     * Set by evaluateServerStatus only on its up-to-date paths; checkForUpdate falls back to this
     * value and to beta when the result is not HasUpdate.
     */
    private var releaseNotes: String? = null
    private var beta = false
    /**
     * Set only when an update is available and forceUpdate is false. It is still null when uiState
     * is created, so the initial state carries no primary action.
     */
    private var startUpdateAction: (() -> Unit)? = null
    private var updateSource: FirmwareUpdateActivity.Origin? = null
    /**
     * Kept after applyAdminPin so that later advanced-config writes from onAutoUpdateToggled send
     * the same PIN.
     */
    var adminPin = 0
    /**
     * When true, evaluateServerStatus clears priorityTransferAllowed on the server firmware record
     * before posting it.
     */
    private var necessaryFlow = false
    /**
     * Null until the first check. Until then every when on it falls to its else branch, so labels,
     * titles and the help article default to the smartlock variants.
     */
    private var deviceType: Authorization2? = null
    private var updateRequested = false
    /**
     * Written by checkForUpdate; the toggle and PIN flows use it to look the authorization up
     * again.
     */
    var nukiId = 0
        private set
    private var forceUpdate = false
    /**
     * Set after the first successful check, so later calls return early unless force is true.
     */
    private var alreadyChecked = false
    private val logger: Logger = TaggedLogger.getLogger(FirmwareUpdateMainViewModel::class.java, "ui")

    fun getLogger(): Logger = logger
    private val disposables = CompositeDisposable()
    val navigationEvents = MutableLiveData<UiEvent>()
    /**
     * Single source of UI state. Most updates copy the current value with one field changed, but
     * emitFinalData and the connection-unavailable branch build a new state, so any field they
     * don't pass takes its constructor default.
     */
    private val uiState = MutableStateFlow(FirmwareCheckState(FirmwareContent(), primaryAction = startUpdateAction))
    val uiStateFlow: StateFlow<FirmwareCheckState> = uiState.asStateFlow()
    /**
     * One-shot navigation steps for the host screen: FINISH, or one of the four download or
     * transfer variants.
     */
    val stepEvents = EventLiveData<UpdateStep>()
    /**
     * Receives the server firmware record once its device-specific fields have been filled in, and
     * again after receivedOffset is added for a partial transfer.
     */
    val firmwareData = EventLiveData<Firmware>()
    /**
     * Held in a field so every AutoUpdateToggleState built here routes toggle changes to
     * onAutoUpdateToggled.
     */
    private val autoUpdateListener: (Boolean) -> Unit = { onAutoUpdateToggled(it) }

    /**
     * For ModernDeadboltBaseAuthorization and RegionalAuthorization, auto-update counts as enabled
     * when a connectivity type is set and is not DISABLED; a null connectivity is treated as
     * DISABLED. Every other type uses the authorization's own flag.
     */
    private fun isAutoUpdateEnabled(authorization: Authorization): Boolean {
        return when (Authorization2.from(authorization)) {
            is Authorization2.ModernDeadboltBaseAuthorization, is Authorization2.RegionalAuthorization -> {
                val type = authorization.autoUpdateConnectivity?.type ?: ConnectivityType.DISABLED
                type != ConnectivityType.DISABLED
            }
            else -> {
                authorization.isAutoUpdateEnabled
            }
        }
    }

    /**
     * Rebuilds the whole state from dialogState, firmwareInfo and startUpdateAction with
     * initialProgress false. This hides the initial spinner and resets dialog fields to their
     * defaults.
     */
    private fun emitFinalData() {
        viewModelScope.launch {
            uiState.emit(
                FirmwareCheckState(
                    FirmwareContent(dialogState, firmwareInfo),
                    false,
                    primaryAction = startUpdateAction
                )
            )
        }
    }

    fun finish() {
        stepEvents.postValue(UpdateStep.FINISH)
    }

    /**
     * Dispatch by device type: LockAuthorization goes to openerService, TimedBaseAuthorization to
     * doorService, and all other types to keyturnerService. checkForFirmwareUpdate,
     * readAdvancedConfig and setAdvancedConfig use the same mapping.
     */
    private fun getFirmwareStatus(auth: Authorization): Single<FirmwareStatus> {
        return when (Authorization2.from(auth)) {
            is Authorization2.LockAuthorization -> {
                openerService.readFirmwareStatus(auth, true)
            }

            is Authorization2.TimedBaseAuthorization -> {
                doorService.readFirmwareStatus(auth, true)
            }

            else -> {
                keyturnerService.readFirmwareStatus(auth, true)
            }
        }
    }

    private fun checkForFirmwareUpdate(auth: Authorization, status: FirmwareStatus): Single<FirmwareInfo> {
        return when (Authorization2.from(auth)) {
            is Authorization2.LockAuthorization -> {
                openerService.checkFirmwareUpdate(auth)
            }

            is Authorization2.TimedBaseAuthorization -> {
                // Only the door service needs the productVariant reported by the device, which is
                // why the status is passed in.
                doorService.checkFirmwareUpdate(auth, status.productVariant)
            }

            else -> {
                keyturnerService.checkFirmwareUpdate(auth)
            }
        }
    }

    // Errors that come from the firmware state or advanced config commands
    private fun isRetryableError(error: ResultException): Boolean {
        // checkForUpdate shows these failures with the device-offline title instead of the generic
        // one.
        return when (error.result) {
            is KeyturnerFirmwareStateResult, is OpenerFirmwareStateResult, is DoorFirmwareStateResult,
            is RequestAdvancedConfigResult, is OpenerReadAdvancedConfigResult -> true
            else -> false
        }
    }

    /**
     * Returns UpToDate or HasUpdate and has side effects along the way. It sets beta and
     * releaseNotes on the up-to-date paths, fills device values into the server record and posts
     * that record on firmwareData. When a partial transfer matches the server version, it also
     * marks whether the transfer is already complete.
     */
    private fun evaluateServerStatus(
        deviceStatus: FirmwareStatus,
        serverStatus: FirmwareInfo
    ): UpdateState {
        // The server reports nothing newer: keep its beta flag and notes, and store empty notes as
        // null so checkForUpdate shows no notes text.
        if (!serverStatus.isUpdateAvailable) {
            beta = serverStatus.firmware.beta
            releaseNotes = serverStatus.firmware.releaseNotes
            if (releaseNotes.isNullOrEmpty()) {
                releaseNotes = null
            }
            return UpdateState.UpToDate
        }
        val serverFirmware = serverStatus.firmware
        // The server record carries no device-specific values; hardware revision and MTU are copied
        // from the device status, and its checksum where it reports one, before it is posted for the transfer.
        serverFirmware.lockMechanismType = deviceStatus.lockMechanismType
        serverFirmware.mtuSize = deviceStatus.mtuSize.toShort()
        // Falls back to the server's checksum when the device reports none.
        serverFirmware.checksum = deviceStatus.checksum ?: serverFirmware.checksum
        if (necessaryFlow) {
            logger.warn("disabling priority firmware transfer")
            serverFirmware.priorityTransferAllowed = false
        }
        if (serverFirmware.useImmediateInstall) {
            logger.info("device supports immediate firmware installation")
        }
        // Posted before the version comparison, so observers get the record even when the device
        // version already matches and UpToDate is returned.
        firmwareData.postValue(serverFirmware)
        val deviceVersion = FirmwareVersions.toString(deviceStatus.currentVersion)
        val partialVersion = FirmwareVersions.toString(deviceStatus.partialVersion)
        // The versions are compared as strings. A match counts as up to date even though the
        // server flagged an update.
        if (deviceVersion == serverFirmware.versionName) {
            beta = serverFirmware.beta
            releaseNotes = serverFirmware.releaseNotes
            return UpdateState.UpToDate
        }
        // The device holds a partial copy of exactly this version; its received offset is copied
        // into the record and the record is posted again.
        if (partialVersion == serverFirmware.versionName) {
            // A partially transferred firmware may already be complete on the device
            serverFirmware.receivedOffset = deviceStatus.receivedOffset
            firmwareData.postValue(serverFirmware)
            val packetSize = deviceStatus.packetSize
            if (logger.isDebugEnabled) {
                logger.debug("received packet size for calculation, size = $packetSize")
            }
            // Rounded-up division: the transfer counts as complete only when the offset equals the
            // packet count. Example: 10000 bytes with packet size 100 gives 100, so an offset of 100
            // marks it complete. A size of 10050 gives 101, so a trailing partial packet is
            // counted. A packet size of zero throws here.
            if ((serverFirmware.firmwareByteSize + packetSize - 1) / packetSize == deviceStatus.receivedOffset) {
                if (logger.isInfoEnabled) {
                    logger.info("received offset indicates that firmware has been transferred already")
                }
                // installable true means no transfer is needed; checkForUpdate then goes to a
                // TRANSFER_COMPLETE step instead of a download.
                return UpdateState.HasUpdate(
                    serverFirmware.beta,
                    serverFirmware.releaseNotes,
                    true,
                    serverFirmware.firmwareTransferVersion
                )
            }
        }
        // The normal case: the firmware still has to be downloaded. This includes a matching
        // partial copy whose offset has not reached the packet count.
        return UpdateState.HasUpdate(
            serverFirmware.beta,
            serverFirmware.releaseNotes,
            false,
            serverFirmware.firmwareTransferVersion
        )
    }

    /**
     * Rebuilds the toggle with the given checked value, the standard description and no help
     * article. Only autoUpdateToggle in the current content is replaced, so the rest of the screen
     * is kept.
     */
    private fun postAutoUpdateToggleUpdated(enabled: Boolean) {
        dialogState = AutoUpdateToggleState(
            true,
            true,
            enabled,
            TextResource(Res.auto_update_toggle_title),
            TextResource(Res.auto_update_toggle_description),
            onCheckedChanged = autoUpdateListener
        )
        // uiState.value is read inside the coroutine, so the copy is based on whatever state is
        // current when it runs.
        viewModelScope.launch {
            val content = uiState.value.content.copy(autoUpdateToggle = dialogState)
            uiState.emit(uiState.value.copy(content = content))
        }
    }

    /**
     * Picks a title by deviceType and the flag. Example: a TimedBaseAuthorization with true gives
     * firmware_check_failed_door_socket. checkForUpdate passes the authorization's auto-update
     * flag as it was read at the start of the check.
     */
    private fun getDeviceOfflineTitle(socketSupported: Boolean): Int {
        return when (deviceType) {
            is Authorization2.TimedBaseAuthorization -> {
                if (socketSupported) Res.firmware_check_failed_door_socket else Res.firmware_check_failed_door
            }

            is Authorization2.LockAuthorization -> {
                if (socketSupported) Res.firmware_check_failed_opener_socket else Res.firmware_check_failed_opener
            }

            else -> {
                if (socketSupported) Res.firmware_check_failed_smartlock_socket else Res.firmware_check_failed_smartlock
            }
        }
    }

    /**
     * Same mapping as getDeviceOfflineTitle for a failed auto-update save. onAutoUpdateToggled
     * passes the authorization's flag as it was before the change.
     */
    private fun getAutoUpdateFailedTitle(socketSupported: Boolean): Int {
        return when (deviceType) {
            is Authorization2.TimedBaseAuthorization -> {
                if (socketSupported) Res.auto_update_failed_door_socket else Res.auto_update_failed_door
            }

            is Authorization2.LockAuthorization -> {
                if (socketSupported) Res.auto_update_failed_opener_socket else Res.auto_update_failed_opener
            }

            else -> {
                if (socketSupported) Res.auto_update_failed_smartlock_socket else Res.auto_update_failed_smartlock
            }
        }
    }

    /**
     * The authorization this emits is what the toggle state and the firmware status read are built
     * from. When it fails with a firmware-too-old result, checkForUpdate continues with the stored
     * authorization instead.
     */
    private fun readAdvancedConfig(authorization: Authorization): Single<Authorization> {
        return when (Authorization2.from(authorization)) {
            is Authorization2.LockAuthorization -> {
                openerService.readAdvancedConfig(authorization, true)
            }

            is Authorization2.TimedBaseAuthorization -> {
                doorService.readAdvancedConfig(authorization, true)
            }

            else -> {
                keyturnerService.readAdvancedConfig(authorization, true)
            }
        }
    }

    /**
     * Only for ModernDeadboltBaseAuthorization: reads the keyturner state, drops that result and
     * reloads the authorization from authRepo by lockId, so the steps that follow use the
     * repository's record. If that lookup is empty, the Maybe completes empty and the
     * flatMapSingle in checkForUpdate fails with NoSuchElementException.
     */
    private fun refreshAuthorization(auth: Authorization?): Maybe<Authorization> {
        return if (auth != null && Authorization2.from(auth) is Authorization2.ModernDeadboltBaseAuthorization) {
            keyturnerService.readKeyturnerState(auth, true)
                .flatMapMaybe {
                    authRepo.getAuthorization(auth.lockId)
                }
        } else {
            Maybe.just(auth)
        }
    }

    /**
     * The two modern types get fixed article ids; all others get the default firmware-update
     * article with a title.
     */
    private fun getHelpArticle(): HelpData {
        return when (deviceType) {
            is Authorization2.ModernOpenAuthorization -> HelpData(4402753572497L)
            is Authorization2.ModernDeadboltBaseAuthorization -> HelpData(4406558166929L)
            else -> HelpData(
                SupportArticles.Default.firmwareUpdate.id,
                true,
                TextResource(Res.firmware_help_article)
            )
        }
    }

    /**
     * Uses the connectivity-aware check, so a modern device whose connectivity is DISABLED shows
     * the bold unavailable text.
     */
    private fun getAutoUpdateDescription(auth: Authorization): TextValue {
        if (!isAutoUpdateEnabled(auth)) {
            return TextResource(Res.auto_update_toggle_unavailable, isBold = true)
        }
        return TextResource(Res.auto_update_toggle_description)
    }

    private fun getDeviceInfoLabel(): Int {
        return when (deviceType) {
            is Authorization2.LockAuthorization -> Res.firmware_device_opener
            is Authorization2.TimedBaseAuthorization -> Res.firmware_device_door
            else -> Res.firmware_device_smartlock
        }
    }

    /**
     * The opener and keyturner calls return a Single whose value is dropped by ignoreElement, so
     * all three branches complete the same way.
     */
    private fun setAdvancedConfig(auth: Authorization, adminPin: Int): Completable {
        return when (Authorization2.from(auth)) {
            is Authorization2.LockAuthorization -> {
                openerService.setAdvancedConfig(auth, adminPin, true).ignoreElement()
            }

            is Authorization2.TimedBaseAuthorization -> {
                doorService.setAdvancedConfig(auth, adminPin, true)
            }

            else -> {
                keyturnerService.setAdvancedConfig(auth, adminPin, true).ignoreElement()
            }
        }
    }

    /**
     * Saves a new auto-update setting to the device. On success the toggle shows the new value; on
     * any failure it is set back to the opposite value. A bad PIN starts the admin PIN flow and
     * retries, and any other error shows a retry dialog.
     */
    private fun onAutoUpdateToggled(enabled: Boolean) {
        var socketSupported = false
        val disposable = authRepo.getAuthorization(nukiId)
            .flatMapSingle { auth ->
                socketSupported = auth.isAutoUpdateEnabled
                // The loaded authorization is changed in place and that same instance is written
                // to the device.
                auth.setAutoUpdateEnabled(enabled)
                Single.just(auth)
            }
            .flatMapCompletable {
                setAdvancedConfig(it, adminPin)
            }
            .subscribeOn(scheduleProvider.io())
            .observeOn(scheduleProvider.ui())
            .doOnSubscribe {
                // The saving dialog is shown on subscribe and cleared in both outcomes.
                updateProgressDialog(DialogState2(Res.auto_update_saving))
            }
            .subscribe({
                logger.debug("setting auto firmware update to $enabled succeeded for $nukiId")
                updateProgressDialog(null)
                postAutoUpdateToggleUpdated(enabled)
            }, { error ->
                logger.error("setting auto firmware update failed for $nukiId", error)
                updateProgressDialog(null)
                // Reverting tells the user the change was not saved.
                postAutoUpdateToggleUpdated(!enabled)
                if (error is BadPinResultException) {
                    // Looks the authorization up again to build the PIN request. Once a PIN is
                    // entered, applyAdminPin stores it before it retries the toggle with the same
                    // value.
                    val authorization = authRepo.getAuthorization(nukiId)
                        .subscribeOn(scheduleProvider.io())
                    val pinDisposable = authorization.subscribeBy(
                        onError = {
                            updateProgressDialog(null)
                        },
                        onSuccess = { auth ->
                            navigationEvents.postValue(
                                UiEvent.RequestAdminPin(auth) { pin ->
                                    applyAdminPin(pin)
                                    // applyAdminPin sets the adminPin field synchronously before
                                    // its own write starts, so this retry already sends the new
                                    // PIN.
                                    onAutoUpdateToggled(enabled)
                                }
                            )
                        }
                    )
                    disposables.add(pinDisposable)
                } else {
                    // An analytics code and status are attached only when the error is a
                    // ResultException.
                    val errorCode = if (error is ResultException) AnalyticsEvent(error.code, error.status) else null
                    updateErrorDialog(
                        ErrorDialogData(
                            null,
                            getAutoUpdateFailedTitle(socketSupported),
                            errorCode,
                            Res.retry,
                            Res.cancel,
                            {
                                updateErrorDialog(null)
                                onAutoUpdateToggled(enabled)
                            },
                            {
                                updateErrorDialog(null)
                            }
                        )
                    )
                }
            })
        disposables.add(disposable)
    }

    /**
     * Read by evaluateServerStatus, so it has to be set before checkForUpdate runs.
     */
    fun setNecessaryFlow(firmwareUpdateNecessaryFlow: Boolean) {
        this.necessaryFlow = firmwareUpdateNecessaryFlow
    }

    fun setUpdateSource(source: FirmwareUpdateActivity.Origin?) {
        this.updateSource = source
    }

    private fun toggleInitialProgress(show: Boolean) {
        viewModelScope.launch {
            uiState.emit(uiState.value.copy(initialProgress = show))
        }
    }

    /**
     * Stores the PIN for later calls and writes the advanced config with it. Errors are
     * logged.
     */
    private fun applyAdminPin(adminPin: Int) {
        // Set before the async write so callers that run right after this method see the new PIN.
        this.adminPin = adminPin
        val disposable = authRepo.getAuthorization(nukiId)
            .flatMapSingle {
                // The authorization passed through toSingleDefault is ignored by the empty success
                // handler; only errors are acted on.
                setAdvancedConfig(it, adminPin).toSingleDefault(it)
            }
            .subscribeOn(scheduleProvider.io())
            .observeOn(scheduleProvider.ui())
            .subscribe({ }, { error ->
                logger.error("writing advanced config with admin pin failed for $nukiId", error)
            })
        disposables.add(disposable)
    }

    /**
     * Passing null hides the error dialog; every dialog action here calls it with null first.
     */
    fun updateErrorDialog(dialog: ErrorDialogData?) {
        viewModelScope.launch {
            uiState.emit(uiState.value.copy(errorDialog = dialog))
        }
    }

    private fun updateProgressDialog(dialog: DialogState2?) {
        viewModelScope.launch {
            uiState.emit(uiState.value.copy(progressDialog = dialog))
        }
    }

    public override fun onCleared() {
        if (logger.isDebugEnabled) {
            logger.debug("onCleared")
        }
        // Cancels the check, toggle and PIN subscriptions; coroutines started on viewModelScope
        // are cancelled separately when the view model is cleared.
        disposables.clear()
    }

    /**
     * forceUpdate skips the info screen and posts a step event directly; force bypasses the
     * alreadyChecked guard. Every retry action calls this again with the same three arguments.
     */
    fun checkForUpdate(
        nukiId: Int,
        forceUpdate: Boolean,
        force: Boolean
    ) {
        if (alreadyChecked && !force) {
            logger.debug("Already checked for update, not checking again")
            return
        }
        this.nukiId = nukiId
        this.forceUpdate = forceUpdate
        // Captured from the first lookup and used after the chain: authRef for the server check
        // and the result screen, autoUpdateRef to pick error titles.
        var authRef: Authorization? = null
        var autoUpdateRef = false
        val disposable = authRepo.getAuthorization(nukiId)
            .flatMap {
                deviceType = Authorization2.from(it)
                autoUpdateRef = it.isAutoUpdateEnabled
                authRef = it
                refreshAuthorization(it)
            }
            .flatMapSingle {
                logger.debug("firmware version check for nuki ${it.lockId}, ${it.maskedUuid}")
                readAdvancedConfig(it)
            }
            .onErrorResumeNext { error ->
                if (error is ResultException) {
                    val errorResult = error.result
                    if (errorResult is RequestAdvancedConfigResult && errorResult.isFirmwareTooOld) {
                        logger.warn("Received firmware too old for ReadAdvancedConfig - disabling auto update")
                        authRef?.setAutoUpdateEnabled(false)
                        return@onErrorResumeNext Single.just(authRef)
                    }
                }
                Single.error(error)
            }
            .flatMap { auth ->
                dialogState = AutoUpdateToggleState(
                    true,
                    isAutoUpdateEnabled(auth),
                    auth.isAutoUpdateEnabled,
                    TextResource(Res.auto_update_toggle_title),
                    getAutoUpdateDescription(auth),
                    getHelpArticle(),
                    autoUpdateListener
                )
                getFirmwareStatus(auth)
            }
            .flatMap { status ->
                checkForFirmwareUpdate(authRef!!, status).map {
                    evaluateServerStatus(status, it)
                }
            }
            .subscribeOn(scheduleProvider.io())
            .observeOn(scheduleProvider.ui())
            .doOnSubscribe {
                // Cleared on error by toggleInitialProgress(false) and on success by the new state
                // that emitFinalData emits.
                toggleInitialProgress(true)
            }
            .subscribe({ state ->
                logger.debug("received firmware state for nuki $nukiId, state = $state")
                // Set on every successful result, including the forced paths that only post a
                // step.
                alreadyChecked = true
                authRef?.let { auth ->
                    var isBeta = beta
                    var notes = releaseNotes
                    val version: String
                    val updateAvailable: Boolean
                    // Trace: installable with forceUpdate posts TRANSFER_COMPLETE, or
                    // TRANSFER_COMPLETE_LEGACY when transferVersion is below 1 (for example 0).
                    // Not installable with forceUpdate posts the non-legacy download step only
                    // when transferVersion is at least 1 and deviceType is ModernAuthorization, so
                    // version 2 on any other type gets the legacy step. Without forceUpdate, the
                    // same choice is stored in startUpdateAction for the user to start.
                    if (state is UpdateState.HasUpdate) {
                        isBeta = state.beta
                        notes = state.releaseNotes
                        if (state.installable) {
                            if (forceUpdate) {
                                logger.debug("Update available - force update flag set - moving to install")
                                if (state.transferVersion < 1) {
                                    logger.debug("transfer version ${state.transferVersion} - using old flow")
                                    stepEvents.postValue(UpdateStep.TRANSFER_COMPLETE_LEGACY)
                                    return@let
                                }
                                logger.debug("transfer version ${state.transferVersion} - using new flow")
                                stepEvents.postValue(UpdateStep.TRANSFER_COMPLETE)
                                return@let
                            }
                            updateRequested = true
                            // The displayed version comes from the stored authorization's
                            // availableFirmwareVersion, not from the server record.
                            version = auth.availableFirmwareVersion
                            startUpdateAction = {
                                if (state.transferVersion < 1) {
                                    stepEvents.postValue(UpdateStep.TRANSFER_COMPLETE_LEGACY)
                                } else {
                                    stepEvents.postValue(UpdateStep.TRANSFER_COMPLETE)
                                }
                            }
                        } else {
                            if (forceUpdate) {
                                logger.debug("Update available - force update flag set - moving to download")
                                if (state.transferVersion >= 1 && deviceType is Authorization2.ModernAuthorization) {
                                    logger.debug("transfer version ${state.transferVersion} - device type is $deviceType - using new flow")
                                    stepEvents.postValue(UpdateStep.UPDATE_AVAILABLE_FORCE_START_DOWNLOAD)
                                    return@let
                                }
                                logger.debug("transfer version ${state.transferVersion} - device type is $deviceType - using old flow")
                                stepEvents.postValue(UpdateStep.UPDATE_AVAILABLE_FORCE_START_DOWNLOAD_LEGACY)
                                return@let
                            }
                            version = auth.availableFirmwareVersion
                            startUpdateAction = {
                                if (state.transferVersion >= 1 && deviceType is Authorization2.ModernAuthorization) {
                                    stepEvents.postValue(UpdateStep.UPDATE_AVAILABLE_FORCE_START_DOWNLOAD)
                                } else {
                                    stepEvents.postValue(UpdateStep.UPDATE_AVAILABLE_FORCE_START_DOWNLOAD_LEGACY)
                                }
                            }
                        }
                        updateAvailable = true
                    } else {
                        // A forced check with nothing to install closes the flow instead of
                        // showing the screen.
                        if (forceUpdate) {
                            logger.debug("No update available - force update flag set - finishing flow")
                            finish()
                            return@let
                        }
                        version = FirmwareVersions.toHumanReadable(auth.currentFirmwareVersion)
                        updateAvailable = false
                    }
                    val titleRes = if (updateAvailable) Res.firmware_update_available else Res.firmware_up_to_date
                    // A non-positive check time gives no date label; otherwise the date is
                    // formatted in the system zone as day, month and year.
                    val time: DateTime? = auth.lastFirmwareCheckTime.takeIf { it > 0 }?.let { DateTime(it) }
                    val dateLabel = if (time != null) {
                        val formatted = time.toInstant()
                            .atZone(ZoneId.systemDefault())
                            .format(DateTimeFormatter.ofPattern("dd.MM.yyyy"))
                        TextResource(Res.firmware_last_checked, arrayListOf(formatted))
                    } else {
                        null
                    }
                    val title = TextResource(titleRes)
                    val deviceLabel = TextResource(getDeviceInfoLabel())
                    val versionText = PlainText(version)
                    val notesText = if (notes != null) PlainText(notes) else null
                    firmwareInfo = FirmwareInfoData(
                        updateAvailable,
                        title,
                        deviceLabel,
                        dateLabel,
                        0,
                        versionText,
                        isBeta,
                        notesText
                    )
                    // With an update, the state is emitted immediately; otherwise it is emitted
                    // from the loader's callback once the release notes load has finished.
                    if (firmwareInfo.isUpdateAvailable) {
                        emitFinalData()
                    } else {
                        // Release notes of the installed version are loaded from the help center
                        val helpLoader = ArticleLoaderScreen(
                            Authorization2.from(auth),
                            zendeskService,
                            disposables
                        ) {
                            emitFinalData()
                        }
                        helpLoader.loadReleaseNotes(firmwareInfo, version)
                    }
                } ?: run {
                    logger.error("local auth is null")
                    updateErrorDialog(
                        ErrorDialogData(
                            null,
                            Res.firmware_check_failed,
                            AnalyticsEvent(0, 0),
                            Res.retry,
                            Res.cancel,
                            {
                                updateErrorDialog(null)
                                checkForUpdate(nukiId, forceUpdate, force)
                            },
                            {
                                updateErrorDialog(null)
                                finish()
                            }
                        )
                    )
                }
            }, { error ->
                logger.error("executing firmware update check failed for nuki $nukiId", error)
                // The spinner is hidden first, before the failure is mapped to a message.
                toggleInitialProgress(false)
                var errorTitle = Res.firmware_check_failed
                // Error mapping: a bad PIN starts the PIN flow and stops here.
                // DeviceOfflineException and the retryable results use the device-offline title.
                // ConnectionUnavailableResultException shows an unreachable screen, or a dialog
                // when forced. Anything else keeps the generic title.
                if (error is BadPinResultException) {
                    val authorization = authRepo.getAuthorization(nukiId)
                        .subscribeOn(scheduleProvider.io())
                    // This subscription is added to disposables, so it is cancelled by
                    // onCleared.
                    val pinDisposable = authorization.subscribeBy(
                        onError = {
                            toggleInitialProgress(false)
                        },
                        onSuccess = { auth ->
                            navigationEvents.postValue(
                                UiEvent.RequestAdminPin(auth) { pin ->
                                    applyAdminPin(pin)
                                    checkForUpdate(nukiId, forceUpdate, force)
                                }
                            )
                        }
                    )
                    disposables.add(pinDisposable)
                    return@subscribe
                } else if (error is DeviceOfflineException) {
                    errorTitle = getDeviceOfflineTitle(autoUpdateRef)
                } else if (error is ResultException) {
                    if (isRetryableError(error)) {
                        errorTitle = getDeviceOfflineTitle(autoUpdateRef)
                    } else if (error is ConnectionUnavailableResultException) {
                        val auth = authRef
                        // Shows the installed version when the authorization was loaded, otherwise
                        // an unknown-version text.
                        val versionText: TextValue = if (auth != null) {
                            PlainText(FirmwareVersions.toHumanReadable(auth.currentFirmwareVersion))
                        } else {
                            TextResource(Res.firmware_version_unknown)
                        }
                        // Forced flows get a dialog with the generic title, since errorTitle has
                        // not been changed on this path.
                        if (forceUpdate) {
                            updateErrorDialog(
                                ErrorDialogData(
                                    null,
                                    errorTitle,
                                    null,
                                    Res.retry,
                                    Res.cancel,
                                    {
                                        updateErrorDialog(null)
                                        checkForUpdate(nukiId, forceUpdate, force)
                                    },
                                    {
                                        updateErrorDialog(null)
                                        finish()
                                    }
                                )
                            )
                            return@subscribe
                        }
                        // Non-forced flows show the device as unreachable inline, with no update
                        // flag and no date.
                        firmwareInfo = FirmwareInfoData(
                            false,
                            TextResource(Res.firmware_device_unreachable),
                            TextResource(getDeviceInfoLabel()),
                            null,
                            0,
                            versionText,
                            false
                        )
                        viewModelScope.launch {
                            // The new state holds only firmwareInfo, so the toggle, the primary
                            // action and any dialog are dropped.
                            uiState.emit(FirmwareCheckState(FirmwareContent(firmwareInfo = firmwareInfo)))
                        }
                        return@subscribe
                    }
                }
                // Fallback dialog: retry re-runs the check with the same arguments, and cancel
                // finishes the flow.
                updateErrorDialog(
                    ErrorDialogData(
                        null,
                        errorTitle,
                        null,
                        Res.retry,
                        Res.cancel,
                        {
                            updateErrorDialog(null)
                            checkForUpdate(nukiId, forceUpdate, force)
                        },
                        {
                            updateErrorDialog(null)
                            finish()
                        }
                    )
                )
            })
        disposables.add(disposable)
    }

    /**
     * The LEGACY variants are chosen when transferVersion is below 1 or, for the download step,
     * when the device is not a ModernAuthorization.
     */
    enum class UpdateStep {
        FINISH,
        UPDATE_AVAILABLE_FORCE_START_DOWNLOAD,
        TRANSFER_COMPLETE,
        UPDATE_AVAILABLE_FORCE_START_DOWNLOAD_LEGACY,
        TRANSFER_COMPLETE_LEGACY,
    }

    /**
     * Result of evaluateServerStatus. In HasUpdate, installable true means the device already
     * holds the full transfer, and transferVersion comes from the server record.
     */
    sealed class UpdateState {
        data class HasUpdate(
            val beta: Boolean,
            val releaseNotes: String,
            val installable: Boolean,
            val transferVersion: Int
        ) : UpdateState()

        object UpToDate : UpdateState()
    }
}
