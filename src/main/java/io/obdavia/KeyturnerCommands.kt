/*
 * Turns smart lock operations into RxJava streams by wrapping one endpoint call at a time in a
 * CommandExecutor. Most request methods give command() a lambda that calls the
 * CommunicationServiceEndpoint with a transaction id, plus the broadcast action names to wait for.
 * The completable(), single() and events() helpers differ only in how the executor's answer is
 * exposed. When an Authorization is passed, the executor is also narrowed to its nukiId and
 * bounded by its commandTimeout; pairing and a few id-only calls pass null instead. Some results
 * are mapped onto app objects, or written into the Authorization, DeviceInfo3 or Firmware passed
 * in, which are changed in place.
 */
package io.obdavia

import io.obdavia.core.communication.result.keyturner.ReadDebugSettingsResult
import io.obdavia.core.communication.CommunicationServiceEndpoint
import io.obdavia.core.communication.event.Event
import io.obdavia.core.communication.event.FirmwareTransferProgressEvent
import io.obdavia.core.communication.event.keyturner.AccessoryInfoEvent
import io.obdavia.core.communication.event.keyturner.KeyturnerAdvancedConfigUpdatedEvent
import io.obdavia.core.communication.event.keyturner.KeyturnerConfigUpdatedEvent
import io.obdavia.core.communication.event.keyturner.KeyturnerStateEvent
import io.obdavia.core.communication.operation.keyturner.authorization_info.AuthorizationInfo
import io.obdavia.core.communication.operation.keyturner.config.keypad2.SmartLockRequestKeypad2ConfigResult
import io.obdavia.core.communication.operation.keyturner.dac.transfer.SmartLockMultiPurposeTransferResult
import io.obdavia.core.communication.operation.keyturner.dac.verify_install.SmartLockMultiPurposeTransferVerifyInstallResult
import io.obdavia.core.communication.operation.keyturner.keypad_codes.SmartLockCheckKeypadCodeResult
import io.obdavia.core.communication.operation.keyturner.matter.MatterCertificateDownloadResult
import io.obdavia.core.communication.operation.keyturner.secure_paring.GeminiSecurePairingResults
import io.obdavia.core.communication.operation.keyturner.wifi.read_wifi_config.SmartLockReadWifiConfigResult
import io.obdavia.core.communication.operation.keyturner.wifi.read_wifi_config_for_migration.SmartLockReadWifiConfigForMigrationResult
import io.obdavia.core.communication.operation.keyturner.wifi.request_connection_status.SmartLockRequestConnectionStatusResult
import io.obdavia.core.communication.operation.keyturner.wifi.scan_wifi.SmartLockScanWifiEvent
import io.obdavia.core.communication.result.DeviceAuthEntry
import io.obdavia.core.communication.result.KeypadAuthEntry
import io.obdavia.core.communication.result.LogEntry
import io.obdavia.core.communication.result.Result
import io.obdavia.core.communication.result.TimeControlEntry
import io.obdavia.core.communication.result.keyturner.AddAuthorizationResult
import io.obdavia.core.communication.result.keyturner.AddKeypadCodeResult
import io.obdavia.core.communication.result.keyturner.AddTimeControlEntryResult
import io.obdavia.core.communication.result.keyturner.CheckAuthorizationEntryResult
import io.obdavia.core.communication.result.keyturner.KeyturnerFirmwareCheckResult
import io.obdavia.core.communication.result.keyturner.KeyturnerFirmwareDownloadResult
import io.obdavia.core.communication.result.keyturner.KeyturnerFirmwareStateResult
import io.obdavia.core.communication.result.keyturner.PairingResult
import io.obdavia.core.communication.result.keyturner.ReadConfigResult
import io.obdavia.core.communication.result.keyturner.ReadKeyturnerStateResult
import io.obdavia.core.communication.result.keyturner.RequestAdvancedConfigResult
import io.obdavia.core.communication.result.keyturner.RequestEnableDoorSensorLoggingResult
import io.obdavia.core.communication.result.keyturner.RequestEnableLoggingResult
import io.obdavia.core.communication.result.keyturner.RequestGeneralStatisticsResult
import io.obdavia.core.communication.result.keyturner.SetHomekitStatusResult
import io.obdavia.core.communication.result.keyturner.UpdateTimeResult
import io.obdavia.data.Firmware
import io.obdavia.service.adapter.exceptions.ResultException
import io.obdavia.core.communication.operation.keyturner.mqtt.get.SmartLockMqttGetConfigResult
import io.obdavia.core.communication.operation.keyturner.mqtt.requestConfigForMigration.SmartLockMqttRequestConfigForMigrationResult
import io.reactivex.Completable
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.Single
import java.security.SecureRandom

/**
 * The smart lock's commands (NukiDeviceClient), the keyturner counterpart of DoorRequestClient and
 * OpenerCommands: each hands the endpoint its request under a fresh transaction id and waits for the
 * result broadcast (the action each result class names) with that id and the lock's nukiId.
 */
class KeyturnerCommands(
    private val endpoint: CommunicationServiceEndpoint,
    private val relay: ResultEventRelay,
) : NukiDeviceClient {

    /**
     * One generator serves every command of this instance. nextInt() draws from the whole Int
     * range, so transaction ids can be negative or zero.
     */
    private val random = SecureRandom()

    /** One command: send runs on subscription with the transaction id; disposing acknowledges it. */
    private fun command(target: Authorization?, send: (Int) -> Unit, vararg actions: String): CommandExecutor {
        // The id is fixed when command() runs, not at subscription. Every send and acknowledgement
        // made through this executor therefore carries the same id, and the lambdas below capture
        // that value.
        val id = random.nextInt()
        // The action names passed in are the only broadcasts the executor waits for. A result sent
        // under any other action name is not picked up, so each string must match the
        // broadcaster's action exactly, including prefixes such as INTENT_.
        val builder = CommandExecutor.create(relay, id)
            .onExecute { send(id) }
            .onCancel { endpoint.sendTransactionAck(id) }
            .awaitActions(*actions)
        // The values returned by forDevice and timeout are not kept, so these calls only take
        // effect through the builder they are called on. With a null target, no nukiId filter and
        // no target timeout are set here, and only the id and action names narrow the match.
        if (target != null) builder.forDevice(target.nukiId).timeout(target.commandTimeout)
        return builder.build()
    }

    /**
     * Suits requests whose result carries nothing the caller needs. Only success or failure of the
     * awaited broadcast reaches the subscriber.
     */
    private fun completable(target: Authorization?, action: String, send: (Int) -> Unit): Completable =
        command(target, send, action).asCompletable()

    /**
     * R must be reified because R::class.java is read at run time, and send is noinline because it
     * is passed on to command() rather than inlined. If the delivered object is not an R, cast()
     * signals a ClassCastException through the Single's error path. Where no type argument is
     * written, R is inferred from the method's declared return type, as in fetchAuthorizationInfo
     * or fetchTransferStatus.
     */
    private inline fun <reified R : Result> single(target: Authorization?, action: String, noinline send: (Int) -> Unit): Single<R> =
        command(target, send, action).asSingle().cast(R::class.java)

    /** The events of a streamed request (counts and entries) until its final result. */
    private fun events(target: Authorization?, send: (Int) -> Unit, vararg actions: String): Observable<Event> =
        command(target, send, *actions).asObservable()

    /**
     * This is read inside the send lambdas, so the app id is taken when the command executes, not
     * when the stream is built.
     */
    private fun appId() = App.getInstance().appId

    // Pairing and connection

    override fun startPairing(macAddress: String, nukiId: Int, appId: Int, authName: String, uninitializedNukiName: String, deviceType: Int): Single<Authorization> =
        single<PairingResult>(null, "io.obdavia.DELIVER_PAIRING_RESULT") { endpoint.pairKeyturner(macAddress, appId, authName, deviceType, it) }
            .map { it.setNukiId(nukiId); InvitationDeviceMapper().createFromPairing(it, macAddress, deviceType, uninitializedNukiName) }

    /**
     * There is no Authorization yet, so null is passed as the target. Unlike startPairing, the
     * device type given to the mapper comes from the pairing result, not from the caller. Both
     * pairing paths wait on the same action and differ only in the result class they cast to.
     */
    override fun pairWithSharedKey(macAddress: String, nukiId: Int, appId: Int, name: String, securePin: SessionKey, sharedKey: ByteArray, uninitializedNukiName: String): Single<Authorization> =
        single<GeminiSecurePairingResults>(null, "io.obdavia.DELIVER_PAIRING_RESULT") {
            // The lambda's it is the transaction id. In the map below, it is the pairing result,
            // which gets the caller's nukiId before the mapper reads it.
            endpoint.pairWithSharedKey(macAddress, appId, name, securePin, sharedKey, it)
        }.map { it.setNukiId(nukiId); InvitationDeviceMapper().createFromGemini(it, macAddress, it.deviceType, uninitializedNukiName) }

    /**
     * This call is answered under its own pairing-info action, and the result type is taken from
     * the return type, AuthorizationInfo.
     */
    override fun fetchAuthorizationInfo(macAddress: String, nukiId: Int, authName: String): Single<AuthorizationInfo> =
        single(null, "io.obdavia.DELIVER_PAIRING_INFO_RESULT") { endpoint.requestPairingInfo(macAddress, nukiId, authName, it) }

    /**
     * fromAction defers the endpoint call until subscription and repeats it on each subscription.
     * No transaction id is made and no broadcast is awaited, so completion only means the call
     * returned.
     */
    override fun disconnectByMac(macAddress: String): Completable = Completable.fromAction { endpoint.disconnect(macAddress) }

    /**
     * This works like disconnectByMac, keyed by nukiId. No result is awaited.
     */
    override fun releaseDevice(nukiId: Int): Completable = Completable.fromAction { endpoint.sendNukiAck(nukiId) }

    /**
     * Unlike the Completable wrappers above, this runs at once when the method is called, not at
     * subscription.
     */
    override fun disconnect(nukiId: Int) = endpoint.release(nukiId)

    /**
     * The call is immediate, and the flag is handed to the endpoint unchanged.
     */
    override fun registerTopics(reRegisterTopics: Boolean) = endpoint.reRegisterTopics(reRegisterTopics)

    /**
     * Only the MAC address and nukiId identify the lock here, so with a null target the awaited
     * result is matched without a device filter or target timeout.
     */
    override fun endConnection(mac: String, nukiId: Int): Completable =
        completable(null, "io.obdavia.DELIVER_END_BLE_CONNECTION_RESULT") { endpoint.endBleConnection(mac, nukiId, it) }

    /**
     * The combined-data fetch reports through one result action. Any intermediate data it may
     * deliver is not observed here.
     */
    override fun sync(authorization: Authorization): Completable =
        completable(authorization, "io.obdavia.DELIVER_FETCH_COMBINED_KEYTURNER_DATA_RESULT") { endpoint.fetchCombinedKeyturnerData(authorization, it) }

    /**
     * Completion is tied to the register result, and nothing from that result is returned.
     */
    override fun requestRemoteRefresh(authorization: Authorization): Completable =
        completable(authorization, "io.obdavia.DELIVER_REGISTER_KEYTURNER_RESULT") { endpoint.registerKeyturner(authorization, it) }

    /**
     * previousOperationData is passed straight to the endpoint together with the installation id.
     */
    override fun redeemInvitation(target: Authorization, installationId: String, previousOperationData: OperationData): Completable =
        completable(target, "io.obdavia.DELIVER_REDEEM_GEMINI_INVITE_RESULT") { endpoint.redeemGeminiInvite(target, installationId, previousOperationData, it) }

    /**
     * The stored operation is resent without a fresh transaction id, so no result is awaited.
     * Completion only means the call to sendOperation returned.
     */
    override fun resendOperation(failedOperationData: OperationData): Completable =
        Completable.fromAction { endpoint.sendOperation(failedOperationData) }

    // State and configuration

    override fun fetchDeviceStatus(target: Authorization, shortTimeout: Boolean): Single<DeviceStatus> =
        single<ReadKeyturnerStateResult>(target, "io.obdavia.DELIVER_KEYTURNER_STATE_RESULT") { endpoint.requestDeviceStatus(target, shortTimeout, it) }
            .map { DeviceStatus(target.nukiId).apply { state = it.lockState.toByte(); mode = it.nukiState } }

    /**
     * Two actions are awaited, but only a KeyturnerStateEvent is let through, and the first one
     * ends the Single. If the stream ends without such an event, firstOrError fails with
     * NoSuchElementException. Taking the first element disposes the upstream, which triggers the
     * executor's cancel acknowledgement.
     */
    override fun fetchKeyturnerState(target: Authorization, allowSocket: Boolean): Single<KeyturnerStateEvent> =
        command(target, { endpoint.sendKeyturnerStateRequest(target, allowSocket, it) },
            "io.obdavia.DELIVER_KEYTURNER_STATE_RESULT", "io.obdavia.EVENT_KEYTURNER_STATE_CHANGED")
            .asObservable().ofType(KeyturnerStateEvent::class.java).firstOrError()

    /**
     * The config result is returned as delivered, with no mapping.
     */
    override fun fetchConfig(target: Authorization, allowSocket: Boolean): Single<ReadConfigResult> =
        single(target, "io.obdavia.DELIVER_READ_CONFIG_RESULT") { endpoint.readConfig(target, allowSocket, it) }

    /**
     * This is the advanced-config counterpart of fetchConfig, and its result is likewise returned
     * unmapped.
     */
    override fun fetchAdvancedConfig(target: Authorization, allowSocket: Boolean): Single<RequestAdvancedConfigResult> =
        single(target, "io.obdavia.DELIVER_REQUEST_ADVANCED_CONFIG_RESULT") { endpoint.readAdvancedConfig(target, allowSocket, it) }

    /**
     * It sends the same readConfig request as fetchConfig but passes on only
     * KeyturnerConfigUpdatedEvent. The ReadConfigResult broadcast itself is dropped by ofType.
     */
    override fun observeConfigUpdates(target: Authorization, allowSocket: Boolean): Observable<KeyturnerConfigUpdatedEvent> =
        events(target, { endpoint.readConfig(target, allowSocket, it) },
            "io.obdavia.DELIVER_READ_CONFIG_RESULT", "io.obdavia.EVENT_KEYTURNER_CONFIG_UPDATED").ofType(KeyturnerConfigUpdatedEvent::class.java)

    /**
     * This sends the same request as fetchAdvancedConfig and keeps only the updated events.
     */
    override fun observeAdvancedConfigUpdates(target: Authorization, allowSocket: Boolean): Observable<KeyturnerAdvancedConfigUpdatedEvent> =
        events(target, { endpoint.readAdvancedConfig(target, allowSocket, it) },
            "io.obdavia.DELIVER_REQUEST_ADVANCED_CONFIG_RESULT", "io.obdavia.EVENT_KEYTURNER_ADVANCED_CONFIG_UPDATED")
            .ofType(KeyturnerAdvancedConfigUpdatedEvent::class.java)

    /**
     * toSingleDefault hands back the very Authorization passed in once the set result arrives.
     * Errors pass through unchanged.
     */
    override fun writeConfig(target: Authorization, securityPin: Int, allowSocket: Boolean): Single<Authorization> =
        completable(target, "io.obdavia.DELIVER_SET_CONFIG_RESULT") { endpoint.setConfig(target, securityPin, allowSocket, it) }.toSingleDefault(target)

    /**
     * This mirrors writeConfig for the advanced settings and likewise returns the same target
     * instance.
     */
    override fun writeAdvancedConfig(target: Authorization, securityPin: Int, allowSocket: Boolean): Single<Authorization> =
        completable(target, "io.obdavia.DELIVER_SET_ADVANCED_CONFIG_RESULT") { endpoint.setAdvancedConfig(target, securityPin, allowSocket, it) }.toSingleDefault(target)

    /**
     * Completion follows the restore result, and nothing from the result is kept.
     */
    override fun restoreConfiguration(target: Authorization, securityPin: Int): Completable =
        completable(target, "io.obdavia.DELIVER_KEYTURNER_RESTORE_CONFIG_RESULT") { endpoint.restoreConfig(target, securityPin, it) }

    /**
     * Only completion is reported, so whatever the key info result holds is not returned from
     * here.
     */
    override fun fetchKeyInfo(target: Authorization): Completable =
        completable(target, "io.obdavia.DELIVER_READ_KEY_INFO_RESULT") { endpoint.readKeyInfo(target, it) }

    /** Verifies the stored PIN: true when the lock accepts it, false when it answers with an error result. */
    override fun fetchPinCheck(target: Authorization, allowSocket: Boolean): Single<Maybe<Boolean>> =
        completable(target, "io.obdavia.DELIVER_VERIFY_SECURITY_PIN_RESULT") { endpoint.verifyPin(target, target.securityPin, allowSocket, it) }
            .toSingleDefault(Maybe.just(true))
            .onErrorResumeNext { if (it is ResultException) Single.just(Maybe.just(false)) else Single.error(it) }

    override fun fetchPinStored(target: Authorization, mainControllerType: Byte): Single<Boolean> =
        single<KeyturnerFirmwareStateResult>(target, "io.obdavia.DELIVER_KEYTURNER_FIRMWARE_STATE_RESULT") { endpoint.requestFirmwareState(target, false, it) }
            .map { it.mainControllerType == mainControllerType }

    /**
     * This sends the same request and waits on the same action as sendTimeUpdate, but drops the
     * result. The socket flag is fixed to false.
     */
    override fun writeTime(target: Authorization, securityPin: Int): Completable =
        completable(target, "io.obdavia.DELIVER_UPDATE_TIME_RESULT") { endpoint.updateTime(target, securityPin, false, it) }

    /**
     * This differs from writeTime only in returning the UpdateTimeResult.
     */
    override fun sendTimeUpdate(target: Authorization, securityPin: Int): Single<UpdateTimeResult> =
        single(target, "io.obdavia.DELIVER_UPDATE_TIME_RESULT") { endpoint.updateTime(target, securityPin, false, it) }

    /**
     * The Completable ends when the calibrate result arrives, and nothing else from the lock is
     * observed.
     */
    override fun startCalibration(target: Authorization, securityPin: Int): Completable =
        completable(target, "io.obdavia.DELIVER_CALIBRATE_RESULT") { endpoint.calibrate(target, securityPin, it) }

    /**
     * allowSocket is passed through, unlike writeTime, which fixes it to false.
     */
    override fun restart(target: Authorization, securityPin: Int, allowSocket: Boolean): Completable =
        completable(target, "io.obdavia.DELIVER_REBOOT_RESULT") { endpoint.reboot(target, securityPin, allowSocket, it) }

    /**
     * The result is cast to SetHomekitStatusResult before being replaced by target, so a delivered
     * object of another type still errors.
     */
    override fun writeHomekitStatus(target: Authorization, securityPin: Int): Single<Authorization> =
        single<SetHomekitStatusResult>(target, "io.obdavia.DELIVER_SET_HOMEKIT_STATUS_RESULT") { endpoint.setHomekitStatus(target, securityPin, it) }
            .map { target }

    override fun writeDebugSettings(target: Authorization, activityLogDebug: Boolean, securityPin: Int): Completable =
        completable(target, "io.obdavia.DELIVER_SET_DEBUG_SETTINGS_RESULT") { endpoint.setDebugSettings(target, activityLogDebug, securityPin, false, it) }

    /**
     * The statistics result is returned as delivered.
     */
    override fun fetchGeneralStatistics(target: Authorization, securityPin: Int): Single<RequestGeneralStatisticsResult> =
        single(target, "io.obdavia.DELIVER_KEYTURNER_GENERIC_STATISTIC_RESULT") { endpoint.requestGeneralStatistics(target, securityPin, it) }

    /**
     * The raw Event stream is returned, so the subscriber sees daily statistics events as well as
     * the final result and must sort them by type.
     */
    override fun fetchDailyStatistics(target: Authorization, securityPin: Int): Observable<Event> =
        events(target, { endpoint.requestDailyStatistics(target, securityPin, it) },
            "io.obdavia.DELIVER_KEYTURNER_DAILY_STATISTIC_RESULT", "io.obdavia.EVENT_DAILY_STATISTICS_RECEIVED")

    /**
     * Only AccessoryInfoEvent passes, so the final result broadcast is filtered out and ends
     * nothing by itself.
     */
    override fun fetchAccessoryInfo(target: Authorization, accessoryType: Byte, securityPin: Int, allowSocket: Boolean): Observable<AccessoryInfoEvent> =
        events(target, { endpoint.requestAccessoryInfo(target, accessoryType, securityPin, allowSocket, it) },
            "io.obdavia.DELIVER_KEYTURNER_ACCESSORY_INFO_RESULT", "io.obdavia.EVENT_ACCESSORY_INFO_RECEIVED").ofType(AccessoryInfoEvent::class.java)

    // Lock actions

    override fun sendLockAction(authorization: Authorization, lockAction: Byte, allowSocket: Boolean, autoUnlock: Boolean, force: Boolean, nfc: Boolean): Completable =
        completable(authorization, "io.obdavia.DELIVER_LOCK_ACTION_RESULT") {
            // Here the transaction id sits before force and nfc, not at the end as in most
            // endpoint calls. appId() is read when the command runs.
            endpoint.lockAction(authorization, appId(), lockAction, allowSocket, autoUnlock, it, force, nfc)
        }

    /**
     * This uses the endpoint's sendLockAction, not lockAction as sendLockAction above does, and it
     * carries no nfc flag. All three actions reach the subscriber as raw events, so state changes
     * and status updates arrive interleaved with the result.
     */
    override fun observeLockActionEvents(authorization: Authorization, lockAction: Byte, allowSocket: Boolean, autoUnlock: Boolean, force: Boolean): Observable<Event> =
        events(authorization, { endpoint.sendLockAction(authorization, appId(), lockAction, allowSocket, autoUnlock, it, force) },
            "io.obdavia.DELIVER_LOCK_ACTION_RESULT", "io.obdavia.EVENT_KEYTURNER_STATE_CHANGED", "io.obdavia.EVENT_LOCK_ACTION_STATUS")

    // Security PIN

    override fun verifyPin(authorization: Authorization, securityPin: Int, allowSocket: Boolean): Completable =
        completable(authorization, "io.obdavia.DELIVER_VERIFY_SECURITY_PIN_RESULT") { endpoint.verifyPin(authorization, securityPin, allowSocket, it) }

    /**
     * No Authorization is available, only its id, so null is passed as the target and no nukiId
     * filter or target timeout is set.
     */
    override fun verifyPinForAuthorizationId(authorizationId: Int, securityPin: SessionKey, allowSocket: Boolean): Completable =
        completable(null, "io.obdavia.DELIVER_VERIFY_SECURITY_PIN_RESULT") { endpoint.verifySecurityPin(authorizationId, securityPin, allowSocket, it) }

    /**
     * The current PIN is an Int and the new one a SessionKey, both passed to the endpoint
     * unchanged.
     */
    override fun changeSecurityPin(target: Authorization, currentSecurityPin: Int, newSecurityPin: SessionKey): Completable =
        completable(target, "io.obdavia.DELIVER_SET_SECURITY_PIN_RESULT") { endpoint.setSecurityPin(target, currentSecurityPin, newSecurityPin, true, it) }

    // Authorizations (users)

    override fun writeNewAuthorization(target: Authorization, newAuth: DeviceAuthEntry, securityPin: Int, allowSocket: Boolean, forceRemote: Boolean): Single<AddAuthorizationResult> =
        single(target, "io.obdavia.DELIVER_ADD_AUTHORIZATION_RESULT") { endpoint.addAuthorization(target, newAuth, securityPin, it, allowSocket, forceRemote) }

    /**
     * This waits on the update action, not the add action, and the last flag is fixed to false.
     */
    override fun writeAuthorizationEntry(target: Authorization, entry: DeviceAuthEntry, securityPin: Int, allowSocket: Boolean): Completable =
        completable(target, "io.obdavia.DELIVER_UPDATE_AUTHORIZATION_RESULT") { endpoint.updateAuthorization(target, entry, securityPin, it, allowSocket, false) }

    /**
     * isOwnAuth goes to the endpoint together with a fixed false as the final flag.
     */
    override fun deleteAuthorization(target: Authorization, authId: Int, securityPin: Int, allowSocket: Boolean, isOwnAuth: Boolean): Completable =
        completable(target, "io.obdavia.DELIVER_REMOVE_AUTHORIZATION_RESULT") {
            // The transaction id comes fourth here, before allowSocket and the two flags.
            endpoint.removeAuthorization(target, authId, securityPin, it, allowSocket, isOwnAuth, false)
        }

    /**
     * The request carries authId and forceRemote, and the check result is returned unmapped.
     */
    override fun checkAuthorizationEntry(target: Authorization, securityPin: Int, authId: Int, forceRemote: Boolean): Single<CheckAuthorizationEntryResult> =
        single(target, "io.obdavia.DELIVER_CHECK_AUTHORIZATION_ENTRIES_RESULT") {
            // The argument order differs from the method's own, with authId before securityPin and
            // the transaction id last.
            endpoint.checkAuthorizationEntries(target, authId, securityPin, false, forceRemote, it)
        }

    /** The lock's battery report: the report events until its result. */
    override fun fetchAuthorizationEntries(target: Authorization): Observable<Event> =
        events(target, { endpoint.requestBatteryReport(target, false, it) }, "io.obdavia.DELIVER_BATTERY_REPORT_RESULT", "io.obdavia.EVENT_BATTERY_REPORT")

    /**
     * start and count are narrowed with toShort(), which keeps only the low 16 bits. For example,
     * 40000 becomes -25536, so values above 32767 change meaning.
     */
    override fun fetchAuthorizationEntryPage(target: Authorization, start: Int, count: Int, securityPin: Int, allowSocket: Boolean): Observable<Event> =
        events(target, { endpoint.requestAuthorizationEntries(target, start.toShort(), count.toShort(), securityPin, it, allowSocket) },
            "io.obdavia.DELIVER_REQUEST_AUTHORIZATION_ENTRIES_RESULT", "io.obdavia.EVENT_AUTHORIZATION_COUNT", "io.obdavia.EVENT_AUTHORIZATION_ENTRY_RECEIVED")

    /**
     * Unlike fetchAuthorizationEntryPage, start and count go through as Int, but the same three
     * actions are awaited.
     */
    override fun fetchAuthorizationEntriesByType(target: Authorization, start: Int, count: Int, type: Byte, securityPin: Int, allowSocket: Boolean): Observable<Event> =
        events(target, { endpoint.requestAuthorizationEntriesByType(target, start, count, type, securityPin, allowSocket, it) },
            "io.obdavia.DELIVER_REQUEST_AUTHORIZATION_ENTRIES_RESULT", "io.obdavia.EVENT_AUTHORIZATION_COUNT", "io.obdavia.EVENT_AUTHORIZATION_ENTRY_RECEIVED")

    // Activity log

    override fun setLoggingEnabled(target: Authorization, securityPin: Int, enabled: Boolean, allowSocket: Boolean): Single<LogEntry> =
        single<RequestEnableLoggingResult>(target, "io.obdavia.DELIVER_REQUEST_ENABLE_LOGGING_RESULT") {
            // If newestEntry were null, RxJava's map would turn that into a NullPointerException
            // error. toggleLogging handles the same case with an empty Maybe.
            endpoint.requestEnableLogging(target, enabled, securityPin, it, allowSocket)
        }.map { it.newestEntry }

    override fun toggleLogging(target: Authorization, securityPin: Int, enabled: Boolean, allowSocket: Boolean): Maybe<LogEntry> =
        single<RequestEnableDoorSensorLoggingResult>(target, "io.obdavia.DELIVER_REQUEST_ENABLE_DOOR_SENSOR_LOGGING_RESULT") {
            // flatMapMaybe turns a missing newestEntry into an empty Maybe, so subscribers get
            // completion without a value instead of an error.
            endpoint.requestEnableDoorSensorLogging(target, enabled, securityPin, it, allowSocket)
        }.flatMapMaybe { result -> result.newestEntry?.let { Maybe.just(it) } ?: Maybe.empty() }

    /**
     * Only count is narrowed to Short; start stays an Int.
     */
    override fun fetchActivityLog(authorization: Authorization, start: Int, count: Int, securityPin: Int, allowSocket: Boolean): Observable<Event> =
        events(authorization, { endpoint.requestLogEntries(authorization, start, count.toShort(), securityPin, it, allowSocket) },
            "io.obdavia.DELIVER_REQUEST_LOG_ENTRIES_RESULT", "io.obdavia.EVENT_LOG_STATE_COUNT", "io.obdavia.EVENT_LOG_ENTRY_RECEIVED")

    /**
     * count already arrives as a Short, and all its arguments are handed on unchanged.
     */
    override fun fetchInternalLog(authorization: Authorization, startIndex: Int, count: Short, sortOrder: Byte, totalCount: Boolean, securityPin: Int, allowSocket: Boolean): Observable<Event> =
        events(authorization, { endpoint.requestInternalLogEntries(authorization, startIndex, count, sortOrder, totalCount, securityPin, allowSocket, it) },
            "io.obdavia.DELIVER_KEYTURNER_REQUEST_INTERNAL_LOG_ENTRIES", "io.obdavia.EVENT_INTERNAL_LOG_ENTRY_COUNT", "io.obdavia.EVENT_INTERNAL_LOG_ENTRY_RECEIVED")

    // Time control

    override fun writeTimeControlEntry(target: Authorization, entry: TimeControlEntry, securityPin: Int): Single<AddTimeControlEntryResult> =
        single(target, "io.obdavia.DELIVER_ADD_TIME_CONTROL_ENTRY_RESULT") { endpoint.addTimeControlEntry(target, entry, securityPin, it, false) }

    /**
     * Only completion is reported for the update, with the last flag fixed to false.
     */
    override fun writeTimeControlUpdate(target: Authorization, entry: TimeControlEntry, securityPin: Int): Completable =
        completable(target, "io.obdavia.DELIVER_UPDATE_TIME_CONTROL_ENTRY_RESULT") { endpoint.updateTimeControlEntry(target, entry, securityPin, it, false) }

    /**
     * Count and entry events arrive mixed with the final result in one Event stream.
     */
    override fun fetchTimeControlEntries(target: Authorization, securityPin: Int): Observable<Event> =
        events(target, { endpoint.requestTimeControlEntries(target, securityPin, it, false) },
            "io.obdavia.DELIVER_REQUEST_TIME_CONTROL_ENTRIES_RESULT", "io.obdavia.EVENT_TIME_CONTROL_COUNT_RECEIVED", "io.obdavia.EVENT_TIME_CONTROL_ENTRY_RECEIVED")

    // Keypad, codes and fingerprints

    override fun readKeypad2Settings(authorization: Authorization, keypadAuthorization: DeviceInfo3, allowSocket: Boolean): Single<DeviceInfo3> =
        single<SmartLockRequestKeypad2ConfigResult>(authorization, "io.obdavia.DELIVER_SMARTLOCK_GET_KEYPAD_2_CONFIG_RESULT") {
            // The lock's answer is read into the DeviceInfo3 below, not returned as its own
            // object.
            endpoint.requestKeypad2Config(authorization, it, allowSocket)
        }.map {
            // The passed DeviceInfo3 is changed in place rather than copied, and these four fields
            // take the result's values as they are.
            keypadAuthorization.configSecond = it.mode
            keypadAuthorization.configThird = it.buttonSound
            keypadAuthorization.configFourth = it.autoLockDelay
            keypadAuthorization.configFifth = it.singleLockMode
            // under the names the keypad 2 config write (setKeypad2Config) sends back: LED, battery, button, lock action
            keypadAuthorization.ledBrightness = it.buttonSound.toInt()
            keypadAuthorization.batteryType = it.autoLockDelay.toInt()
            keypadAuthorization.backButtonLock = it.singleLockMode.toInt()
            keypadAuthorization.lockAction = it.sensitivity.toInt()
            // and the two the write sends after them, where the lock reports them: the NFC mode and the feature switch
            it.lockTimeout?.let { mode -> keypadAuthorization.nfcMode = mode.toInt() }
            it.unlockTimeout?.let { feature -> keypadAuthorization.featureEnabled = feature.toInt() }
            // The Authorization now refers to the same instance the caller holds, so later edits
            // to either are seen through both.
            authorization.keypad2Settings = keypadAuthorization
            // The same instance is returned, not a new one.
            keypadAuthorization
        }

    override fun writeKeypad2Config(authorization: Authorization, keypadAuthorization: DeviceInfo3, securityPin: Int, allowSocket: Boolean): Completable =
        completable(authorization, "io.obdavia.DELIVER_SMARTLOCK_SET_KEYPAD_2_CONFIG_RESULT") {
            // The DeviceInfo3 is sent as it stands, so readKeypad2Settings must have filled its
            // fields if they are meant to be kept.
            endpoint.setKeypad2Config(authorization, keypadAuthorization, securityPin, it, allowSocket)
        }

    /**
     * Only the code id comes from the lock's result. Code, name, enabled state and fingerprints
     * are copied from the request, and the fifth argument is null.
     */
    override fun writeNewKeypadCode(target: Authorization, securityPin: Int, newAuth: KeypadAuthEntry, allowSocket: Boolean): Single<KeypadCode> =
        single<AddKeypadCodeResult>(target, "io.obdavia.DELIVER_ADD_KEYPAD_CODE_RESULT") { endpoint.addKeypadCode(target, newAuth, securityPin, it, allowSocket) }
            .map { KeypadCode(it.codeId, newAuth.code, newAuth.name, newAuth.isEnabled, null, newAuth.fingerprints) }

    /**
     * The update is reported only as completion, with the entry passed through unchanged.
     */
    override fun writeKeypadCode(authorization: Authorization, entry: KeypadAuthEntry, securityPin: Int, allowSocket: Boolean): Completable =
        completable(authorization, "io.obdavia.DELIVER_UPDATE_KEYPAD_CODE_RESULT") { endpoint.updateKeypadCode(authorization, entry, securityPin, it, allowSocket) }

    /**
     * authEntryId identifies the code to remove, and nothing comes back but completion.
     */
    override fun deleteKeypadCode(authorization: Authorization, authEntryId: Int, securityPin: Int, allowSocket: Boolean): Completable =
        completable(authorization, "io.obdavia.DELIVER_REMOVE_KEYPAD_CODE_RESULT") { endpoint.removeKeypadCode(authorization, authEntryId, securityPin, it, allowSocket) }

    /**
     * As with the authorization pages, start and count are narrowed with toShort().
     */
    override fun fetchKeypadCodes(authorization: Authorization, start: Int, count: Int, securityPin: Int, allowSocket: Boolean): Observable<Event> =
        events(authorization, { endpoint.requestKeypadCodes(authorization, start.toShort(), count.toShort(), securityPin, it, allowSocket) },
            "io.obdavia.DELIVER_REQUEST_KEYPAD_CODES_RESULT", "io.obdavia.EVENT_KEYPAD_CODE_COUNT", "io.obdavia.EVENT_KEYPAD_CODE_RECEIVED")

    /**
     * This removes every code in one request instead of one removal per code.
     */
    override fun clearKeypadCodes(authorization: Authorization, securityPin: Int, allowSocket: Boolean): Completable =
        completable(authorization, "io.obdavia.DELIVER_SMARTLOCK_DELETE_ALL_KEYPAD_CODES_RESULT") { endpoint.deleteAllKeypadCodes(authorization, securityPin, it, allowSocket) }

    /**
     * The check result is returned unmapped for the caller to inspect.
     */
    override fun verifyKeypadCode(authorization: Authorization, keypadCode: Int, securityPin: Int, allowSocket: Boolean): Single<SmartLockCheckKeypadCodeResult> =
        single(authorization, "io.obdavia.DELIVER_SMARTLOCK_CHECK_KEYPAD_CODE_RESULT") { endpoint.checkKeypadCode(authorization, keypadCode, securityPin, it, allowSocket) }

    /**
     * fingerprintId and name may be null and go through unchanged, with the last flag fixed to
     * false.
     */
    override fun writeFingerprint(auth: Authorization, keypadCodeId: Short, fingerprintId: ByteArray?, name: String?, securityPin: Int): Completable =
        completable(auth, "io.obdavia.DELIVER_SMARTLOCK_ADD_FINGERPRINT_ID_RESULT") { endpoint.addFingerprint(auth, keypadCodeId, fingerprintId, name, securityPin, it, false) }

    /**
     * The fingerprint is named by its id bytes, and only completion is reported.
     */
    override fun writeFingerprintName(authorization: Authorization, fingerprintId: ByteArray, name: String, securityPin: Int, allowSocket: Boolean): Completable =
        completable(authorization, "io.obdavia.DELIVER_SMARTLOCK_UPDATE_FINGERPRINT_RESULT") { endpoint.updateFingerprint(authorization, fingerprintId, name, securityPin, it, allowSocket) }

    /**
     * The fingerprint is removed by its id bytes, and only completion is reported.
     */
    override fun deleteFingerprint(authorization: Authorization, fingerprintId: ByteArray, securityPin: Int, allowSocket: Boolean): Completable =
        completable(authorization, "io.obdavia.DELIVER_SMARTLOCK_REMOVE_FINGERPRINT_ID_RESULT") { endpoint.removeFingerprint(authorization, fingerprintId, securityPin, it, allowSocket) }

    /**
     * Only two actions are awaited, the result and the per-entry event, so unlike the code lists
     * there is no count event.
     */
    override fun fetchFingerprintEntries(authorization: Authorization, securityPin: Int, allowSocket: Boolean): Observable<Event> =
        events(authorization, { endpoint.requestFingerprintEntries(authorization, securityPin, it, allowSocket) },
            "io.obdavia.INTENT_DELIVER_SMARTLOCK_REQUEST_FINGERPRINT_ENTRIES_RESULT", "io.obdavia.INTENT_EVENT_FINGERPRINT_ENTRY")

    // Door sensor

    override fun writeDoorSensorConfig(target: Authorization, securityPin: Int, allowSocket: Boolean): Completable =
        completable(target, "io.obdavia.DELIVER_SET_DOOR_SENSOR_CONFIG_RESULT") { endpoint.setDoorSensorConfig(target, securityPin, allowSocket, it) }

    /**
     * As with writeConfig, the same target is handed back once the read result arrives.
     */
    override fun fetchDoorSensorConfig(target: Authorization, allowSocket: Boolean): Single<Authorization> =
        completable(target, "io.obdavia.DELIVER_READ_DOOR_SENSOR_CONFIG_RESULT") { endpoint.readDoorSensorConfig(target, allowSocket, it) }.toSingleDefault(target)

    /**
     * step and start are sent together as one calibration state change.
     */
    override fun writeCalibrationStep(target: Authorization, step: Int, start: Boolean, securityPin: Int): Completable =
        completable(target, "io.obdavia.DELIVER_SET_DOOR_SENSOR_CALIBRATION_STATE_RESULT") {
            // No securityPin-free path exists here, as the PIN is always part of this call.
            endpoint.setDoorSensorCalibrationState(target, step, start, securityPin, it)
        }

    /**
     * There is no Authorization, so there is no device filter or target timeout. The answer uses
     * the keyturner check action and is mapped by the same firmwareInfo as the lock's own checks.
     */
    override fun fetchDoorSensorFirmware(doorSensorId: Int, firmwareVersion: ShortArray): Single<FirmwareInfo> =
        single<KeyturnerFirmwareCheckResult>(null, "io.obdavia.DELIVER_KEYTURNER_FIRMWARE_UPDATE_CHECK_RESULT") {
            endpoint.checkDoorSensorFirmwareUpdate(doorSensorId, firmwareVersion, it)
        }.map(::firmwareInfo)

    // Firmware

    override fun fetchFirmwareInfo(target: Authorization): Single<FirmwareInfo> =
        single<KeyturnerFirmwareCheckResult>(target, "io.obdavia.DELIVER_KEYTURNER_FIRMWARE_UPDATE_CHECK_RESULT") {
            // The lock's firmware check feeds the same mapping as the MQTT and door sensor checks.
            endpoint.checkKeyturnerFirmwareUpdate(target, it)
        }.map(::firmwareInfo)

    /**
     * This shares the result action with fetchFirmwareInfo and differs only in the endpoint call.
     */
    override fun fetchMqttFirmwareInfo(target: Authorization): Single<FirmwareInfo> =
        single<KeyturnerFirmwareCheckResult>(target, "io.obdavia.DELIVER_KEYTURNER_FIRMWARE_UPDATE_CHECK_RESULT") {
            // The MQTT check's result carries the mqttDownloadUrl that firmwareInfo copies into
            // the Firmware.
            endpoint.checkMqttFirmwareUpdate(target, it)
        }.map(::firmwareInfo)

    /**
     * A Firmware is built even when updateAvailable is false, so callers must test the flag before
     * using it.
     */
    private fun firmwareInfo(check: KeyturnerFirmwareCheckResult): FirmwareInfo {
        // The check's size becomes packetCount, while firmwareSizeBytes is kept separately as
        // firmwareByteSize.
        val firmware = Firmware(
            id = check.id, versionName = check.latestVersion, checksum = check.checksum, packetCount = check.size,
            changelog = check.changeLog, firmwareByteSize = check.firmwareSizeBytes, beta = check.beta,
            releaseNotes = check.releaseNotes, mqttFirmwareURL = check.mqttDownloadUrl,
        )
        // The availability flag and the described firmware travel together in FirmwareInfo.
        return FirmwareInfo(check.updateAvailable, firmware)
    }

    /**
     * The passed Firmware is changed in place, with firmwareData set from the download, and the
     * same instance is emitted.
     */
    override fun fetchFirmware(target: Authorization, firmware: Firmware): Single<Firmware> =
        single<KeyturnerFirmwareDownloadResult>(target, "io.obdavia.DELIVER_KEYTURNER_FIRMWARE_DOWNLOAD_RESULT") { endpoint.downloadFirmware(target, firmware, it) }
            .map { firmware.apply { firmwareData = it.firmware } }

    /**
     * Most fields come from the firmware state result and are copied into a new FirmwareStatus.
     */
    override fun fetchFirmwareState(target: Authorization, allowSocket: Boolean): Single<FirmwareStatus> =
        single<KeyturnerFirmwareStateResult>(target, "io.obdavia.DELIVER_KEYTURNER_FIRMWARE_STATE_RESULT") { endpoint.requestFirmwareState(target, allowSocket, it) }
            .map {
                FirmwareStatus().apply {
                    setCurrentVersion(it.currentVersion)
                    setPartialVersion(it.partialVersion)
                    setReceivedOffset(it.receivedOffset)
                    // The device type is taken from the target Authorization, not from the result.
                    setDeviceType(target.deviceType)
                    setMtuSize(it.mtuSize)
                    setPacketSize(it.packetSize)
                    setLastUpdate(it.lastUpdate)
                    // Any non-null autoUpdatePending counts as pending, whatever its value.
                    setAutoUpdatePending(it.autoUpdatePending != null)
                    setMainControllerType(it.mainControllerType)
                }
            }

    /**
     * Only progress events pass ofType, so the final transfer result never appears as a value.
     * Subscribers see just the progress numbers.
     */
    override fun sendFirmware(target: Authorization, firmware: Firmware, securityPin: Int): Observable<Int> =
        events(target, { endpoint.transferFirmware(target, firmware, securityPin, it) },
            "io.obdavia.DELIVER_KEYTURNER_FIRMWARE_TRANSFER_RESULT", "io.obdavia.EVENT_FIRMWARE_TRANSFER_PROGRESS")
            .ofType(FirmwareTransferProgressEvent::class.java).map { it.progress }

    /**
     * The verification result decides success or failure, and nothing else is returned.
     */
    override fun verifyFirmwareImage(target: Authorization, firmware: Firmware, securityPin: Int): Completable =
        completable(target, "io.obdavia.DELIVER_KEYTURNER_FIRMWARE_VERIFICATION_RESULT") { endpoint.verifyFirmware(target, firmware, securityPin, it) }

    /**
     * Only the firmware's checksum is sent, and immediate goes through unchanged.
     */
    override fun startFirmwareUpdate(target: Authorization, firmware: Firmware, immediate: Boolean, securityPin: Int): Completable =
        completable(target, "io.obdavia.DELIVER_KEYTURNER_FIRMWARE_UPDATE_RESULT") { endpoint.updateFirmware(target, firmware.checksum, immediate, securityPin, it) }

    /**
     * The result type is inferred as MultiPurposeTransferStatus from the declared return type.
     */
    override fun fetchTransferStatus(target: Authorization, allowSocket: Boolean): Single<MultiPurposeTransferStatus> =
        single(target, "io.obdavia.INTENT_DELIVER_SMARTLOCK_MULTIPURPOSE_TRANSFER_STATUS") { endpoint.readMultiPurposeTransferStatus(target, allowSocket, it) }

    override fun sendTransferData(target: Authorization, transferData: ByteArray, offset: Int, mtuSize: Short, securityPin: Int): Single<SmartLockMultiPurposeTransferResult> =
        single(target, "io.obdavia.DELIVER_SMARTLOCK_MULTI_PURPOSE_TRANSFER_RESULT") {
            // The transfer sends transferData from offset with the given mtuSize. The result is
            // returned for the caller to decide on the next chunk.
            endpoint.multiPurposeTransfer(target, transferData, offset, mtuSize, securityPin, it)
        }

    override fun verifyTransferInstall(target: Authorization, checksum: ByteArray, securityPin: Int): Single<SmartLockMultiPurposeTransferVerifyInstallResult> =
        single(target, "io.obdavia.DELIVER_SMARTLOCK_MULTI_PURPOSE_TRANSFER_VERIFY_INSTALL_RESULT") {
            // The checksum is sent to have the lock verify and install the transferred data.
            endpoint.verifyMultiPurposeTransferInstall(target, checksum, securityPin, it)
        }

    // Wi-Fi, MQTT, Matter, remote access

    override fun startWifiScan(target: Authorization, scanDurationSeconds: Byte, securityPin: Int): Observable<SmartLockScanWifiEvent> =
        events(target, { endpoint.scanWifi(target, scanDurationSeconds, securityPin, it) },
            "io.obdavia.DELIVER_SMARTLOCK_SCAN_WIFI_RESULT", "io.obdavia.EVENT_SMARTLOCK_WIFI_SCAN_RESULT").ofType(SmartLockScanWifiEvent::class.java)

    /**
     * The passphrase goes to the endpoint as a plain String.
     */
    override fun connectToWifi(target: Authorization, ssid: String, type: Byte, passphrase: String, securityPin: Int): Completable =
        completable(target, "io.obdavia.DELIVER_SMARTLOCK_CONNECT_WIFI_RESULT") { endpoint.connectWifi(target, ssid, type, passphrase, securityPin, it) }

    /**
     * The Wi-Fi config result is returned as delivered.
     */
    override fun fetchWifiConfig(target: Authorization, securityPin: Int): Single<SmartLockReadWifiConfigResult> =
        single(target, "io.obdavia.DELIVER_SMARTLOCK_READ_WIFI_CONFIG_RESULT") { endpoint.readWifiConfig(target, securityPin, it) }

    /**
     * This uses its own migration action, so it cannot be answered by the plain config read.
     */
    override fun fetchWifiConfigForMigration(target: Authorization, securityPin: Int): Single<SmartLockReadWifiConfigForMigrationResult> =
        single(target, "io.obdavia.DELIVER_SMARTLOCK_READ_WIFI_CONFIG_FOR_MIGRATION_RESULT") { endpoint.readWifiConfigForMigration(target, securityPin, it) }

    /**
     * The connection status result is returned unmapped.
     */
    override fun fetchConnectionStatus(target: Authorization): Single<SmartLockRequestConnectionStatusResult> =
        single(target, "io.obdavia.DELIVER_SMARTLOCK_REQUEST_CONNECTION_STATUS_RESULT") { endpoint.requestConnectionStatus(target, it) }

    /**
     * This waits on the same set-config action as writeWifiSettings but calls setWifiConfig with
     * one expert-settings value.
     */
    override fun writeWifiExpertSettings(target: Authorization, enabled: Boolean, wifiExpertSettings: Short, securityPin: Int): Completable =
        completable(target, "io.obdavia.DELIVER_SMARTLOCK_SET_WIFI_CONFIG_RESULT") { endpoint.setWifiConfig(target, enabled, wifiExpertSettings, securityPin, it) }

    /**
     * Every setting is nullable so the caller can leave it out.
     */
    override fun writeWifiSettings(
        target: Authorization, enabled: Boolean?, expertSettingsMode: OperatingMode?, broadcastFilterSetting: DeliveryState?,
        dtimSkipSetting: DtimSkipSetting?, sseSkipSetting: SseSkipSetting?, powerSafeSetting: PowerSafeSetting?,
        activePingSetting: EnabledState?, securityPin: Int,
    ): Completable =
        completable(target, "io.obdavia.DELIVER_SMARTLOCK_SET_WIFI_CONFIG_RESULT") {
            // enabled == true maps null to false. Each other null setting is passed on as null
            // through ?.value rather than being replaced.
            endpoint.setWifiExpertSettings(target, enabled == true, expertSettingsMode?.value, broadcastFilterSetting?.value, dtimSkipSetting?.value,
                sseSkipSetting?.value, powerSafeSetting?.value, activePingSetting?.value, securityPin, it)
        }

    /**
     * Only the enabled flag, host and secure flag are carried into MqttConfig. Anything else in
     * the result is dropped.
     */
    override fun fetchMqttConfig(target: Authorization, securityPin: Int, allowSocket: Boolean): Single<MqttConfig> =
        single<SmartLockMqttGetConfigResult>(target, "io.obdavia.INTENT_DELIVER_MQTT_CONFIG_RESULT") { endpoint.readMqttConfig(target, securityPin, allowSocket, it) }
            .map { MqttConfig(enabled = it.isEnabled, hostName = it.host, secureConnection = it.isSecure) }

    /**
     * This uses the same three-field mapping as fetchMqttConfig, from the migration result.
     */
    override fun fetchMqttConfigForMigration(target: Authorization, securityPin: Int, allowSocket: Boolean): Single<MqttConfig> =
        single<SmartLockMqttRequestConfigForMigrationResult>(target, "io.obdavia.INTENT_DELIVER_MQTT_CONFIG_FOR_MIGRATION_RESULT") {
            // This result comes from the migration read, under its own action.
            endpoint.readMqttConfigForMigration(target, securityPin, allowSocket, it)
        }.map { MqttConfig(enabled = it.isEnabled, hostName = it.host, secureConnection = it.isSecure) }

    /**
     * The MqttConfig is passed to the endpoint as it stands.
     */
    override fun writeMqttConfig(target: Authorization, config: MqttConfig, securityPin: Int, allowSocket: Boolean): Completable =
        completable(target, "io.obdavia.INTENT_DELIVER_SET_MQTT_CONFIG_RESULT") { endpoint.writeMqttConfig(target, config, securityPin, allowSocket, it) }

    /**
     * The certificate and its CA certificate are paired into one MatterCertificate.
     */
    override fun fetchMatterCertificate(target: Authorization, mainControllerType: Byte): Single<MatterCertificate> =
        single<MatterCertificateDownloadResult>(target, "io.obdavia.DELIVER_MATTER_CERTIFICATE_DOWNLOAD_RESULT") {
            // mainControllerType is passed to the endpoint unchanged.
            endpoint.downloadMatterCertificate(target, mainControllerType, it)
        }.map { MatterCertificate(it.certificate, it.caCertificate) }

    /**
     * Count and pairing events arrive mixed with the final result in one Event stream.
     */
    override fun fetchMatterPairings(target: Authorization, requestTotalCount: Boolean, securityPin: Int, allowSocket: Boolean): Observable<Event> =
        events(target, { endpoint.requestMatterPairings(target, requestTotalCount, securityPin, allowSocket, it) },
            "io.obdavia.INTENT_DELIVER_REQUEST_MATTER_PAIRINGS_RESULT", "io.obdavia.INTENT_EVENT_MATTER_PAIRINGS_COUNT", "io.obdavia.INTENT_EVENT_MATTER_PAIRING")

    /**
     * The commissioning timeout is fixed to 0 here, while startCommissioning passes a real one.
     */
    override fun writeMatterState(target: Authorization, enabled: Boolean, commissioning: Boolean, enableRemoteAccess: Byte, securityPin: Int, allowSocket: Boolean): Completable =
        completable(target, "io.obdavia.INTENT_DELIVER_SET_MATTER_STATE_RESULT") {
            // This shares setMatterState with startCommissioning, but each waits on its own result
            // action.
            endpoint.setMatterState(target, enabled, commissioning, enableRemoteAccess, 0.toShort(), securityPin, allowSocket, it)
        }

    /**
     * This switches Matter and commissioning on with enableRemoteAccess 0 and the caller's
     * timeout.
     */
    override fun startCommissioning(target: Authorization, timeout: Short, securityPin: Int, allowSocket: Boolean): Completable =
        completable(target, "io.obdavia.INTENT_DELIVER_ENABLE_COMMISSIONING_RESULT") {
            // The two true values are the enabled and commissioning flags, in the same order as in
            // writeMatterState.
            endpoint.setMatterState(target, true, true, 0.toByte(), timeout, securityPin, allowSocket, it)
        }

    /**
     * The parameters are reordered for the endpoint, which takes the signature before the
     * activation code.
     */
    override fun activateRemoteAccess(target: Authorization, activationCode: String, nukiSignature: ByteArray): Completable =
        completable(target, "io.obdavia.DELIVER_REDEEM_REMOTE_ACCESS_ACTIVATION_CODE_RESULT") {
            // The signature goes before the activation code, the reverse of this method's
            // parameter order.
            endpoint.redeemRemoteAccessActivationCode(target, nukiSignature, activationCode, it)
        }

    /**
     * The debug settings result is returned as delivered.
     */
    override fun fetchDebugSettings(target: Authorization, allowSocket: Boolean): Single<ReadDebugSettingsResult> =
        single(target, "io.obdavia.DELIVER_REQUEST_DEBUG_SETTINGS_RESULT") { endpoint.readDebugSettings(target, allowSocket, it) }

    /**
     * The first event from either action completes the Completable, whether it is the report event
     * or the result. firstOrError then disposes the stream, and its value is discarded by
     * ignoreElement.
     */
    override fun requestBatteryReport(target: Authorization, allowSocket: Boolean): Completable =
        events(target, { endpoint.requestBatteryReport(target, allowSocket, it) }, "io.obdavia.DELIVER_BATTERY_REPORT_RESULT", "io.obdavia.EVENT_BATTERY_REPORT")
            .firstOrError()
            .ignoreElement()

    /**
     * The installed result confirms the Matter certificate for the given controller type.
     */
    override fun confirmMatterCertificate(target: Authorization, mainControllerType: Byte): Completable =
        completable(target, "io.obdavia.DELIVER_MATTER_CERTIFICATE_INSTALLED_RESULT") { endpoint.confirmMatterCertificate(target, mainControllerType, it) }
}
