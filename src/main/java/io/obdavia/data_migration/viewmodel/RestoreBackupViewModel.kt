/*
 * Restores an encrypted device backup onto a lock in four steps and exposes the progress as state
 * flows for the UI. init looks up the authorization and builds the four expandable step blocks:
 * device configuration, feature settings, keypad codes and network. It publishes them and calls
 * startRestore. startRestore decrypts and parses the backup, gives the lock name a counter suffix
 * and chains the four restore Completables in that fixed order. Each step copies backup values
 * into the one shared Authorization and sends them through keyturnerService with the PIN held in
 * adminPin. A step whose block already shows Success returns at once, so a restore started again
 * only repeats the unfinished steps.
 */
package io.obdavia.data_migration.viewmodel

import androidx.lifecycle.viewModelScope
import io.obdavia.AlertDialogData
import io.obdavia.AuthRepository3
import io.obdavia.Authorization
import io.obdavia.Authorization2
import io.obdavia.AuthorizationManager
import io.obdavia.AuthorizationStore
import io.obdavia.BackupData
import io.obdavia.BackupRepository
import io.obdavia.BaseViewModel
import io.obdavia.AnalyticsEvent2
import io.obdavia.ChecklistRepository
import io.obdavia.ChecklistType
import io.obdavia.ExpandableProcessStepData
import io.obdavia.DialogState
import io.obdavia.BackupEncryptor
import io.obdavia.FencingEntryPoint
import io.obdavia.GsonFactory
import io.obdavia.ImageComponent
import io.obdavia.KeypadCode
import io.obdavia.KeyturnerService
import io.obdavia.LabelRes
import io.obdavia.MigrationUser
import io.obdavia.MqttConfig
import io.obdavia.NightModeBackup
import io.obdavia.OperatingMode
import io.obdavia.ResourceIds
import io.obdavia.RestoreBackupViewData
import io.obdavia.RestoreState
import io.obdavia.DelayType
import kotlinx.coroutines.runBlocking
import io.obdavia.SchedulerProvider2
import io.obdavia.SectionTag
import io.obdavia.RssiSelection
import io.obdavia.TextResource
import io.obdavia.TextValue
import io.obdavia.TimeControlBackup
import io.obdavia.UserBackup
import io.obdavia.core.communication.result.CommonAuthEntry
import io.obdavia.core.communication.result.FingerprintEntry
import io.obdavia.core.communication.result.GeneralKeypadAuthEntry
import io.obdavia.core.communication.result.GeneralTimeControlEntry
import io.obdavia.core.communication.result.KeypadAuthEntry
import io.obdavia.core.communication.result.TimeControlEntry
import io.obdavia.core.util.DateTime
import io.obdavia.db.MainDb
import io.obdavia.service.adapter.exceptions.CommandNotSupportedException
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.subscribeBy
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import org.apache.log4j.Logger
import org.apache.log4j.TaggedLogger
import java.util.Calendar
import java.util.TimeZone
import java.util.concurrent.TimeUnit

/**
 * init must run first: until then auth is null, so startRestore only loads the backup and returns,
 * and every block is null.
 */
class RestoreBackupViewModel(
    private val authRepo: AuthRepository3,
    internal val keyturnerService: KeyturnerService,
    private val schedulerProvider: SchedulerProvider2,
    private val ioDispatcher: CoroutineDispatcher,
    private val mainDispatcher: CoroutineDispatcher,
    private val encryptionHelper: BackupEncryptor,
    private val checklistRepository: ChecklistRepository,
    private val backupDao: BackupRepository,
    private val fencingEntryPoint: FencingEntryPoint,
) : BaseViewModel() {
    internal val logger: Logger = TaggedLogger.getLogger(RestoreBackupViewModel::class.java, "ui")
    /**
     * loadBackup calls create() on this each time it parses a backup.
     */
    private val gson = GsonFactory().applyOptions()
    /**
     * Holds the restore chain and the PIN-saving subscription; onCleared clears it, which disposes
     * a restore still running when the view model goes away.
     */
    private val disposables = CompositeDisposable()

    /**
     * The list order set by publishDataMigrationBlocks matches the order in which the steps run,
     * and startRestore's onComplete scans this list for blocks left in Error.
     */
    private val _blocksFlow = MutableStateFlow(emptyList<ExpandableProcessStepData>())
    val blocksFlow: StateFlow<List<ExpandableProcessStepData>> = _blocksFlow.asStateFlow()

    private val smartLockNameText = TextResource(LabelRes.smartLockName)
    private val headerText = TextResource(LabelRes.restoreHeader)
    private val deviceRestoredText = TextResource(LabelRes.deviceRestored)
    private val networkRestoredText = TextResource(LabelRes.networkRestored)
    private val keypadCodesRestoredText = TextResource(LabelRes.keypadCodesRestored)
    private val autoUnlockRestoredText = TextResource(LabelRes.autoUnlockRestored)
    private val restoreListText = TextResource(LabelRes.restoreList)
    private val featureSettingsRestoredText = TextResource(LabelRes.featureSettingsRestored)
    /**
     * Starts as IN_PROGRESS before any step runs; emitRestoreState replaces only overallProgress
     * and updateDialog replaces only alertDialogData, keeping the other fields.
     */
    private val _restoreState = MutableStateFlow(
        RestoreBackupViewData(
            title = smartLockNameText,
            subTitle = headerText,
            dataMigrationBlocksSectionTitle = restoreListText,
            overallProgress = RestoreState.IN_PROGRESS,
            alertDialogData = null
        )
    )

    /**
     * Within this class it is written only by DismissDialog, which resets it to null.
     */
    private val _dialogState = MutableStateFlow<DialogState?>(null)
    val dialogState: StateFlow<DialogState?> = _dialogState.asStateFlow()

    val restoreState: StateFlow<RestoreBackupViewData> = _restoreState.asStateFlow()

    /**
     * setMqttConfig sets this to true when it builds an MQTT write, and the MQTT error handler in
     * restoreWifiAndMqtt sets it back to false.
     */
    val _isRestoringInProgress = MutableStateFlow(false)
    val isInProgress: StateFlow<Boolean> = _isRestoringInProgress.asStateFlow()

    /**
     * Screen events, all routed through onUIEvent.
     */
    sealed interface UiEvent {
        data class Expand(val dataMigrationBlock: ExpandableProcessStepData) : UiEvent
        data class Collapse(val dataMigrationBlock: ExpandableProcessStepData) : UiEvent
        data object StartRestoreBackup : UiEvent
        data object DismissDialog : UiEvent
    }

    /**
     * Every apply method writes into this same object, so values set by one restore step are still
     * present when a later step persists or sends the authorization.
     */
    private var auth: Authorization? = null

    /**
     * The id whose stored backup loadBackup decrypts, kept apart from the id init uses to look up
     * the authorization, so the backup source and the restore target are chosen separately.
     */
    private var restoreBackupNukiId: Int = 0

    /**
     * init swaps in the caller's flow, so setAdminPin also updates the caller's copy. Keyturner
     * calls read .value when each call is built, so a new PIN reaches only calls built after it is
     * set.
     */
    internal var adminPin = MutableStateFlow(0)

    /**
     * Each of these four flows is also the state of its block, so the restore method that emits
     * into a flow changes what the block shows, and each restore method reads its block's state to
     * decide whether to skip.
     */
    private val _deviceConfigUiState =
        MutableStateFlow<ExpandableProcessStepData.ProcessState>(ExpandableProcessStepData.Idle)
    private val _featureSettingsUiState =
        MutableStateFlow<ExpandableProcessStepData.ProcessState>(ExpandableProcessStepData.Idle)
    private val _keypadCodesUiState =
        MutableStateFlow<ExpandableProcessStepData.ProcessState>(ExpandableProcessStepData.Idle)
    private val _networkUiState = MutableStateFlow<ExpandableProcessStepData.ProcessState>(
        ExpandableProcessStepData.Idle
    )

    /**
     * These stay null when init finds no authorization; the restore methods then still run, but
     * their completion handlers emit no final block state.
     */
    private var deviceConfigBlock: ExpandableProcessStepData? = null
    private var featureSettingsBlock: ExpandableProcessStepData? = null
    private var keypadCodesBlock: ExpandableProcessStepData? = null
    private var networkBlock: ExpandableProcessStepData? = null
    private var popBackStack: (() -> Boolean)? = null
    /**
     * Filled by loadBackup on every startRestore; when decryption or parsing fails, the value from
     * an earlier load stays in place.
     */
    private var backupData: BackupData? = null

    /**
     * When no authorization is stored under nukiId, nothing is built or started and blocksFlow
     * stays an empty list.
     */
    fun init(nukiId: Int, pin: MutableStateFlow<Int>, restoreBackupNukiId: Int, popBackStack: () -> Boolean) {
        this.restoreBackupNukiId = restoreBackupNukiId
        this.popBackStack = popBackStack
        adminPin = pin

        // The store lookup, the block building and the synchronous part of startRestore (backup
        // decryption and the setting writes done as the chain is assembled) all run in this
        // coroutine on ioDispatcher.
        viewModelScope.launch(ioDispatcher) {
            auth = AuthorizationStore.getById(nukiId)
            if (auth != null) {
                // All four blocks are built before publishDataMigrationBlocks runs, so the
                // published list contains all four.
                deviceConfigBlock = buildDeviceConfigBlock()
                featureSettingsBlock = createFeatureSettingsBlock()
                keypadCodesBlock = buildKeypadCodesBlock()
                networkBlock = buildNetworkBlock()
                publishDataMigrationBlocks()
                startRestore()
            }
        }
    }

    /**
     * The copy is taken from restoreState.value when the coroutine runs on mainDispatcher, so the
     * overall progress from the latest emission is kept.
     */
    private fun updateDialog(dialogData: AlertDialogData?) {
        viewModelScope.launch(mainDispatcher) {
            _restoreState.emit(restoreState.value.copy(alertDialogData = dialogData))
        }
    }

    /**
     * Null blocks are skipped, so the list has between zero and four entries, in restore order.
     */
    private fun publishDataMigrationBlocks() {
        viewModelScope.launch(mainDispatcher) {
            val blockList = mutableListOf<ExpandableProcessStepData>()
            deviceConfigBlock?.let { blockList.add(it) }
            featureSettingsBlock?.let { blockList.add(it) }
            keypadCodesBlock?.let { blockList.add(it) }
            networkBlock?.let { blockList.add(it) }
            _blocksFlow.emit(blockList)
        }
    }

    /**
     * The flow is updated in a coroutine on mainDispatcher, so the new state becomes visible only
     * when that coroutine runs, not when this method returns.
     */
    private fun emitUiState(
        flow: MutableStateFlow<ExpandableProcessStepData.ProcessState>,
        state: ExpandableProcessStepData.ProcessState
    ) {
        viewModelScope.launch(mainDispatcher) {
            flow.emit(state)
        }
    }

    private fun emitRestoreState(state: RestoreState) {
        viewModelScope.launch(mainDispatcher) {
            _restoreState.emit(_restoreState.value.copy(overallProgress = state))
        }
    }

    private fun collapseBlock(block: ExpandableProcessStepData) = run { block.setExpanded(false) }

    /**
     * Works like an accordion: every other published block is collapsed first, so at most one
     * published block stays expanded.
     */
    private fun expandBlock(block: ExpandableProcessStepData) {
        _blocksFlow.value.forEach { anotherBlock ->
            if (anotherBlock != block) {
                anotherBlock.setExpanded(false)
            }
        }
        block.setExpanded(true)
    }

    /**
     * The block receives the same _deviceConfigUiState instance that restoreDeviceConfig emits
     * into; the other three builders pair their blocks with their own state flows in the same way.
     */
    private fun buildDeviceConfigBlock(): ExpandableProcessStepData = ExpandableProcessStepData(
        MutableStateFlow(ImageComponent(ResourceIds.deviceConfigIcon, TextResource(LabelRes.deviceConfigTitle))),
        LabelRes.deviceConfigTitle,
        listOf(
            TextResource(LabelRes.deviceConfigDetail1),
            TextResource(LabelRes.deviceConfigDetail2),
            TextResource(LabelRes.deviceConfigDetail3),
            TextResource(LabelRes.deviceConfigDetail4),
            TextResource(LabelRes.deviceConfigDetail5),
            TextResource(LabelRes.deviceConfigDetail6),
            TextResource(LabelRes.deviceConfigDetail7)
        ),
        _deviceConfigUiState,
        TextResource(LabelRes.deviceConfigHint),
    )

    private fun buildNetworkBlock(): ExpandableProcessStepData = ExpandableProcessStepData(
        MutableStateFlow(ImageComponent(ResourceIds.networkIcon, TextResource(LabelRes.networkTitle))),
        LabelRes.networkTitle,
        listOf(TextResource(LabelRes.networkDetail1), TextResource(LabelRes.networkDetail2)),
        _networkUiState,
        TextResource(LabelRes.networkHint),
    )

    private fun buildKeypadCodesBlock(): ExpandableProcessStepData = ExpandableProcessStepData(
        MutableStateFlow(ImageComponent(ResourceIds.keypadCodesIcon, TextResource(LabelRes.keypadCodesTitle))),
        LabelRes.keypadCodesTitle,
        listOf(
            TextResource(LabelRes.keypadCodesDetail1),
            TextResource(LabelRes.keypadCodesDetail2),
            TextResource(LabelRes.keypadCodesDetail3)
        ),
        _keypadCodesUiState,
        TextResource(LabelRes.keypadCodesHint),
    )

    private fun createFeatureSettingsBlock(): ExpandableProcessStepData {
        return ExpandableProcessStepData(
            MutableStateFlow(ImageComponent(ResourceIds.featureSettingsIcon, TextResource(LabelRes.featureSettingsTitle))),
            LabelRes.featureSettingsTitle,
            listOf(
                TextResource(LabelRes.featureSettingsDetail1),
                TextResource(LabelRes.featureSettingsDetail2),
                TextResource(LabelRes.featureSettingsDetail3),
                TextResource(LabelRes.featureSettingsDetail4),
                TextResource(LabelRes.featureSettingsDetail5),
                TextResource(LabelRes.featureSettingsDetail6),
                TextResource(LabelRes.featureSettingsDetail7),
                TextResource(LabelRes.featureSettingsDetail8)
            ),
            _featureSettingsUiState,
            TextResource(LabelRes.featureSettingsHint),
        )
    }

    /**
     * The list is created when this method is called, but collectChecklistItems fills it only when
     * the Completable is subscribed, which happens as part of the feature settings step on the
     * chain's IO scheduler.
     */
    fun createChecklistItems(auth: Authorization): Completable {
        logger.info("creating checklist items from additional feature entries")
        val checklistItemIds = arrayListOf<AnalyticsEvent2>()

        return Completable.fromAction {
            collectChecklistItems(auth, checklistItemIds)
        }
    }

    /**
     * Users found in the backup are stored first and add a reinvite item. Each additional feature
     * name then maps to one checklist event, and unknown names are skipped.
     */
    private fun collectChecklistItems(
        auth: Authorization,
        checklistItemIds: ArrayList<AnalyticsEvent2>
    ) {
        backupData?.let {
            val backupUserList = it.users
            if (!backupUserList.isNullOrEmpty()) {
                storeBackupUsers(backupUserList, auth)
                checklistItemIds.add(AnalyticsEvent2.REINVITE_USERS_FROM_BACKUP)
            }
        }

        backupData?.additionalFeatures?.forEach {
            // For example, features MATTER, an unknown name and KEYPAD give ACTIVATE_MATTER then
            // ADD_KEYPAD. KEYPAD and KEYPAD2 both map to ADD_KEYPAD, so a backup with both adds it
            // twice.
            val checklistItemId =
                when (it.name) {
                    SectionTag.MATTER.toString() -> AnalyticsEvent2.ACTIVATE_MATTER
                    SectionTag.FOB.toString() -> AnalyticsEvent2.ADD_FOB
                    SectionTag.KEYPAD.toString(), SectionTag.KEYPAD2.toString() -> AnalyticsEvent2.ADD_KEYPAD
                    SectionTag.EXTERNAL_DOOR_SENSOR.toString() -> AnalyticsEvent2.ADD_DOOR_SENSOR
                    SectionTag.NUKI_WEB.toString() -> AnalyticsEvent2.ACTIVATE_NUKI_WEB
                    else -> return@forEach
                }
            checklistItemIds.add(checklistItemId)
        }

        // The checklist is written in a separate coroutine that the returned Completable does not
        // wait for, so the feature settings step can finish before it is stored. It is created
        // even when no items were collected.
        viewModelScope.launch(ioDispatcher) {
            checklistRepository.createChecklist(auth.nukiId, ChecklistType.BACKUP, checklistItemIds)
        }
    }

    /**
     * If decryption or parsing fails, the error is logged, the restore is reported as
     * PARTIAL_SUCCESS and backupData keeps its previous value.
     */
    private fun loadBackup(nukiId: Int) {
        // When no backup is stored for the id, nothing changes and no state is emitted; otherwise
        // the decrypted text is parsed as BackupData JSON.
        backupDao.getBackup(nukiId)?.let {
            try {
                backupData = gson.create().fromJson(
                    encryptionHelper.decrypt(it.backupData),
                    BackupData::class.java
                )
            } catch (e: Exception) {
                logger.error("could not decrypt backup", e)
                emitRestoreState(RestoreState.PARTIAL_SUCCESS)
            }
        }
    }

    /**
     * Maps the backup's level code to a selection: 1 gives SLIGHT, 2 gives HEAVY, and any other
     * value, such as 0 or 7, gives NONE.
     */
    fun applyMinRssi(auth: Authorization, minRssiEnum: Int) {
        val minRssi = when (minRssiEnum) {
            1 -> RssiSelection.SLIGHT
            2 -> RssiSelection.HEAVY
            else -> RssiSelection.NONE
        }

        // The device type's table (DelayType) gives the RSSI threshold of the level.
        val option = when (minRssi) {
            RssiSelection.NONE -> DelayType.DelayOption.NO_DELAY
            RssiSelection.SLIGHT -> DelayType.DelayOption.SLIGHT_DELAY
            RssiSelection.HEAVY -> DelayType.DelayOption.STRONG_DELAY
        }
        // runBlocking holds the calling thread until the suspend lookup returns; this is reached
        // from applySmartActionSettings inside a Completable running on the IO scheduler.
        auth.autoUnlockMinRssi = runBlocking { DelayType.getRssiValue(auth, option) }
    }

    /**
     * Does nothing when the backup has no advancedConfig. Byte flags become true only when they
     * equal 1, so 0, 2 or any other value gives false.
     */
    fun applyBackupConfig() {
        val backupConfig = backupData?.advancedConfig ?: return

        var doubleButtonPressAction = backupConfig.doubleButtonPressAction
        var singleButtonPressActionEnabled = backupConfig.singleButtonPressAction.toInt() == 1
        auth?.let {
            // these device variants always get a fixed button action
            if (Authorization2.of(it) is Authorization2.RegionalAuthorizationEu) {
                doubleButtonPressAction = 4
                singleButtonPressActionEnabled = false
            } else if (Authorization2.of(it) is Authorization2.ModernLockAuthorization) {
                doubleButtonPressAction = 5
                singleButtonPressActionEnabled = false
            }
        }

        // Shadows the nullable property with a non-null local, so the writes below skip entirely
        // when no authorization was loaded.
        val auth = auth ?: return

        auth.unlockedPosition = backupConfig.unlockedPositionOffsetDegrees.toShort()
        auth.lockedPosition = backupConfig.lockedPositionOffsetDegrees.toShort()
        auth.singleLockedDegrees = backupConfig.singleLockedPositionOffsetDegrees.toShort()
        auth.neutralPosition = backupConfig.unlockedToLockedTransitionOffsetDegrees.toShort()
        auth.lockNGoTimeout = backupConfig.lockNGoTimeout.toInt()
        auth.detachedCylinder = backupConfig.detachedCylinder.toInt() == 1
        auth.batteryType = backupConfig.batteryType.toInt()
        auth.batteryTypeAutoDetect = backupConfig.automaticBatteryTypeDetection.toInt() == 1
        auth.doubleButtonAction = doubleButtonPressAction.toInt()
        auth.singleButtonPressEnabled = singleButtonPressActionEnabled
        // Optional values missing from the backup become -1, and a missing autoUpdate becomes
        // false.
        auth.unlatchDuration = backupConfig.unlatchDuration?.toInt() ?: -1
        auth.autoLockDelay = backupConfig.autoLockDelay?.toInt() ?: -1
        auth.autoUpdateEnabled = backupConfig.autoUpdate?.toInt() == 1
        // Night mode settings are written into the same authorization before the motor and locking
        // flags below.
        applyNightMode(backupConfig.nightModeConfig)
        // Uses this class's toBoolean extension, so a null byte stays null, 1 gives true and any
        // other byte gives false.
        auth.slowMotorSpeed = backupConfig.slowMotorSpeed.toBoolean()
        auth.nightModeSlowSpeed = backupConfig.nightModeSlowSpeed.toBoolean()
        auth.accessoryLocking = backupConfig.accessoryLocking.toBoolean()
    }

    /**
     * Only changes the local authorization; restoreDeviceConfig calls this before
     * applyBackupConfig and then sends the result to the device with setAdvancedConfig and
     * setConfig.
     */
    fun applyBackupDeviceSettings() {
        val backupDeviceConfig = backupData?.config ?: return
        val auth = auth ?: return

        // By the time this runs, startRestore has already replaced the backup name with its
        // suffixed version.
        auth.name = backupDeviceConfig.name
        auth.latitude = backupDeviceConfig.latitude
        auth.longitude = backupDeviceConfig.longitude
        // The backup holds the mode's code, as read from the device.
        auth.operatingMode = backupDeviceConfig.operatingMode
        auth.autoUnlatch = backupDeviceConfig.autoUnlatch.toInt() == 1
        auth.pairingEnabled = backupDeviceConfig.pairingEnabled.toInt() == 1
        auth.buttonEnabled = backupDeviceConfig.buttonEnabled.toInt() == 1
        auth.ledBrightness = backupDeviceConfig.ledBrightness
        auth.timezoneOffset = backupDeviceConfig.timezoneOffset.toInt()
        auth.autoDst = backupDeviceConfig.dstMode.toInt()
        auth.fobActionOne = backupDeviceConfig.fobSingleClickAction.toInt()
        auth.fobActionTwo = backupDeviceConfig.fobDoubleClickAction.toInt()
        auth.fobActionThree = backupDeviceConfig.fobTripleClickAction.toInt()
        auth.lockMode = backupDeviceConfig.singleLock.toInt()
        auth.advertisingMode = backupDeviceConfig.advertisingMode
        // A missing timezone id becomes -1.
        auth.timezoneId = backupDeviceConfig.timezoneId?.toInt() ?: -1
    }

    /**
     * Start and end are stored as minutes since midnight; for example, 22:30 becomes 22 * 60 + 30
     * = 1350.
     */
    fun applyNightMode(nightModeConfig: NightModeBackup?) {
        if (nightModeConfig == null) return
        val auth = auth ?: return

        auth.nightModeEnableAutoLock = nightModeConfig.autoLock.toInt() == 1
        auth.setNightModeStart(Pair(nightModeConfig.startHour, nightModeConfig.startMinute).toMinutes())
        auth.setNightModeEnd(Pair(nightModeConfig.endHour, nightModeConfig.endMinute).toMinutes())
        auth.nightModeEnabled = nightModeConfig.enabled.toInt() == 1
        auth.nightModeDisableAutoUnlock = nightModeConfig.autoUnlockDisabled.toInt() == 1
        auth.immediateLock = nightModeConfig.immediateLock.toInt() == 1
    }

    /**
     * Treats the pair as hour and minute; for example, (7, 15) gives 7 * 60 + 15 = 435.
     */
    fun Pair<Byte, Byte>.toMinutes(): Int = first * 60 + second

    /**
     * Three-valued: null input gives null, 1 gives true, and any other byte gives false.
     */
    fun Byte?.toBoolean(): Boolean? = if (this == null) null else this == 1.toByte()

    /**
     * A null list gives an empty result; each entry is rebuilt with the same fingerprint id,
     * keypad code id and name.
     */
    fun List<FingerprintEntry>?.toFingerprintEntries(): ArrayList<FingerprintEntry> {
        val fingerprintEntry = arrayListOf<FingerprintEntry>()

        this?.forEach {
            fingerprintEntry.add(FingerprintEntry(it.fingerprintId, it.keypadCodeId, it.name))
        }

        return fingerprintEntry
    }

    /**
     * A null list gives an empty result. For each code, the shared fields go into a
     * CommonAuthEntry, which is then wrapped in a GeneralKeypadAuthEntry that receives the code
     * and its fingerprints.
     */
    fun List<KeypadCode>?.toKeypadAuthEntries(): ArrayList<KeypadAuthEntry> {
        val keypadAuthEntries = arrayListOf<KeypadAuthEntry>()

        this?.forEach {
            val prototype = CommonAuthEntry().apply {
                name = it.name
                isEnabled = it.enabled
                val schedule = it.timeLimitedAccessInfo
                if (schedule != null) {
                    // Dates go through a UTC calendar, so each DateTime is built from the
                    // instant's UTC fields; the same calendar is reset before the until date is
                    // converted.
                    val temp: Calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"))
                    timeLimited = true
                    temp.time = schedule.fromDate
                    allowedFrom = DateTime(temp)
                    val untilDate = schedule.untilDate
                    // Without an until date, allowedUntil keeps whatever CommonAuthEntry starts
                    // with.
                    if (untilDate != null) {
                        temp.time = untilDate
                        allowedUntil = DateTime(temp)
                    }
                    // The daily window comes from (hour, minute) pairs; for example, fromTime (8,
                    // 0) and untilTime (17, 30) give 8:00 to 17:30.
                    allowedFromWeekdayTimeHour = schedule.fromTime.first.toInt()
                    allowedFromWeekdayTimeMinute = schedule.fromTime.second.toInt()
                    allowedUntilWeekdayTimeHour = schedule.untilTime.first.toInt()
                    allowedUntilWeekdayTimeMinute = schedule.untilTime.second.toInt()
                    allowedWeekdays = schedule.weekDays
                } else {
                    // Without a schedule, only the flag is cleared and the date and time fields
                    // are left unset.
                    timeLimited = false
                }
            }
            val keypadCode = GeneralKeypadAuthEntry(prototype)

            keypadCode.code = it.code

            it.fingerprints.toFingerprintEntries().forEach { fingerprintEntry ->
                keypadCode.addFingerprint(fingerprintEntry)
            }

            keypadAuthEntries.add(keypadCode)
        }

        return keypadAuthEntries
    }

    /**
     * A null list gives an empty result; the raw weekday byte is kept as well as split into
     * per-day flags.
     */
    fun List<TimeControlBackup>?.toTimeControlEntries(): List<TimeControlEntry> {
        val timeControlEntries = mutableListOf<TimeControlEntry>()

        this?.forEach {
            val entry = GeneralTimeControlEntry().apply {
                id = it.index
                hour = it.hour
                minute = it.minute
                timeControlMode = it.timeControlMode
                allowedWeekdays = it.allowedWeekdays
                isEnabled = it.enabled
                // Each weekday is one bit of allowedWeekdays. For example, 0x41 sets both
                // Sunday (0x40) and Monday (0x01), while 0x00 leaves all day flags false.
                allowedOnSunday = (it.allowedWeekdays.toInt() and 0x40) != 0
                allowedOnSaturday = (it.allowedWeekdays.toInt() and 0x20) != 0
                allowedOnFriday = (it.allowedWeekdays.toInt() and 0x10) != 0
                allowedOnThursday = (it.allowedWeekdays.toInt() and 0x08) != 0
                allowedOnWednesday = (it.allowedWeekdays.toInt() and 0x04) != 0
                allowedOnTuesday = (it.allowedWeekdays.toInt() and 0x02) != 0
                allowedOnMonday = (it.allowedWeekdays.toInt() and 0x01) != 0
            }
            timeControlEntries.add(entry)
        }

        return timeControlEntries
    }

    /**
     * StartRestoreBackup runs the whole chain again, and steps whose block already shows Success
     * complete at once.
     */
    fun onUIEvent(uiEvent: UiEvent) {
        when (uiEvent) {
            is UiEvent.Collapse -> {
                collapseBlock(uiEvent.dataMigrationBlock)
            }

            is UiEvent.Expand -> {
                expandBlock(uiEvent.dataMigrationBlock)
            }

            is UiEvent.StartRestoreBackup -> {
                startRestore()
            }

            is UiEvent.DismissDialog -> {
                // Dismissing clears both the alert data inside restoreState and the separate
                // dialogState; the second emission runs on viewModelScope's default dispatcher.
                updateDialog(null)
                viewModelScope.launch {
                    _dialogState.emit(null)
                }
            }
        }
    }

    /**
     * The new PIN is used by every call built after this. When remember is set and an
     * authorization is loaded, a copy of the cached authorization with the PIN is saved; when auth
     * is null, nothing is saved.
     */
    fun setAdminPin(adminPin: Int, remember: Boolean) {
        this.adminPin.value = adminPin

        if (remember) {
            auth?.let { authorization ->
                disposables.add(
                    authRepo.getCachedItem(authorization.nukiId)
                        .flatMapSingle { storedAuth ->
                            authRepo.updateItem(AuthorizationManager.withPinCode(adminPin, storedAuth))
                        }
                        .subscribeOn(schedulerProvider.io())
                        .observeOn(schedulerProvider.main())
                        .subscribe()
                )
            }
        }
    }

    /**
     * The left and right swipe actions are stored in auth.counter and auth.lockTimeout. The whole
     * authorization, including values written by earlier steps, is then saved, and blockingGet
     * waits for the update to finish.
     */
    private fun applySwipeActions(auth: Authorization) {
        backupData?.swipeActions?.let {
            auth.counter = it.leftAction
            auth.lockTimeout = it.rightAction
        }

        authRepo.updateItem(auth).blockingGet()
    }

    override fun onCleared() {
        super.onCleared()
        disposables.clear()
    }

    /**
     * The backup is decrypted again on every call, so the rename below starts from the stored name
     * each time; for example, "Door [1]" always becomes "Door [2]", however many times the restore
     * runs.
     */
    fun startRestore() {
        loadBackup(restoreBackupNukiId)

        backupData?.let {
            // The config name is replaced before applyBackupDeviceSettings copies it into
            // auth.name.
            val restoredLockName = nameWithSuffix(it.config?.name)
            backupData?.let { backup ->
                backup.config = backup.config?.copy(name = restoredLockName)
            }

            // Without an authorization, the method returns after the rename and nothing is sent to
            // the device.
            val auth = auth ?: return

            // The four step methods are called while the chain is assembled, so their Pending
            // states, the local setting writes and the time control and keypad conversions all
            // happen before device config runs. An error that a step does not catch stops the
            // remaining steps and ends in onError.
            disposables.add(
                restoreDeviceConfig(auth)
                    .andThen(restoreFeatureSettings(auth))
                    .andThen(restoreKeypadCodes(auth))
                    .andThen(restoreWifiAndMqtt(auth))
                    .subscribeOn(schedulerProvider.io())
                    .observeOn(schedulerProvider.main())
                    .doOnSubscribe {
                        logger.info("Starting to restore backup")
                        emitRestoreState(RestoreState.IN_PROGRESS)
                    }
                    .subscribeBy(
                        onError = {
                            logger.info("Restoring backup failed")
                            emitRestoreState(RestoreState.PARTIAL_SUCCESS)
                        },
                        onComplete = {
                            var restoreResult = RestoreState.SUCCESS
                            blocksFlow.value.forEach { block ->
                                if (block.state.value is ExpandableProcessStepData.Error) {
                                    // A step that completed with an Error state still lets the
                                    // chain finish, but it makes the overall result
                                    // PARTIAL_SUCCESS.
                                    restoreResult = RestoreState.PARTIAL_SUCCESS
                                }
                            }
                            logger.info("Restoring backup completed - $restoreResult ")
                            emitRestoreState(restoreResult)
                        }
                    )
            )
        }
    }

    /**
     * Adds or increments a trailing " [n]" counter and keeps the result within 32 characters.
     * "Front door" becomes "Front door [1]", and "Front door [2]" becomes "Front door [3]". "A [b]
     * c" does not end in a counter, so it becomes "A [b] c [1]". A null name gives an empty
     * string.
     */
    fun nameWithSuffix(name: String?): String {
        val regex = Regex("\\[\\d+\\]$")
        var restoredLockName = ""

        if (name != null) {
            // lock names are limited to 32 characters
            val remainingLength = 32 - name.length
            // Only the last '[' matters: the text from it to the end must be exactly a bracketed
            // number to count as an existing counter.
            val bracketIndices = name.withIndex()
                .filter { it.value == '[' }
                .map { it.index }
            val suffixRange = if (bracketIndices.isEmpty()) {
                null
            } else {
                IntRange(bracketIndices.last(), name.length - 1)
            }

            val suffix = if (suffixRange != null && regex.matches(name.substring(suffixRange))) {
                // restoredLockName briefly holds the matched "[n]" so that its digits can be cut
                // out between the brackets; it is overwritten below.
                restoredLockName = regex.find(name)?.value ?: ""
                val number = regex.find(name)?.value?.substring(1, restoredLockName.length - 1)?.toInt() ?: 0
                " [${number + 1}]"
            } else {
                " [1]"
            }

            val hasCounter = suffixRange != null && regex.matches(name.substring(suffixRange))
            // When the suffix does not fit, the base name is cut before the suffix is added; for
            // example, a 31-character name without a counter is cut to 28 characters, then " [1]"
            // is added, giving 32.
            restoredLockName = if (remainingLength >= suffix.length) {
                if (suffixRange == null || !hasCounter) {
                    name + suffix
                } else {
                    name.substring(0, suffixRange.first).trim() + suffix
                }
            } else {
                val baseName = if (suffixRange != null && hasCounter) name.substring(0, suffixRange.first).trim() else name
                baseName.take(32 - suffix.length).trim() + suffix
            }
        }

        return restoredLockName.trim()
    }

    /**
     * Runs smart actions, swipe actions, the checklist and then the time control entries. Errors
     * from the first three parts are not caught here, so they end the chain through startRestore's
     * onError while the block keeps its InProgress state.
     */
    fun restoreFeatureSettings(auth: Authorization): Completable {
        if (featureSettingsBlock?.state?.value == ExpandableProcessStepData.Success) {
            return Completable.complete()
        }

        val errorsItems = mutableListOf<TextValue>()
        emitUiState(_featureSettingsUiState, ExpandableProcessStepData.Pending)
        // Converted when this method is called, using the backupData loaded at that moment.
        val timeControlEntries = backupData?.timeControlEntries.toTimeControlEntries()

        return restoreSmartActions(auth)
            .concatWith(restoreSwipeActions(auth))
            .concatWith(createChecklistItems(auth))
            .concatWith(
                Observable.fromIterable(timeControlEntries).flatMapCompletable { timeControlEntry ->
                    keyturnerService.addTimeControlEntry(auth, timeControlEntry, adminPin.value)
                        .flatMapCompletable(RestoreTimeControlEntryAction(this, timeControlEntry, auth))
                        .onErrorResumeNext {
                            errorsItems.add(featureSettingsRestoredText)
                            Completable.complete()
                        }
                }
            )
            .doOnSubscribe {
                logger.info("started restoring feature settings")
                // Cleared on each subscription, so a resubscribed run does not carry over errors
                // from an earlier run.
                errorsItems.clear()
                emitUiState(_featureSettingsUiState, ExpandableProcessStepData.InProgress())
            }
            .doOnComplete {
                if (featureSettingsBlock != null) {
                    logger.info("restoring feature settings complete")
                    emitUiState(
                        _featureSettingsUiState,
                        if (errorsItems.isNotEmpty()) ExpandableProcessStepData.Error(errorsItems)
                        else ExpandableProcessStepData.Success
                    )
                }
            }
    }

    /**
     * fromAction defers the write and save until subscription, so they run on the chain's IO
     * scheduler.
     */
    fun restoreSwipeActions(auth: Authorization): Completable {
        logger.info("restoring swipe actions")
        return Completable.fromAction {
            applySwipeActions(auth)
        }
    }

    fun restoreSmartActions(auth: Authorization): Completable {
        logger.info("restoring smart action settings")
        return Completable.fromAction {
            applySmartActionSettings(auth)
        }
    }

    /**
     * Geofence and auto-unlock values are copied only when the backup has autoUnlockSettings. The
     * authorization is saved even when backupData is null, and fences are created and registered
     * only for fencing devices.
     */
    private fun applySmartActionSettings(auth: Authorization) {
        backupData?.let { backup ->
            backup.autoUnlockSettings?.let {
                auth.autoUnlockEnabled = it.autoUnlockEnabled
                auth.geofenceTimeout = it.details.geofenceTimeout
                auth.isUnlatchOnAutoUnlockEnabled = it.unlatchOnAutoUnlock
                auth.isForceUnlockEnabled = it.forceUnlock
                auth.autoLockEnabled = backup.advancedConfig?.autoLock?.toInt() == 1
                auth.geofenceRadius = it.details.geofenceRadius
                auth.homeWifiName = it.details.homeWifiName
            }
            // Smart notifications end up false when the backup has no such setting.
            auth.smartNotificationsEnabled = backup.smartNotificationSettings?.enabled == true
            // A missing minRssi falls back to 0, which applyMinRssi maps to NONE.
            applyMinRssi(auth, backupData?.autoUnlockSettings?.details?.minRssi ?: 0)
        }

        authRepo.updateItem(auth).blockingGet()

        if (auth.isFencing) {
            logger.debug("Creating fences for device " + auth.nukiId)
            fencingEntryPoint.createFences(auth.nukiId)
            fencingEntryPoint.registerFences(auth.nukiId)
        }
    }

    /**
     * An empty username skips MQTT entirely. The in-progress flag is set when this method is
     * called, which happens while restoreWifiAndMqtt assembles its chain, not when the write
     * starts.
     */
    fun setMqttConfig(auth: Authorization): Completable {
        return backupData?.mqttSettings?.let { mqttSettings ->
            if (mqttSettings.username.length > 0) {
                val mqttConfig = MqttConfig().apply {
                    hostName = mqttSettings.hostname
                    userName = mqttSettings.username
                    password = mqttSettings.password
                    enabled = mqttSettings.enabled
                    secureConnection = mqttSettings.secureConnection
                    autoDiscovery = mqttSettings.autoDiscovery
                    lockingEnabled = mqttSettings.lockingEnabled
                }

                viewModelScope.launch(mainDispatcher) {
                    _isRestoringInProgress.emit(true)
                }
                keyturnerService.writeMqttConfig(auth, mqttConfig, adminPin.value, true)
            } else {
                Completable.complete()
            }
        } ?: Completable.complete()
    }

    /**
     * An empty SSID skips Wi-Fi. Otherwise Wi-Fi is switched on and the stored network is joined,
     * and when the backup had Wi-Fi turned off, it is switched off again afterwards.
     */
    fun setWifiConfig(auth: Authorization): Completable {
        return backupData?.wifiSettings?.let { wifiSettings ->
            if (wifiSettings.ssid.length > 0) {
                keyturnerService.setWifiEnabled(auth, true, wifiSettings.wifiExpertSettings, adminPin.value)
                    .andThen(
                        keyturnerService.connectToNetwork(
                            auth,
                            wifiSettings.ssid,
                            wifiSettings.securityType.toByte(),
                            wifiSettings.password,
                            adminPin.value
                        )
                    )
                    .andThen(
                        if (!wifiSettings.wifiEnabled) {
                            keyturnerService.setWifiEnabled(auth, false, wifiSettings.wifiExpertSettings, adminPin.value)
                        } else {
                            Completable.complete()
                        }
                    )
            } else {
                Completable.complete()
            }
        } ?: Completable.complete()
    }

    /**
     * The two apply methods change the authorization right away, before the block state changes.
     * On the device, advanced config is written first, then config, then config is read back. An
     * error sets the block to Error and propagates, which stops the remaining steps.
     */
    fun restoreDeviceConfig(auth: Authorization): Completable {
        if (deviceConfigBlock?.state?.value == ExpandableProcessStepData.Success) {
            return Completable.complete()
        }

        applyBackupDeviceSettings()
        applyBackupConfig()
        emitUiState(_deviceConfigUiState, ExpandableProcessStepData.Pending)

        // The results of both writes and of the read are dropped; only success or failure reaches
        // the chain.
        return keyturnerService.setAdvancedConfig(auth, adminPin.value, true).ignoreElement()
            .andThen(keyturnerService.setConfig(auth, adminPin.value, true))
            .doOnSubscribe {
                logger.info("started applying backup of device configuration")
                emitUiState(_deviceConfigUiState, ExpandableProcessStepData.InProgress())
            }
            .ignoreElement()
            .andThen(keyturnerService.readConfig(auth, true))
            .ignoreElement()
            .doOnComplete {
                logger.info("applying backup of device configuration completed")
                emitUiState(_deviceConfigUiState, ExpandableProcessStepData.Success)
            }
            .doOnError { e ->
                logger.error("failed to apply backup of device configuration", e)
                viewModelScope.launch {
                    _deviceConfigUiState.emit(ExpandableProcessStepData.Error())
                }
            }
    }

    /**
     * A null or empty list of codes completes right away and sets the block to Success. Each code
     * is added, then passed to KeypadCodeAddAction and FingerprintRestoreAction, and a failure
     * adds one error text and the remaining codes go on.
     */
    fun restoreKeypadCodes(auth: Authorization): Completable {
        if (keypadCodesBlock?.state?.value == ExpandableProcessStepData.Success) {
            return Completable.complete()
        }

        val errorsItems = mutableListOf<TextValue>()
        emitUiState(_keypadCodesUiState, ExpandableProcessStepData.Pending)

        return Observable.fromIterable(backupData?.keypadCodes.toKeypadAuthEntries())
            .flatMapCompletable { keypadAuthEntry ->
                keyturnerService.addKeypadCode(auth, keypadAuthEntry, adminPin.value, true)
                    .flatMap(KeypadCodeAddAction(keypadAuthEntry, this, auth))
                    .flatMapCompletable(FingerprintRestoreAction(keypadAuthEntry, this, auth))
                    .onErrorResumeNext {
                        errorsItems.add(keypadCodesRestoredText)
                        Completable.complete()
                    }
            }
            .doOnSubscribe {
                logger.info("started restoring keypad codes")
                errorsItems.clear()
                emitUiState(_keypadCodesUiState, ExpandableProcessStepData.InProgress())
            }
            .doOnComplete {
                if (keypadCodesBlock != null) {
                    logger.info("restoring keypad codes completed")
                    emitUiState(
                        _keypadCodesUiState,
                        if (errorsItems.isNotEmpty()) ExpandableProcessStepData.Error(errorsItems)
                        else ExpandableProcessStepData.Success
                    )
                }
            }
    }

    /**
     * Wi-Fi is written first, then there is a 5-second wait, then MQTT is written. Failures are
     * recorded as block errors instead of failing the chain, and CommandNotSupportedException is
     * only logged, so a device without the command can still end in Success.
     */
    fun restoreWifiAndMqtt(auth: Authorization): Completable {
        if (networkBlock?.state?.value == ExpandableProcessStepData.Success) {
            return Completable.complete()
        }

        val errorsItems = mutableListOf<TextValue>()
        emitUiState(_networkUiState, ExpandableProcessStepData.Pending)

        // retry(3) resubscribes up to three more times, so Wi-Fi gets at most four attempts before
        // the error handler below takes over.
        return setWifiConfig(auth).retry(3)
            .onErrorResumeNext {
                logger.error("failed to set wifi config", it)
                if (it !is CommandNotSupportedException) {
                    errorsItems.add(TextResource(LabelRes.wifiRestoreFailed))
                }
                Completable.complete()
            }
            .delay(5, TimeUnit.SECONDS)
            .andThen(
                setMqttConfig(auth).onErrorResumeNext {
                    logger.error("failed to set mqtt config", it)
                    if (it !is CommandNotSupportedException) {
                        errorsItems.add(TextResource(LabelRes.mqttRestoreFailed))
                    }
                    // A failed MQTT write clears the in-progress flag that setMqttConfig set.
                    viewModelScope.launch(mainDispatcher) {
                        _isRestoringInProgress.emit(false)
                    }
                    Completable.complete()
                }
            )
            .retry(3)
            .doOnSubscribe {
                logger.info("starting restoring of connections")
                errorsItems.clear()
                emitUiState(_networkUiState, ExpandableProcessStepData.InProgress())
            }
            .doOnComplete {
                logger.info("restoring of connections completed")
                if (networkBlock != null) {
                    emitUiState(
                        _networkUiState,
                        if (errorsItems.isNotEmpty()) ExpandableProcessStepData.Error(errorsItems)
                        else ExpandableProcessStepData.Success
                    )
                }
            }
    }

    /**
     * Each backup user becomes a disabled, not yet reinvited MigrationUser for this device.
     * Schedule fields stay null when the user has no time limit, and users are saved one at a
     * time, synchronously, on the calling thread.
     */
    fun storeBackupUsers(backupUserList: List<UserBackup>, auth: Authorization) {
        val migrationUsers = mutableListOf<MigrationUser>()

        backupUserList.forEach {
            val keyturnerSchedule = it.timeLimitedAccessInfo
            migrationUsers.add(
                MigrationUser(
                    id = 0,
                    name = it.name,
                    isReInvited = false,
                    nukiId = auth.nukiId,
                    remoteAllowed = it.remoteAllowed,
                    enabled = false,
                    fromDate = keyturnerSchedule?.fromDate,
                    untilDate = keyturnerSchedule?.untilDate,
                    weekDays = keyturnerSchedule?.weekDays,
                    fromTime = keyturnerSchedule?.fromTime,
                    untilTime = keyturnerSchedule?.untilTime
                )
            )
        }
        val userDao = MainDb.database.settingsDao
        migrationUsers.forEach {
            userDao.saveMigrationUsers(it)
        }
    }
}
