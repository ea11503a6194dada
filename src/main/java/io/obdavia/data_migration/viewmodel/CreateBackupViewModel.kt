/*
 * Reads one lock's settings through the keyturner service, gathers them into a BackupData, then
 * encrypts it and saves it in the local database. init loads the authorization and builds up to
 * four expandable blocks. Each block shares a state flow with the backup method that fills it, and
 * init publishes the blocks and the screen state. startBackup then runs the PIN check, device
 * configuration, feature settings, lock permissions, connections and storage as one Rx
 * Completable, skipping blocks already in Success on a retry. The ui collects StateFlows for
 * blocks, screen state and dialog, and SharedFlows for finishing and navigating; nothing runs
 * until init has found the authorization.
 */
package io.obdavia.data_migration.viewmodel

import android.content.Context
import android.text.format.DateUtils
import io.obdavia.AdvancedConfigBackup
import io.obdavia.AlertDialogData
import io.obdavia.App
import io.obdavia.AuthRepository3
import io.obdavia.AuthorizationManager
import io.obdavia.Authorization
import io.obdavia.Authorization2
import io.obdavia.DeviceInformation
import io.obdavia.AuthorizationStore
import io.obdavia.AutoUnlockBackup
import io.obdavia.AutoUnlockDetails
import io.obdavia.BackupData
import io.obdavia.DialogState
import io.obdavia.DeviceBackup
import io.obdavia.SectionTag
import io.obdavia.BackupStatus
import io.obdavia.CreateBackupViewData
import io.obdavia.BaseViewModel
import io.reactivex.Completable
import io.reactivex.disposables.CompositeDisposable
import io.obdavia.ConfigBackup
import kotlinx.coroutines.CoroutineDispatcher
import io.obdavia.ExpandableProcessStepData
import io.obdavia.DrawableIds
import io.obdavia.BackupEncryptor
import io.obdavia.core.communication.result.FingerprintEntry
import com.google.gson.GsonBuilder
import io.obdavia.ImageComponent
import io.obdavia.KeypadCode
import io.obdavia.KeyturnerService
import io.obdavia.MQTTSettings
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import io.obdavia.NightModeBackup
import io.obdavia.NukiAuthorizationStore
import io.obdavia.PlainText
import io.obdavia.ResourceIds
import io.obdavia.SchedulerProvider
import io.obdavia.RssiSelection
import io.obdavia.DelayType
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.flow.SharedFlow
import io.obdavia.SmartNotificationBackup
import kotlinx.coroutines.flow.StateFlow
import io.obdavia.SwipeActions
import io.obdavia.TextStyleSpec
import io.obdavia.TextValue
import io.obdavia.TimeControlBackup
import io.obdavia.TimeLimitedAccessInfo
import io.obdavia.UserBackup
import io.obdavia.WifiConfigBackup
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import io.obdavia.hasDoorSensor
import kotlinx.coroutines.launch
import io.reactivex.rxkotlin.subscribeBy
import androidx.lifecycle.viewModelScope
import io.obdavia.core.communication.event.keyturner.AuthorizationCountEvent
import io.obdavia.core.communication.event.keyturner.AuthorizationEntryReceivedEvent
import io.obdavia.core.communication.event.keyturner.KeypadCodeCountEvent
import io.obdavia.core.communication.event.keyturner.KeypadCodeReceivedEvent
import io.obdavia.core.communication.event.keyturner.TimeControlEntryReceivedEvent
import io.obdavia.core.communication.result.GeneralDeviceAuthEntry
import io.obdavia.core.util.DateTime
import io.obdavia.db.MainDb
import io.obdavia.service.adapter.exceptions.CommandNotSupportedException
import org.apache.log4j.Logger
import org.apache.log4j.TaggedLogger
import java.text.DateFormat
import java.util.Calendar
import java.util.Date

/**
 * Rx work subscribes on schedulerProvider's io scheduler and is observed on its ui scheduler.
 * Coroutine work uses ioDispatcher for loading and mainDispatcher for flow emissions.
 * encryptionHelper is used only when the finished backup is stored.
 */
class CreateBackupViewModel(
    private val keyturnerService: KeyturnerService,
    private val schedulerProvider: SchedulerProvider,
    private val ioDispatcher: CoroutineDispatcher,
    private val mainDispatcher: CoroutineDispatcher,
    private val encryptionHelper: BackupEncryptor,
    private val authRepo: AuthRepository3
) : BaseViewModel() {

    /**
     * The block fields stay null until init finds the authorization. The backup methods compare
     * each block's state with Success to decide whether to skip that block, so a null block is
     * never skipped.
     */
    private var deviceConfigBlock: ExpandableProcessStepData? = null
    private var featureSettingsBlock: ExpandableProcessStepData? = null

    private var lockPermissionsBlock: ExpandableProcessStepData? = null
    private var isReadyForTransfer: Boolean = false
    /**
     * Navigation happens only when this is set and the result is SUCCESS; in that case onComplete
     * emits the navigate signal instead of publishing the final status.
     */
    private var autoTransferAfterBackup: Boolean = false

    /**
     * Created by the first startBackup and reused on every retry. Each step writes only its own
     * fields, and storeBackupInDb serializes whatever is set when the chain reaches it.
     */
    private var backupData: BackupData? = null

    /**
     * publishDataMigrationBlocks fills this once, in the fixed order device config, feature
     * settings, lock permissions, connections. expandBlock and startBackup's result check both
     * iterate this list.
     */
    private val dataMigrationBlocksFlow: MutableStateFlow<List<ExpandableProcessStepData>> =
        MutableStateFlow(emptyList())

    private val dataMigrationBlocks =
        dataMigrationBlocksFlow.asStateFlow()

    /**
     * Titles handed to CreateBackupViewData; init picks a different set of three depending on
     * whether the backup starts automatically.
     */
    private val configTitle: TextStyleSpec =
        TextStyleSpec(ResourceIds.configTitle)

    private var wifiBlock: ExpandableProcessStepData? = null
    private val deviceTitle: TextStyleSpec =
        TextStyleSpec(ResourceIds.deviceTitle)

    private val wifiTitle: TextStyleSpec =
        TextStyleSpec(ResourceIds.wifiTitle)
    private val mqttTitle: TextStyleSpec =
        TextStyleSpec(ResourceIds.mqttTitle)

    private val keypadTitle: TextStyleSpec =
        TextStyleSpec(ResourceIds.keypadTitle)
    private val fingerprintTitle: TextStyleSpec =
        TextStyleSpec(ResourceIds.fingerprintTitle)

    private val timeControlTitle: TextStyleSpec =
        TextStyleSpec(ResourceIds.timeControlTitle)
    private val userTitle: TextStyleSpec =
        TextStyleSpec(ResourceIds.userTitle)
    private val authTitle: TextStyleSpec =
        TextStyleSpec(ResourceIds.authTitle)
    private val swipeTitle: TextStyleSpec =
        TextStyleSpec(ResourceIds.swipeTitle)

    /**
     * Null until init assigns it. setBackupState, updateDialog and readBackup each copy the
     * current value, so if one of them runs before that assignment it emits null and its change is
     * lost.
     */
    private var uiStateFlow: MutableStateFlow<CreateBackupViewData?> = MutableStateFlow(null)
    private val uiState: StateFlow<CreateBackupViewData?> = uiStateFlow.asStateFlow()

    /**
     * Only the DismissDialog event writes here, and only null. Error dialogs travel in the
     * alertDialogData field of the ui state instead.
     */
    private var dialogFlow = MutableStateFlow<DialogState?>(null)
    private val dialogState: StateFlow<DialogState?> = dialogFlow.asStateFlow()

    /**
     * These shared flows have no replay and no buffer. An emit with no collector is dropped, and a
     * collector that subscribes later never sees an earlier finish or navigate signal.
     */
    private var finishEvents = MutableSharedFlow<Boolean>()
    private val finishSignal: SharedFlow<Boolean> = finishEvents.asSharedFlow()

    private var navigateEvents = MutableSharedFlow<Boolean>()
    private val navigateSignal: SharedFlow<Boolean> = navigateEvents.asSharedFlow()

    fun getDataMigrationBlocks(): StateFlow<List<ExpandableProcessStepData>> = dataMigrationBlocks

    fun getUiState(): StateFlow<CreateBackupViewData?> = uiState
    /**
     * Zero until init sets it. In auto mode it comes from the stored security PIN, otherwise from
     * the caller. verifyPin and every PIN-protected device read use it.
     */
    private var adminPin: Int = 0

    /**
     * Each of these four flows is given to one block when it is built and is also written by the
     * matching backup method through setBlockState. The state the block shows therefore follows
     * that method's progress.
     */
    private var authorizationsState =
        MutableStateFlow<ExpandableProcessStepData.ProcessState>(ExpandableProcessStepData.Idle)
    fun getDialogState(): StateFlow<DialogState?> = dialogState
    private var deviceConfigState =
        MutableStateFlow<ExpandableProcessStepData.ProcessState>(ExpandableProcessStepData.Idle)

    fun getFinishSignal(): SharedFlow<Boolean> = finishSignal
    fun getNavigateSignal(): SharedFlow<Boolean> = navigateSignal
    private var featureSettingsState =
        MutableStateFlow<ExpandableProcessStepData.ProcessState>(ExpandableProcessStepData.Idle)

    private var wifiState =
        MutableStateFlow<ExpandableProcessStepData.ProcessState>(ExpandableProcessStepData.Idle)

    /**
     * Holds the backup chain subscriptions. onCleared clears this container, which disposes a
     * backup still in progress.
     */
    private val disposables = CompositeDisposable()

    private val logger: Logger = TaggedLogger.getLogger(CreateBackupViewModel::class.java, "ui")

    private var authorization: Authorization? = null
    /**
     * A builder rather than a formatter. storeBackupInDb creates a new Gson from it on each store,
     * so Date fields such as creationDate are written with this pattern.
     */
    private var dateFormat = GsonBuilder().setDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'")

    /**
     * Runs on ioDispatcher because it loads the authorization from the store and then reads the
     * database through readBackup. If no authorization exists for keyturnerId, no blocks are
     * built, the ui state stays null and startBackup does nothing. In ready-for-transfer mode the
     * adminPin argument is ignored in favour of the PIN stored on the authorization, and the
     * backup starts at once.
     */
    fun init(
        keyturnerId: Int,
        adminPin: Int,
        isReadyForDataTransfer: Boolean,
        autoTransferAfterBackup: Boolean
    ) {
        isReadyForTransfer = isReadyForDataTransfer
        this.autoTransferAfterBackup = autoTransferAfterBackup
        viewModelScope.launch(ioDispatcher) {
            authorization = AuthorizationStore.getById(keyturnerId)
            authorization?.let { auth ->
                if (isReadyForDataTransfer) {
                    logger.info("Starting Data Migration create backup flow - origin: welcome flow")
                    this@CreateBackupViewModel.adminPin = auth.getSecurityPin()
                } else {
                    logger.info("Starting Data Migration create backup flow - origin: other")
                    this@CreateBackupViewModel.adminPin = adminPin
                }

                // The block builders switch on the sealed view that Authorization2.from returns.
                // They all run before publishing, so the published list holds every non-null
                // block.
                val sealedAuth = Authorization2.from(auth)
                deviceConfigBlock = buildDeviceConfigBlock(sealedAuth)
                featureSettingsBlock = buildFeatureSettingsBlock()
                lockPermissionsBlock = buildAuthorizationsBlock(sealedAuth)
                wifiBlock = buildWifiBlock(sealedAuth)
                publishDataMigrationBlocks()
                // readBackup copies the current ui state, so it is called after the ui state is
                // assigned below.
                if (isReadyForDataTransfer) {
                    // Auto mode starts at IN_PROGRESS, so progress is visible before the chain's
                    // doOnSubscribe sets the same status.
                    uiStateFlow.value = CreateBackupViewData(
                        wifiTitle,
                        mqttTitle,
                        swipeTitle,
                        null,
                        BackupStatus.IN_PROGRESS,
                        null
                    )
                    startBackup()
                } else {
                    uiStateFlow.value = CreateBackupViewData(
                        configTitle,
                        deviceTitle,
                        authTitle,
                        null,
                        BackupStatus.NOT_STARTED,
                        null
                    )
                }
                readBackup(keyturnerId)
            }
        }
    }

    public override fun onCleared() {
        super.onCleared()
        disposables.clear()
    }

    /**
     * The when covers every UiEvent subtype. DismissDialog clears both the dialog in the ui state
     * and the separate dialogFlow.
     */
    fun onUIEvent(uiEvent: UiEvent) {
        when (uiEvent) {
            is UiEvent.ShareBackup -> shareBackup(uiEvent.context)
            is UiEvent.Collapse -> collapseBlock(uiEvent.dataMigrationBlock)
            is UiEvent.Expand -> expandBlock(uiEvent.dataMigrationBlock)
            is UiEvent.StartCreateBackup -> startBackup()
            is UiEvent.DismissDialog -> {
                updateDialog(null)
                viewModelScope.launch {
                    dialogFlow.emit(null)
                }
            }

            is UiEvent.Done -> finish()
        }
    }

    fun shareBackup(context: Context) {

    }

    /**
     * emit suspends, so it runs in a coroutine; with no collector the signal is dropped.
     */
    private fun finish() {
        viewModelScope.launch {
            finishEvents.emit(true)
        }
    }

    /**
     * Builds the whole chain during this call. Each backup* method is invoked right away, so its
     * Success check and its Pending state happen before subscription, while the device reads run
     * only once the chain subscribes on the io scheduler. Does nothing if init found no
     * authorization.
     */
    fun startBackup() {
        // set when the security PIN check fails, so the error is not reported as partial success
        var securityPinFailed = false
        // The BackupData is kept across attempts, so blocks already in Success that skip their
        // reads on a retry still have their data in the stored backup.
        backupData = backupData ?: BackupData(version = 1, creationDate = Date())
        authorization?.let { auth ->
            val disposable = keyturnerService.verifyPin(auth, adminPin, true)
                .doOnError {
                    // This doOnError sits right after verifyPin and before the andThen steps, so
                    // it sees only PIN check failures. A failure in a later step leaves the flag
                    // false, and the run ends as PARTIAL_SUCCESS.
                    securityPinFailed = true
                    showDefaultError()
                }
                .andThen(backupDeviceConfig(auth))
                .andThen(backupFeatureSettings(auth))
                .andThen(backupLockPermissions(auth))
                .andThen(backupWifiAndMqtt(auth))
                .andThen(storeBackup())
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .doOnSubscribe {
                    setBackupState(BackupStatus.IN_PROGRESS)
                }
                .subscribeBy(
                    onError = {
                        logger.error("Backup failed", it)
                        if (!securityPinFailed) {
                            // After a PIN failure the status stays IN_PROGRESS, and the retry
                            // dialog from showDefaultError is the only feedback.
                            setBackupState(BackupStatus.PARTIAL_SUCCESS)
                        }
                    },
                    onComplete = {
                        var status = BackupStatus.SUCCESS
                        for (block in getDataMigrationBlocks().value) {
                            // Most steps inside a block swallow their own failures and the chain
                            // still completes, so here a failure shows only as a block state equal
                            // to ExpandableProcessStepData.Error().
                            if (block.state.value == ExpandableProcessStepData.Error()) {
                                status = BackupStatus.PARTIAL_SUCCESS
                            }
                        }
                        logger.info("Backup completed - $status ")
                        if (status == BackupStatus.SUCCESS && autoTransferAfterBackup) {
                            // With auto transfer, a full success navigates instead of updating the
                            // status, so the screen never shows SUCCESS itself.
                            navigateAfterBackup()
                        } else {
                            setBackupState(status)
                        }
                    }
                )
            disposables.add(disposable)
        }
    }


    /**
     * Queries the DAO synchronously on the calling thread and returns silently when no backup
     * exists for nukiId. creationDate is the millisecond time written by storeBackupInDb. A backup
     * from today gets a fixed label; any other day is formatted with the default locale's date
     * style.
     */
    fun readBackup(nukiId: Int) {
        val pair = MainDb.database.deviceBackupDao.getBackup(nukiId) ?: return
        val date = Date(pair.creationDate)
        val dateString: TextValue =
            if (DateUtils.isToday(date.time)) {
                TextStyleSpec(ResourceIds.backupDateToday)
            } else {
                PlainText(DateFormat.getDateInstance().format(date))
            }
        viewModelScope.launch(mainDispatcher) {
            val currentState = getUiState().value
            uiStateFlow.emit(currentState?.copy(lastBackup = dateString))
        }
    }

    /**
     * Copies the current ui state and changes one field, as updateDialog and readBackup also do.
     * The copy is made inside the coroutine, so each update reads the latest value at the moment
     * it runs on mainDispatcher.
     */
    fun setBackupState(state: BackupStatus) {
        viewModelScope.launch(mainDispatcher) {
            val currentState = getUiState().value
            uiStateFlow.emit(currentState?.copy(overallProgress = state))
        }
    }

    fun updateDialog(dialog: AlertDialogData?) {
        viewModelScope.launch(mainDispatcher) {
            val currentState = getUiState().value
            uiStateFlow.emit(currentState?.copy(alertDialogData = dialog))
        }
    }

    /**
     * Every other published block is collapsed before the chosen one is expanded, so at most one
     * block is open at a time.
     */
    fun expandBlock(dataMigrationBlock: ExpandableProcessStepData) {
        for (block in dataMigrationBlocksFlow.value) {
            if (block != dataMigrationBlock) {
                block.setExpanded(false)
            }
        }
        dataMigrationBlock.setExpanded(true)
    }

    fun collapseBlock(dataMigrationBlock: ExpandableProcessStepData) {
        dataMigrationBlock.setExpanded(false)
    }

    /**
     * Null blocks are skipped. A device that fails canBackupDevice therefore gets a three-block
     * list without connections.
     */
    fun publishDataMigrationBlocks() {
        viewModelScope.launch(mainDispatcher) {
            val blocks = mutableListOf<ExpandableProcessStepData>()
            deviceConfigBlock?.let { blocks.add(it) }
            featureSettingsBlock?.let { blocks.add(it) }
            lockPermissionsBlock?.let { blocks.add(it) }
            wifiBlock?.let { blocks.add(it) }

            dataMigrationBlocksFlow.emit(blocks)
        }
    }

    /**
     * Collapses the blocks and resets only the overall status. Block process states and backupData
     * are left as they are, so a later startBackup still skips blocks in Success.
     */
    fun resetBlocks() {
        setBackupState(BackupStatus.NOT_STARTED)
        deviceConfigBlock?.let { collapseBlock(it) }
        featureSettingsBlock?.let { collapseBlock(it) }
        lockPermissionsBlock?.let { collapseBlock(it) }
        wifiBlock?.let { collapseBlock(it) }
    }


    fun navigateAfterBackup() {
        viewModelScope.launch {
            navigateEvents.emit(true)
        }
    }

    /**
     * Shown when the PIN check or the device configuration block fails. Retry calls startBackup
     * again with the same backupData, so finished blocks are skipped. Cancel emits the finish
     * signal, and dismissing clears the dialog from the ui state.
     */
    fun showDefaultError() {
        viewModelScope.launch {
            updateDialog(
                AlertDialogData(
                    title = ResourceIds.errorDialogTitle,
                    description = ResourceIds.errorDialogMessage,
                    positiveButtonText = ResourceIds.errorDialogConfirm,
                    negativeButtonText = ResourceIds.errorDialogCancel,
                    positiveButtonFunction = { startBackup() },
                    negativeButtonFunction = { finish() },
                    onDismissFunction = { updateDialog(null) }
                )
            )
        }
    }

    /**
     * Serializes backupData to JSON, encrypts it and saves it with the lock's identity fields and
     * the current time in milliseconds, which readBackup later turns back into a Date. Returns
     * without saving when there is no authorization or no backupData yet.
     */
    private fun storeBackupInDb() {
        val auth = authorization ?: return
        val data = backupData ?: return
        val json = dateFormat.create().toJson(data)
        val encryptedData = encryptionHelper.encrypt(json!!)
        MainDb.database.deviceBackupDao.saveBackups(
            DeviceBackup(
                auth.getNukiId(),
                auth.getLocalNameOrNameIfNull(),
                System.currentTimeMillis(),
                auth.getDeviceType(),
                auth.getRegionValue(),
                encryptedData
            )
        )
    }

    /**
     * runBlocking blocks the calling thread until DelayType answers. Here the caller is
     * backupAutoUnlockSettings, inside a fromAction on the io scheduler. Mapping: no delay gives
     * 0, slight gives 1, strong gives 2, and an unknown option is also stored as 0.
     */
    fun getSecurityLevelCode(auth: Authorization): Int {
        // The level is read from the stored RSSI threshold through the device type's table
        // (DelayType); a threshold the device type does not use gives no level.
        val level = when (runBlocking { DelayType.getDelayType(auth) }) {
            DelayType.DelayOption.NO_DELAY -> RssiSelection.NONE
            DelayType.DelayOption.SLIGHT_DELAY -> RssiSelection.SLIGHT
            DelayType.DelayOption.STRONG_DELAY -> RssiSelection.HEAVY
            DelayType.DelayOption.UNKNOWN -> null
        }
        return when (level) {
            null, RssiSelection.NONE -> 0
            RssiSelection.SLIGHT -> 1
            RssiSelection.HEAVY -> 2
        }
    }

    // splits a time in minutes into hours and minutes
    fun splitTime(time: Int): Pair<Int, Int> {
        // Example: 90 gives (1, 30) and 1350 gives (22, 30). Zero or negative input is copied into
        // both parts, so -1 gives (-1, -1).
        return if (time > 0) {
            time / 60 to time % 60
        } else {
            time to time
        }
    }

    /**
     * Builds the Date in the default time zone from Calendar.getInstance, setting only the fields
     * listed below.
     */
    fun toDate(dateTime: DateTime): Date {
        val calendar = Calendar.getInstance()
        calendar[Calendar.YEAR] = dateTime.year
        // DateTime months count from 1, Calendar months from 0, so month 3 becomes Calendar.MARCH.
        calendar[Calendar.MONTH] = dateTime.month - 1
        calendar[Calendar.DAY_OF_MONTH] = dateTime.day
        calendar[Calendar.HOUR_OF_DAY] = dateTime.hour
        calendar[Calendar.MINUTE] = dateTime.minute
        calendar[Calendar.SECOND] = dateTime.second
        return calendar.time
    }

    /**
     * Both conditions must hold: the device is Tracked or Toggleable, and it is an admin
     * BaseAuthorization. A Tracked device without admin rights gives false. The result decides
     * whether the connections block exists and whether backupWifiAndMqtt reads anything.
     */
    fun canBackupDevice(nukiDevice: Authorization2): Boolean {
        val deviceType = nukiDevice is Authorization2.Tracked || nukiDevice is Authorization2.Toggleable
        val admin = nukiDevice is Authorization2.BaseAuthorization && nukiDevice.admin
        return deviceType && admin
    }

    /**
     * The emit is launched on mainDispatcher and this returns at once, so a check later in the
     * same call does not see the new state. The Success skip checks rely on states left by an
     * earlier attempt.
     */
    fun setBlockState(stateFlow: MutableStateFlow<ExpandableProcessStepData.ProcessState>, state: ExpandableProcessStepData.ProcessState) {
        viewModelScope.launch(mainDispatcher) {
            stateFlow.emit(state)
        }
    }

    /**
     * The options are display labels only. WithoutFingerprint devices get the same list minus the
     * door sensor entry. The block shares deviceConfigState with backupDeviceConfig.
     */
    fun buildDeviceConfigBlock(nukiDevice: Authorization2): ExpandableProcessStepData {

        val options = when (nukiDevice) {
            is Authorization2.WithoutFingerprint -> {
                listOf(
                    TextStyleSpec(ResourceIds.deviceConfigGeneral),
                    TextStyleSpec(ResourceIds.deviceConfigAdvanced),
                    TextStyleSpec(ResourceIds.deviceConfigAccessories),
                    TextStyleSpec(ResourceIds.deviceConfigLocation),
                    TextStyleSpec(ResourceIds.deviceConfigPairing),
                    TextStyleSpec(ResourceIds.deviceConfigTime)
                )
            }
            else -> {
                listOf(
                    TextStyleSpec(ResourceIds.deviceConfigGeneral),
                    TextStyleSpec(ResourceIds.deviceConfigDoorSensor),
                    TextStyleSpec(ResourceIds.deviceConfigAdvanced),
                    TextStyleSpec(ResourceIds.deviceConfigAccessories),
                    TextStyleSpec(ResourceIds.deviceConfigLocation),
                    TextStyleSpec(ResourceIds.deviceConfigPairing),
                    TextStyleSpec(ResourceIds.deviceConfigTime)
                )
            }
        }

        return ExpandableProcessStepData(
            MutableStateFlow(
                ImageComponent(DrawableIds.deviceConfigIcon, TextStyleSpec(ResourceIds.deviceConfigTitle))
            ),
            ResourceIds.deviceConfigTitle,
            options,
            deviceConfigState,
            TextStyleSpec(ResourceIds.deviceConfigSuccess)
        )
    }

    /**
     * Returns null when canBackupDevice is false; the options list built just before is then
     * unused.
     */
    fun buildWifiBlock(nukiDevice: Authorization2): ExpandableProcessStepData? {
        val options: List<TextStyleSpec> = when (nukiDevice) {
            // The EU regional lock has no built-in Wi-Fi (see DeviceCapabilities), so only MQTT is backed up.
            is Authorization2.RegionalAuthorizationEu -> {
                listOf(TextStyleSpec(ResourceIds.connectionsMqtt))
            }

            else -> listOf(
                TextStyleSpec(ResourceIds.connectionsWifi),
                TextStyleSpec(ResourceIds.connectionsMqtt)
            )
        }
        if (canBackupDevice(nukiDevice)) {
            return ExpandableProcessStepData(
                MutableStateFlow(
                    ImageComponent(DrawableIds.connectionsIcon, TextStyleSpec(ResourceIds.connectionsTitle))
                ),
                ResourceIds.connectionsTitle,
                options,
                wifiState,
                TextStyleSpec(ResourceIds.connectionsSuccess)
            )
        } else {
            return null
        }
    }


    /**
     * WithoutFingerprint devices get no fingerprint label, but backupLockPermissions still
     * attempts the fingerprint read for every device.
     */
    fun buildAuthorizationsBlock(nukiDevice: Authorization2): ExpandableProcessStepData {
        val options = when (nukiDevice) {
            is Authorization2.WithoutFingerprint -> {
                listOf(
                    TextStyleSpec(ResourceIds.lockPermissionsAuthorizations),
                    TextStyleSpec(ResourceIds.lockPermissionsKeypadCodes)
                )
            }
            else -> {
                listOf(
                    TextStyleSpec(ResourceIds.lockPermissionsAuthorizations),
                    TextStyleSpec(ResourceIds.lockPermissionsKeypadCodes),
                    TextStyleSpec(ResourceIds.lockPermissionsFingerprints)
                )
            }
        }
        return ExpandableProcessStepData(
            MutableStateFlow(
                ImageComponent(DrawableIds.lockPermissionsIcon, TextStyleSpec(ResourceIds.lockPermissionsTitle))
            ),
            ResourceIds.lockPermissionsTitle,
            options,
            authorizationsState,
            TextStyleSpec(ResourceIds.lockPermissionsSuccess)
        )
    }

    /**
     * Eight labels. backupFeatureSettings reports only a time control failure back into this
     * block.
     */
    fun buildFeatureSettingsBlock(): ExpandableProcessStepData {

        val options = listOf(
            TextStyleSpec(ResourceIds.featureTimeControl),
            TextStyleSpec(ResourceIds.featureNukiWeb),
            TextStyleSpec(ResourceIds.featureAutoUnlock),
            TextStyleSpec(ResourceIds.featureSmartNotifications),
            TextStyleSpec(ResourceIds.featureSwipeActions),
            TextStyleSpec(ResourceIds.featureNightMode),
            TextStyleSpec(ResourceIds.featureGeofence),
            TextStyleSpec(ResourceIds.featureWidgets)
        )
        return ExpandableProcessStepData(
            MutableStateFlow(
                ImageComponent(DrawableIds.featureSettingsIcon, TextStyleSpec(ResourceIds.featureSettingsTitle))
            ),
            ResourceIds.featureSettingsTitle,
            options,
            featureSettingsState,
            TextStyleSpec(ResourceIds.featureSettingsSuccess)
        )
    }

    /**
     * Each boolean is stored as byte 1 or 0, and a timezone id of -1 becomes null. The additional
     * feature tags come from the stored authorization rather than from the config read, but they
     * are added only after the read succeeds and only while backupData exists.
     */
    fun backupConfig(auth: Authorization): Completable {
        return keyturnerService.readConfig(auth, true)
            .doOnSuccess {
                val data = backupData
                if (data != null) {
                    logger.debug("Received config - writing to backup data")
                    data.config = ConfigBackup(
                        it.getName(),
                        it.getLatitude().toFloat(),
                        it.getLongitude().toFloat(),
                        it.getOperatingMode(),
                        (if (it.isAutoUnlatch()) 1 else 0).toByte(),
                        (if (it.isPairingEnabled()) 1 else 0).toByte(),
                        (if (it.isButtonEnabled()) 1 else 0).toByte(),
                        (if (it.isLedEnabled()) 1 else 0).toByte(),
                        it.getLedBrightness().toByte(),
                        it.getTimezoneOffset().toShort(),
                        it.getAutoDst().toByte(),
                        it.getFobActionOne().toByte(),
                        it.getFobActionTwo().toByte(),
                        it.getFobActionThree().toByte(),
                        it.getLockMode().toByte(),
                        it.getAdvertisingMode().toByte(),
                        if (it.getTimezoneId() != -1) it.getTimezoneId().toShort() else null
                    )
                    logger.debug("checking additional features from config - writing to backup data")
                    if (auth.hasFob()) {
                        data.additionalFeatures.add(SectionTag.FOB)
                    }
                    if (auth.hasKeypad()) {
                        data.additionalFeatures.add(SectionTag.KEYPAD)
                    }
                    if (auth.isKeypad2()) {
                        data.additionalFeatures.add(SectionTag.KEYPAD2)
                    }
                    // Matter state byte values 3 and 4 both add the MATTER tag; any other value
                    // adds nothing.
                    if (auth.getMatterState() == 4.toByte() || auth.getMatterState() == 3.toByte()) {
                        data.additionalFeatures.add(SectionTag.MATTER)
                    }
                }
            }
            .ignoreElement()
    }

    /**
     * Returns an empty Completable when canBackupDevice is false or the block is already in
     * Success. Otherwise WiFi and MQTT failures are each caught and turned into error labels. A
     * CommandNotSupportedException is only logged, so a lock lacking a command can still end in
     * Success. The block ends in Error when any label was collected.
     */
    fun backupWifiAndMqtt(auth: Authorization): Completable {
        if (!canBackupDevice(Authorization2.from(auth))) {
            return Completable.complete()
        }
        if (wifiBlock?.state?.value == ExpandableProcessStepData.Success) {
            return Completable.complete()
        }
        val errorItems = ArrayList<TextValue>()
        setBlockState(wifiState, ExpandableProcessStepData.Pending)
        return backupWifiConfig(auth)
            .onErrorResumeNext {
                logger.error("failed to backup wifi config", it)
                if (it !is CommandNotSupportedException) {
                    errorItems.add(TextStyleSpec(ResourceIds.wifiBackupFailed))
                }
                Completable.complete()
            }
            .andThen(
                backupMqttConfig(auth).onErrorResumeNext {
                    logger.error("failed to backup mqtt config", it)
                    if (it !is CommandNotSupportedException) {
                        errorItems.add(TextStyleSpec(ResourceIds.mqttBackupFailed))
                    }
                    Completable.complete()
                }
            )
            .doOnSubscribe {
                logger.info("starting backup of connections")
                // Clearing on subscribe means a resubscription of this Completable starts without
                // labels from a previous run.
                errorItems.clear()
                setBlockState(wifiState, ExpandableProcessStepData.InProgress())
            }
            .doOnComplete {
                logger.info("backup of connections completed")
                if (wifiBlock != null) {
                    setBlockState(
                        wifiState,
                        if (errorItems.isNotEmpty()) ExpandableProcessStepData.Error(errorItems) else ExpandableProcessStepData.Success
                    )
                }
            }
    }

    /**
     * Only Tracked devices read WiFi. The migration read supplies SSID, type and password, with
     * placeholder enabled and expert values. The regular read then replaces those two values by
     * copying. The doOnError comes after both reads, so either failing clears wifiSettings before
     * the error reaches backupWifiAndMqtt.
     */
    fun backupWifiConfig(auth: Authorization): Completable {
        if (Authorization2.from(auth) !is Authorization2.Tracked) {
            logger.info("Device is not wifi capable - skipping wifi backup step")
            return Completable.complete()
        }
        return keyturnerService.readWifiConfigForMigration(auth, adminPin)
            .doOnSuccess { wifiConfigMigrationResult ->
                backupData?.wifiSettings = WifiConfigBackup(
                    wifiConfigMigrationResult.ssid,
                    wifiConfigMigrationResult.type,
                    wifiConfigMigrationResult.password,
                    false,
                    0
                )
            }
            .ignoreElement()
            .andThen(keyturnerService.readWifiConfig(auth, adminPin))
            .doOnError {
                logger.error("Wifi config backup failed", it)
                backupData?.wifiSettings = null
            }
            .doOnSuccess { wifiConfigResult ->
                backupData?.let { data ->
                    logger.info("Wifi config backup completed")
                    // copy on a null wifiSettings stays null, so the second read only updates
                    // settings that the first read created.
                    data.wifiSettings = data.wifiSettings?.copy(
                        wifiEnabled = wifiConfigResult.isWifiEnabled,
                        wifiExpertSettings = wifiConfigResult.beaconInterval
                    )
                }
            }
            .ignoreElement()
    }

    /**
     * Steps run in order: door sensor, config, advanced config, then authorization info. The last
     * step is wrapped in fromAction, so it is written when the chain reaches it rather than during
     * assembly. No failure is caught here: an error shows the retry dialog and then ends
     * startBackup's chain, so the later blocks do not run on that attempt.
     */
    fun backupDeviceConfig(auth: Authorization): Completable {
        if (deviceConfigBlock?.state?.value == ExpandableProcessStepData.Success) {
            return Completable.complete()
        }
        setBlockState(deviceConfigState, ExpandableProcessStepData.Pending)
        return backupDoorSensor(auth)
            .andThen(backupConfig(auth))
            .andThen(backupAdvancedConfig(auth))
            .andThen(Completable.fromAction { backupAuthorizationInfo(auth) })
            .doOnSubscribe {
                logger.info("starting backup of device configuration")
                setBlockState(deviceConfigState, ExpandableProcessStepData.InProgress())
            }
            .doOnComplete {
                logger.error("backup of device configuration complete")
                setBlockState(deviceConfigState, ExpandableProcessStepData.Success)
            }
            .doOnError {
                logger.error("failed to backup device configuration", it)
                showDefaultError()
            }
    }

    /**
     * Copies identity fields of the stored authorization; does nothing before startBackup has
     * created backupData.
     */
    fun backupAuthorizationInfo(auth: Authorization) {
        val authorizationInfo = DeviceInformation(
            auth.getNukiId(),
            auth.getDeviceType().toByte(),
            auth.getAuthorizationType().toByte(),
            auth.getAuthId(),
            auth.getFirmwareVersion()
        )
        backupData?.deviceInformation = authorizationInfo
    }

    /**
     * Two reads. The first passes 0 as the last count argument, and its item is mapped as the
     * count event. concatMap then requests that many entries; for example, a count of 12 leads to
     * a second read with 12. Only entry events that pass shouldBackupAuthEntry against this app's
     * own auth id are kept, and the list replaces backupData.users in one assignment.
     */
    fun backupAuthEntries(auth: Authorization): Completable {
        return keyturnerService.readAuthorizationEntries(auth, 0, 0, adminPin, true)
            .map { (it as AuthorizationCountEvent).getCount() }
            .concatMap { totalCount ->
                logger.info("requesting all $totalCount auth entries")
                keyturnerService.readAuthorizationEntries(auth, 0, totalCount, adminPin, true)
            }
            .filter { it is AuthorizationEntryReceivedEvent }
            .map { it as AuthorizationEntryReceivedEvent }
            .filter { shouldBackupAuthEntry(it, auth.getAuthId()) }
            .map { event ->
                val entry = event.getEntry()
                var timeLimit: TimeLimitedAccessInfo? = null
                // A failure while converting the time limit is logged, and the entry is still
                // kept, only without a time limit.
                try {
                    if (entry.getTimeLimited()) {
                        val allowedFrom = toDate(entry.getAllowedFrom())
                        val allowedUntilTime = entry.getAllowedUntil()
                        // A null end value stays null rather than going through toDate.
                        val allowedUntil = if (allowedUntilTime != null) toDate(allowedUntilTime) else null
                        timeLimit = TimeLimitedAccessInfo(
                            allowedFrom,
                            allowedUntil,
                            entry.getAllowedWeekdays(),
                            Pair(entry.getAllowedFromWeekdayTimeHour().toByte(), entry.getAllowedFromWeekdayTimeMinute().toByte()),
                            Pair(entry.getAllowedUntilWeekdayTimeHour().toByte(), entry.getAllowedUntilWeekdayTimeMinute().toByte())
                        )
                    }
                } catch (e: Exception) {
                    logger.error("failed to handle time limited entry $entry", e)
                }
                UserBackup(entry.getName(), entry.isEnabled(), entry.isEnabled(), timeLimit)
            }
            .toList()
            .doOnSuccess { userList ->
                logger.debug("${userList.size} User list entries received - writing to backup data")
                backupData?.users = userList
            }
            .ignoreElement()
    }

    /**
     * Same two-read pattern as backupAuthEntries, except the first read is filtered for the count
     * event before mapping. A time-limit conversion error here is not caught, so it fails the
     * step, and backupLockPermissions adds the keypad code error label.
     */
    fun backupKeypadCodes(auth: Authorization): Completable {
        return keyturnerService.readKeypadCodes(auth, 0, 0, adminPin, true)
            .filter { it is KeypadCodeCountEvent }
            .map { (it as KeypadCodeCountEvent).getCount() }
            .concatMap { totalCount ->
                logger.debug("requesting all $totalCount keypad codes")
                keyturnerService.readKeypadCodes(auth, 0, totalCount, adminPin, true)
            }
            .filter { it is KeypadCodeReceivedEvent }
            .map { event ->
                val entry = (event as KeypadCodeReceivedEvent).getEntry()
                val timeLimit = if (entry.getTimeLimited()) {
                    val allowedFrom = toDate(entry.getAllowedFrom())
                    val allowedUntilTime = entry.getAllowedUntil()
                    val allowedUntil = if (allowedUntilTime != null) toDate(allowedUntilTime) else null
                    TimeLimitedAccessInfo(
                        allowedFrom,
                        allowedUntil,
                        entry.getAllowedWeekdays(),
                        Pair(entry.getAllowedFromWeekdayTimeHour().toByte(), entry.getAllowedFromWeekdayTimeMinute().toByte()),
                        Pair(entry.getAllowedUntilWeekdayTimeHour().toByte(), entry.getAllowedUntilWeekdayTimeMinute().toByte())
                    )
                } else {
                    null
                }
                KeypadCode(entry.getAuthorizationId(), entry.getCode(), entry.getName(), entry.isEnabled(), timeLimit, null)
            }
            .toList()
            .doOnSuccess { keypadCodeList ->
                logger.debug("${keypadCodeList.size} Keypad code entries received - writing to backup data")
                backupData?.keypadCodes = keypadCodeList
            }
            .ignoreElement()
    }

    /**
     * Must run after backupKeypadCodes, because fingerprints are attached to codes already in
     * backupData. Entries are grouped by keypadCodeId, and each group is set on the code whose id,
     * converted to Short, matches. Groups with no matching code are dropped, for example when no
     * keypad codes were read.
     */
    fun backupKeypadFingerprints(auth: Authorization): Completable {
        return keyturnerService.readFingerprintEntries(auth, adminPin, true)
            .toList()
            .map(FingerprintEntryMapper)
            .doOnSuccess { fingerprints ->
                logger.debug("${fingerprints.size} Fingerprint entries received - writing to backup data")
                backupData?.let { data ->
                    // attach the fingerprints to the keypad code they belong to
                    val fingerprintsByCode = fingerprints.groupBy { it.keypadCodeId }
                    for ((codeId, codeFingerprints) in fingerprintsByCode) {
                        val keypadCode = data.keypadCodes?.firstOrNull { it.id.toShort() == codeId } ?: continue
                        keypadCode.fingerprints = codeFingerprints
                    }
                }
            }
            .ignoreElement()
    }

    /**
     * Authorizations, keypad codes and fingerprints run in that order, each with its own fallback,
     * so one failure does not stop the next. Any failure adds a label, except a
     * CommandNotSupportedException from the fingerprint read, so a lock without fingerprint
     * support still ends in Success.
     */
    fun backupLockPermissions(auth: Authorization): Completable {
        if (lockPermissionsBlock?.state?.value == ExpandableProcessStepData.Success) {
            return Completable.complete()
        }
        val errorItems = ArrayList<TextValue>()
        setBlockState(authorizationsState, ExpandableProcessStepData.Pending)
        return backupAuthEntries(auth)
            .onErrorResumeNext {
                logger.error("failed to backup authorizations", it)
                errorItems.add(TextStyleSpec(ResourceIds.authorizationsBackupFailed))
                Completable.complete()
            }
            .andThen(
                backupKeypadCodes(auth).onErrorResumeNext {
                    logger.error("failed to backup keypad codes", it)
                    errorItems.add(TextStyleSpec(ResourceIds.keypadCodesBackupFailed))
                    Completable.complete()
                }
            )
            .andThen(
                backupKeypadFingerprints(auth).onErrorResumeNext {
                    logger.error("failed to backup keypad fingerprints", it)
                    if (it !is CommandNotSupportedException) {
                        errorItems.add(TextStyleSpec(ResourceIds.keypadFingerprintsBackupFailed))
                    }
                    Completable.complete()
                }
            )
            .doOnSubscribe {
                logger.info("starting backup of lock permissions")
                errorItems.clear()
                setBlockState(authorizationsState, ExpandableProcessStepData.InProgress())
            }
            .doOnComplete {
                logger.info("backup of lock permissions completed")
                if (lockPermissionsBlock != null) {
                    setBlockState(
                        authorizationsState,
                        if (errorItems.isNotEmpty()) ExpandableProcessStepData.Error(errorItems) else ExpandableProcessStepData.Success
                    )
                }
            }
    }

    /**
     * An empty result leaves timeControlEntries untouched, so the value from an earlier attempt,
     * or the default, stays in place.
     */
    fun backupTimeControl(auth: Authorization): Completable {
        return keyturnerService.readTimeControlEntries(auth, adminPin)
            .filter { it is TimeControlEntryReceivedEvent }
            .map { TimeControlBackup.from(it as TimeControlEntryReceivedEvent) }
            .toList()
            .doOnSuccess { timeControlEntryList ->
                if (timeControlEntryList.isEmpty()) {
                    logger.debug("No time control entries received")
                    return@doOnSuccess
                }
                logger.debug("${timeControlEntryList.size} Time control entries received - writing to backup data")
                backupData?.timeControlEntries = timeControlEntryList
            }
            .ignoreElement()
    }

    /**
     * The log line is written while startBackup assembles the chain, but the values are read from
     * the authorization only when this step runs.
     */
    fun backupSwipeActions(auth: Authorization): Completable {
        logger.info("writing swipe actions to backup")
        return Completable.fromAction {
            backupData?.swipeActions = SwipeActions(
                auth.getSupportsE(),
                auth.getLockTimeout()
            )
        }
    }

    /**
     * Only the time control read has a fallback; its failure adds the time control label and the
     * remaining steps still run. The other three steps are local fromAction writes. An exception
     * in any of them fails the whole chain, which leaves this block in InProgress and makes
     * startBackup end in PARTIAL_SUCCESS.
     */
    fun backupFeatureSettings(auth: Authorization): Completable {
        if (featureSettingsBlock?.state?.value == ExpandableProcessStepData.Success) {
            return Completable.complete()
        }
        val errorItems = ArrayList<TextValue>()
        setBlockState(featureSettingsState, ExpandableProcessStepData.Pending)
        return backupTimeControl(auth)
            .onErrorResumeNext {
                errorItems.add(TextStyleSpec(ResourceIds.featureTimeControl))
                Completable.complete()
            }
            .andThen(backupNukiWebConnection(auth))
            .andThen(backupAutoUnlockSettings(auth))
            .andThen(backupSwipeActions(auth))
            .doOnSubscribe {
                logger.info("starting backup of feature settings")
                errorItems.clear()
                setBlockState(featureSettingsState, ExpandableProcessStepData.InProgress())
            }
            .doOnComplete {
                logger.info("backup of feature settings complete")
                if (featureSettingsBlock != null) {
                    setBlockState(
                        featureSettingsState,
                        if (errorItems.isNotEmpty()) ExpandableProcessStepData.Error(errorItems) else ExpandableProcessStepData.Success
                    )
                }
            }
    }

    /**
     * Adds the NUKI_WEB tag when NukiAuthorizationStore holds any authorization for this lock id.
     * Nothing is read from the lock.
     */
    fun backupNukiWebConnection(auth: Authorization): Completable {
        return Completable.fromAction {
            logger.debug("checking nuki web connection - writing to backup data")
            if (NukiAuthorizationStore.getAuthorizations(auth.getNukiId()).isNotEmpty()) {
                logger.info("writing existing nuki web connection to backup")
                backupData?.additionalFeatures?.add(SectionTag.NUKI_WEB)
            }
        }
    }

    /**
     * Every value comes from the stored authorization and the app preferences. The third
     * AutoUnlockDetails argument is always null here.
     */
    fun backupAutoUnlockSettings(auth: Authorization): Completable {
        return Completable.fromAction {
            logger.debug("auto unlock and smart notification - writing to backup data")
            backupData?.let { data ->
                val details = AutoUnlockDetails(
                    auth.getLatitude(),
                    auth.getLongitude(),
                    null,
                    App.getPreferences().getInstallationId(),
                    auth.getGeofenceRadius(),
                    auth.getGeofenceTimeout(),
                    auth.isGeofenceWifiEnabled(),
                    auth.isGeofenceBluetoothEnabled(),
                    getSecurityLevelCode(auth)
                )
                val autoUnlock = AutoUnlockBackup(
                    auth.isAutoUnlockEnabled(),
                    auth.isForceUnlockEnabled(),
                    auth.isUnlatchOnAutoUnlockEnabled(),
                    details
                )
                val smartNotification = SmartNotificationBackup(
                    auth.isSmartNotificationsEnabled(),
                    auth.getSmartNotificationMask()
                )
                data.autoUnlockSettings = autoUnlock
                data.smartNotificationSettings = smartNotification
            }
        }
    }

    /**
     * Night mode is null only when both start and end are -1; otherwise each time is split into
     * hours and minutes, so a start of 1350 becomes 22 and 30. The unlatch duration is compared
     * after conversion to a byte, so -1 becomes null; an auto lock delay of -1 also becomes null.
     * Nullable flags become nullable 1/0 bytes.
     */
    fun backupAdvancedConfig(auth: Authorization): Completable {
        return keyturnerService.readAdvancedConfig(auth, true)
            .doOnSuccess {
                logger.debug("Got advanced config - writing to backup data")
                val nightModeStart = splitTime(it.getNightModeStart())
                val nightModeEnd = splitTime(it.getNightModeEnd())
                val nightMode = if (it.getNightModeEnd() == -1 && it.getNightModeStart() == -1) {
                    null
                } else {
                    NightModeBackup(
                        (if (it.isNightModeEnabled()) 1 else 0).toByte(),
                        nightModeStart.first.toByte(),
                        nightModeStart.second.toByte(),
                        nightModeEnd.first.toByte(),
                        nightModeEnd.second.toByte(),
                        (if (it.nightModeEnableAutoLock) 1 else 0).toByte(),
                        (if (it.nightModeDisableAutoUnlock) 1 else 0).toByte(),
                        (if (it.immediateLock == true) 1 else 0).toByte()
                    )
                }
                // nightMode has already been built at this point, but nothing is written without
                // backupData.
                val data = backupData ?: return@doOnSuccess
                data.advancedConfig = AdvancedConfigBackup(
                    it.getUnlockedPosition(),
                    it.getLockedPosition(),
                    it.singleLockedDegrees,
                    it.getNeutralPosition(),
                    it.getLockNGoTimeout().toByte(),
                    (if (it.isSingleButtonPressEnabled()) 1 else 0).toByte(),
                    it.getDoubleButtonAction().toByte(),
                    (if (it.isDetachedCylinder()) 1 else 0).toByte(),
                    it.getBatteryType().toByte(),
                    (if (it.isBatteryTypeAutoDetect()) 1 else 0).toByte(),
                    if (it.getUnlatchDuration().toByte() != (-1).toByte()) it.getUnlatchDuration().toByte() else null,
                    if (it.getAutoLockDelay() != -1) it.getAutoLockDelay() else null,
                    (if (it.isAutoUnlockDisabled()) 1 else 0).toByte(),
                    nightMode,
                    it.isAutoLockEnabled()?.let { enabled -> (if (enabled) 1 else 0).toByte() },
                    it.isImmediateAutoLockEnabled()?.let { enabled -> (if (enabled) 1 else 0).toByte() },
                    it.isAutoUpdateEnabled()?.let { enabled -> (if (enabled) 1 else 0).toByte() }
                )
            }
            .ignoreElement()
    }

    /**
     * Runs for Tracked and Toggleable devices, the same device types canBackupDevice accepts.
     * Every MQTT field is copied one by one into MQTTSettings.
     */
    fun backupMqttConfig(auth: Authorization): Completable {
        if (Authorization2.from(auth) !is Authorization2.Tracked &&
            Authorization2.from(auth) !is Authorization2.Toggleable
        ) {
            logger.info("Device is not wifi or thread capable - skipping mqtt backup step")
            return Completable.complete()
        }
        return keyturnerService.readMqttConfig(auth, adminPin, true)
            .doOnSuccess { mqttConfig ->
                backupData?.let { data ->
                    logger.info("mqtt backup completed")
                    data.mqttSettings = MQTTSettings(
                        mqttConfig.enabled,
                        mqttConfig.hostName,
                        mqttConfig.userName,
                        mqttConfig.password,
                        mqttConfig.secureConnection,
                        mqttConfig.autoDiscovery,
                        mqttConfig.lockingEnabled
                    )
                }
            }
            .ignoreElement()
    }

    /**
     * The lock state read must succeed for the chain to go on, but the tag is decided by
     * hasDoorSensor on the door sensor state stored on the authorization, not by a field of the
     * read result.
     */
    fun backupDoorSensor(auth: Authorization): Completable {
        return keyturnerService.readKeyturnerState(auth, true)
            .doOnSuccess {
                logger.debug("got smart lock states, checking door sensor - writing to backup data")
                if (hasDoorSensor(auth.getDoorSensorState())) {
                    backupData?.additionalFeatures?.add(SectionTag.EXTERNAL_DOOR_SENSOR)
                }
            }
            .ignoreElement()
    }

    /**
     * The database write is deferred with fromAction, so it runs only after every earlier step in
     * startBackup's chain has completed.
     */
    fun storeBackup(): Completable {
        logger.info("Storing created backup in DB")
        return Completable.fromAction {
            storeBackupInDb()
        }
    }

    private fun updateAdminPin(adminPin: Int) {
        this.adminPin = adminPin
        authorization?.let { auth ->
            val disposable = authRepo.getCachedItem(auth.getNukiId())
                .flatMapSingle { storedAuthorization -> authRepo.updateItem(AuthorizationManager.withPinCode(adminPin, storedAuthorization)) }
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe()
            disposables.add(disposable)
        }
    }

    companion object {
        // only app authorizations of other users are backed up, built-in service entries are skipped
        fun shouldBackupAuthEntry(event: AuthorizationEntryReceivedEvent, ownAuthId: Int): Boolean {
            // Names are matched exactly, including case and spacing, and any entry that is not a
            // GeneralDeviceAuthEntry is rejected. For example, a type 0 entry with another auth id
            // named "Nuki Web" is skipped, while the same entry under any other name is kept.
            val excludedNames = listOf("In-Home Delivery (Post)", "Nuki Web")
            if (event.getEntry() is GeneralDeviceAuthEntry) {
                if ((event.getEntry() as GeneralDeviceAuthEntry).getType() == 0.toByte()) {
                    if ((event.getEntry() as GeneralDeviceAuthEntry).getAuthId() != ownAuthId) {
                        if (!excludedNames.contains((event.getEntry() as GeneralDeviceAuthEntry).getName())) {
                            return true
                        }
                    }
                }
            }
            return false
        }
    }

    /**
     * Events the screen sends to onUIEvent. Expand and Collapse carry the block object taken from
     * the published list.
     */
    sealed interface UiEvent {
        data class Expand(val dataMigrationBlock: ExpandableProcessStepData) : UiEvent
        data object StartCreateBackup : UiEvent
        data class ShareBackup(val context: Context) : UiEvent
        data class Collapse(val dataMigrationBlock: ExpandableProcessStepData) : UiEvent
        data object DismissDialog : UiEvent

        data object Done : UiEvent

    }
}
