/*
 * Declares the smart lock's commands with Rx return types: a Single gives one answer, a
 * Completable only success or failure, a Maybe an answer that may be absent, and an Observable a
 * stream of items. Most commands name their lock by an Authorization, and many take an Int
 * securityPin, while a few take a PIN as a SessionKey instead. Parameters typed Byte or Short are
 * signed, so a larger number converted into them wraps around.
 */
package io.obdavia

import io.obdavia.core.communication.result.keyturner.ReadDebugSettingsResult
import io.obdavia.core.communication.event.Event
import io.obdavia.core.communication.event.keyturner.AccessoryInfoEvent
import io.obdavia.core.communication.event.keyturner.KeyturnerAdvancedConfigUpdatedEvent
import io.obdavia.core.communication.event.keyturner.KeyturnerConfigUpdatedEvent
import io.obdavia.core.communication.event.keyturner.KeyturnerStateEvent
import io.obdavia.core.communication.operation.keyturner.authorization_info.AuthorizationInfo
import io.obdavia.core.communication.operation.keyturner.dac.transfer.SmartLockMultiPurposeTransferResult
import io.obdavia.core.communication.operation.keyturner.dac.verify_install.SmartLockMultiPurposeTransferVerifyInstallResult
import io.obdavia.core.communication.operation.keyturner.keypad_codes.SmartLockCheckKeypadCodeResult
import io.obdavia.core.communication.operation.keyturner.wifi.read_wifi_config.SmartLockReadWifiConfigResult
import io.obdavia.core.communication.operation.keyturner.wifi.read_wifi_config_for_migration.SmartLockReadWifiConfigForMigrationResult
import io.obdavia.core.communication.operation.keyturner.wifi.request_connection_status.SmartLockRequestConnectionStatusResult
import io.obdavia.core.communication.operation.keyturner.wifi.scan_wifi.SmartLockScanWifiEvent
import io.obdavia.core.communication.result.DeviceAuthEntry
import io.obdavia.core.communication.result.KeypadAuthEntry
import io.obdavia.core.communication.result.LogEntry
import io.obdavia.core.communication.result.TimeControlEntry
import io.obdavia.core.communication.result.keyturner.AddAuthorizationResult
import io.obdavia.core.communication.result.keyturner.AddTimeControlEntryResult
import io.obdavia.core.communication.result.keyturner.CheckAuthorizationEntryResult
import io.obdavia.core.communication.result.keyturner.ReadConfigResult
import io.obdavia.core.communication.result.keyturner.RequestAdvancedConfigResult
import io.obdavia.core.communication.result.keyturner.RequestGeneralStatisticsResult
import io.obdavia.core.communication.result.keyturner.UpdateTimeResult
import io.obdavia.data.Firmware
import io.reactivex.Completable
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.Single

/**
 * The smart lock's commands, sent over the communication service (Bluetooth, or remotely where
 * allowSocket lets it), each answered as an Rx type. The keyturner service (SmartLockApiImpl) and
 * the auth repository call it; the app module's createDeviceClient makes it. It is the smart
 * lock's counterpart of DoorRequestClient (smart door) and OpenerCommands (opener).
 */
interface NukiDeviceClient {
    // Pairing and connection
    fun startPairing(macAddress: String, nukiId: Int, appId: Int, authName: String, uninitializedNukiName: String, deviceType: Int): Single<Authorization>
    /**
     * Unlike startPairing, the PIN arrives here as a SessionKey, a sharedKey byte array is passed
     * in, and no deviceType is given; both answer with an Authorization.
     */
    fun pairWithSharedKey(macAddress: String, nukiId: Int, appId: Int, name: String, securePin: SessionKey, sharedKey: ByteArray, uninitializedNukiName: String): Single<Authorization>
    /**
     * Names the device by MAC address and nuki id rather than by an Authorization, like the two
     * pairing calls above.
     */
    fun fetchAuthorizationInfo(macAddress: String, nukiId: Int, authName: String): Single<AuthorizationInfo>
    fun disconnectByMac(macAddress: String): Completable
    fun releaseDevice(nukiId: Int): Completable
    /**
     * Returns Unit, so a caller cannot wait on it for the link to close; releaseDevice and
     * endConnection give a Completable instead.
     */
    fun disconnect(nukiId: Int)
    fun registerTopics(reRegisterTopics: Boolean)
    /**
     * Takes both the MAC and the nuki id, where disconnectByMac takes only the MAC and
     * releaseDevice only the id.
     */
    fun endConnection(mac: String, nukiId: Int): Completable
    fun sync(authorization: Authorization): Completable
    fun requestRemoteRefresh(authorization: Authorization): Completable
    /**
     * redeemInvitation and resendOperation both take OperationData from an earlier operation;
     * resendOperation needs nothing else.
     */
    fun redeemInvitation(target: Authorization, installationId: String, previousOperationData: OperationData): Completable
    fun resendOperation(failedOperationData: OperationData): Completable

    // State and configuration
    fun fetchDeviceStatus(target: Authorization, shortTimeout: Boolean): Single<DeviceStatus>
    /**
     * Unlike fetchDeviceStatus above, which takes shortTimeout, this read and most of those below
     * carry allowSocket.
     */
    fun fetchKeyturnerState(target: Authorization, allowSocket: Boolean): Single<KeyturnerStateEvent>
    fun fetchConfig(target: Authorization, allowSocket: Boolean): Single<ReadConfigResult>
    fun fetchAdvancedConfig(target: Authorization, allowSocket: Boolean): Single<RequestAdvancedConfigResult>
    /**
     * Both observe methods return an Observable, so a subscriber may receive several update
     * events, not just one.
     */
    fun observeConfigUpdates(target: Authorization, allowSocket: Boolean): Observable<KeyturnerConfigUpdatedEvent>
    fun observeAdvancedConfigUpdates(target: Authorization, allowSocket: Boolean): Observable<KeyturnerAdvancedConfigUpdatedEvent>
    /**
     * Takes no configuration argument, only the target, PIN and allowSocket, and answers with an
     * Authorization; writeAdvancedConfig has the same shape, and writeHomekitStatus also answers
     * with an Authorization.
     */
    fun writeConfig(target: Authorization, securityPin: Int, allowSocket: Boolean): Single<Authorization>
    fun writeAdvancedConfig(target: Authorization, securityPin: Int, allowSocket: Boolean): Single<Authorization>
    fun restoreConfiguration(target: Authorization, securityPin: Int): Completable
    /**
     * Completes without a value, so whatever key info is read does not come back through this
     * return type.
     */
    fun fetchKeyInfo(target: Authorization): Completable
    /**
     * The outer Single yields a Maybe that is empty, true or false, so a caller must handle the
     * empty case apart from an error.
     */
    fun fetchPinCheck(target: Authorization, allowSocket: Boolean): Single<Maybe<Boolean>>
    fun fetchPinStored(target: Authorization, mainControllerType: Byte): Single<Boolean>
    /**
     * writeTime only completes, while sendTimeUpdate with the same inputs answers with an
     * UpdateTimeResult.
     */
    fun writeTime(target: Authorization, securityPin: Int): Completable
    fun sendTimeUpdate(target: Authorization, securityPin: Int): Single<UpdateTimeResult>
    fun startCalibration(target: Authorization, securityPin: Int): Completable
    fun restart(target: Authorization, securityPin: Int, allowSocket: Boolean): Completable
    fun writeHomekitStatus(target: Authorization, securityPin: Int): Single<Authorization>
    fun writeDebugSettings(target: Authorization, activityLogDebug: Boolean, securityPin: Int): Completable
    fun fetchGeneralStatistics(target: Authorization, securityPin: Int): Single<RequestGeneralStatisticsResult>
    /**
     * Its items are typed only as Event, so a subscriber has to test each item's concrete type;
     * the other Observable<Event> methods below work the same way.
     */
    fun fetchDailyStatistics(target: Authorization, securityPin: Int): Observable<Event>
    /**
     * accessoryType is a signed Byte from -128 to 127; for example 200.toByte() passes -56.
     */
    fun fetchAccessoryInfo(target: Authorization, accessoryType: Byte, securityPin: Int, allowSocket: Boolean): Observable<AccessoryInfoEvent>

    // Lock actions
    fun sendLockAction(authorization: Authorization, lockAction: Byte, allowSocket: Boolean, autoUnlock: Boolean, force: Boolean, nfc: Boolean): Completable
    /**
     * Same inputs as sendLockAction except nfc, but it streams the action's events instead of just
     * completing.
     */
    fun observeLockActionEvents(authorization: Authorization, lockAction: Byte, allowSocket: Boolean, autoUnlock: Boolean, force: Boolean): Observable<Event>

    // Security PIN
    fun verifyPin(authorization: Authorization, securityPin: Int, allowSocket: Boolean): Completable
    /**
     * Names the authorization by id and passes the PIN as a SessionKey, where verifyPin takes an
     * Authorization and an Int PIN.
     */
    fun verifyPinForAuthorizationId(authorizationId: Int, securityPin: SessionKey, allowSocket: Boolean): Completable
    /**
     * The current PIN is an Int and the new one a SessionKey, so the two are given in different
     * forms.
     */
    fun changeSecurityPin(target: Authorization, currentSecurityPin: Int, newSecurityPin: SessionKey): Completable

    // Authorizations (users)
    fun writeNewAuthorization(target: Authorization, newAuth: DeviceAuthEntry, securityPin: Int, allowSocket: Boolean, forceRemote: Boolean): Single<AddAuthorizationResult>
    /**
     * Unlike writeNewAuthorization, which answers with an AddAuthorizationResult and also takes
     * forceRemote, writing an existing entry only completes.
     */
    fun writeAuthorizationEntry(target: Authorization, entry: DeviceAuthEntry, securityPin: Int, allowSocket: Boolean): Completable
    fun deleteAuthorization(target: Authorization, authId: Int, securityPin: Int, allowSocket: Boolean, isOwnAuth: Boolean): Completable
    fun checkAuthorizationEntry(target: Authorization, securityPin: Int, authId: Int, forceRemote: Boolean): Single<CheckAuthorizationEntryResult>
    /**
     * Takes only the target, with no paging, PIN or allowSocket, unlike the two paged fetches that
     * follow.
     */
    fun fetchAuthorizationEntries(target: Authorization): Observable<Event>
    fun fetchAuthorizationEntryPage(target: Authorization, start: Int, count: Int, securityPin: Int, allowSocket: Boolean): Observable<Event>
    /**
     * Adds a type filter to the paged fetch, a signed Byte from -128 to 127.
     */
    fun fetchAuthorizationEntriesByType(target: Authorization, start: Int, count: Int, type: Byte, securityPin: Int, allowSocket: Boolean): Observable<Event>

    // Activity log
    fun setLoggingEnabled(target: Authorization, securityPin: Int, enabled: Boolean, allowSocket: Boolean): Single<LogEntry>
    /**
     * Same inputs as setLoggingEnabled, but this Maybe may complete empty, while
     * setLoggingEnabled's Single must yield a LogEntry or fail.
     */
    fun toggleLogging(target: Authorization, securityPin: Int, enabled: Boolean, allowSocket: Boolean): Maybe<LogEntry>
    fun fetchActivityLog(authorization: Authorization, start: Int, count: Int, securityPin: Int, allowSocket: Boolean): Observable<Event>
    /**
     * count is a Short, at most 32767; an Int such as 40000 becomes -25536 when converted with
     * toShort().
     */
    fun fetchInternalLog(authorization: Authorization, startIndex: Int, count: Short, sortOrder: Byte, totalCount: Boolean, securityPin: Int, allowSocket: Boolean): Observable<Event>

    // Time control
    fun writeTimeControlEntry(target: Authorization, entry: TimeControlEntry, securityPin: Int): Single<AddTimeControlEntryResult>
    /**
     * writeTimeControlEntry answers with an AddTimeControlEntryResult; an update of an existing
     * entry only completes.
     */
    fun writeTimeControlUpdate(target: Authorization, entry: TimeControlEntry, securityPin: Int): Completable
    fun fetchTimeControlEntries(target: Authorization, securityPin: Int): Observable<Event>

    // Keypad, codes and fingerprints
    fun readKeypad2Settings(authorization: Authorization, keypadAuthorization: DeviceInfo3, allowSocket: Boolean): Single<DeviceInfo3>
    /**
     * readKeypad2Settings hands back a DeviceInfo3, the same type it is given as
     * keypadAuthorization, and this write takes that type too.
     */
    fun writeKeypad2Config(authorization: Authorization, keypadAuthorization: DeviceInfo3, securityPin: Int, allowSocket: Boolean): Completable
    /**
     * Answers with the KeypadCode created, where writeKeypadCode for an existing entry only
     * completes.
     */
    fun writeNewKeypadCode(target: Authorization, securityPin: Int, newAuth: KeypadAuthEntry, allowSocket: Boolean): Single<KeypadCode>
    fun writeKeypadCode(authorization: Authorization, entry: KeypadAuthEntry, securityPin: Int, allowSocket: Boolean): Completable
    fun deleteKeypadCode(authorization: Authorization, authEntryId: Int, securityPin: Int, allowSocket: Boolean): Completable
    fun fetchKeypadCodes(authorization: Authorization, start: Int, count: Int, securityPin: Int, allowSocket: Boolean): Observable<Event>
    fun clearKeypadCodes(authorization: Authorization, securityPin: Int, allowSocket: Boolean): Completable
    /**
     * The code to check is passed as a plain Int, and the answer comes back as a
     * SmartLockCheckKeypadCodeResult.
     */
    fun verifyKeypadCode(authorization: Authorization, keypadCode: Int, securityPin: Int, allowSocket: Boolean): Single<SmartLockCheckKeypadCodeResult>
    /**
     * fingerprintId and name may be null here, unlike in writeFingerprintName and
     * deleteFingerprint; keypadCodeId is a Short, so 40000 cannot be passed as it is.
     */
    fun writeFingerprint(auth: Authorization, keypadCodeId: Short, fingerprintId: ByteArray?, name: String?, securityPin: Int): Completable
    fun writeFingerprintName(authorization: Authorization, fingerprintId: ByteArray, name: String, securityPin: Int, allowSocket: Boolean): Completable
    fun deleteFingerprint(authorization: Authorization, fingerprintId: ByteArray, securityPin: Int, allowSocket: Boolean): Completable
    fun fetchFingerprintEntries(authorization: Authorization, securityPin: Int, allowSocket: Boolean): Observable<Event>

    // Door sensor
    fun writeDoorSensorConfig(target: Authorization, securityPin: Int, allowSocket: Boolean): Completable
    /**
     * Reading the door sensor configuration answers with an Authorization, not a type of its own.
     */
    fun fetchDoorSensorConfig(target: Authorization, allowSocket: Boolean): Single<Authorization>
    /**
     * Takes one step number and a start flag per call, and no allowSocket flag.
     */
    fun writeCalibrationStep(target: Authorization, step: Int, start: Boolean, securityPin: Int): Completable
    /**
     * Needs no Authorization: the door sensor is named by doorSensorId, and its version is given
     * as a ShortArray.
     */
    fun fetchDoorSensorFirmware(doorSensorId: Int, firmwareVersion: ShortArray): Single<FirmwareInfo>

    // Firmware
    fun fetchFirmwareInfo(target: Authorization): Single<FirmwareInfo>
    fun fetchMqttFirmwareInfo(target: Authorization): Single<FirmwareInfo>
    /**
     * Takes a Firmware and answers with a Firmware, the type that the send, verify and start calls
     * below also take.
     */
    fun fetchFirmware(target: Authorization, firmware: Firmware): Single<Firmware>
    fun fetchFirmwareState(target: Authorization, allowSocket: Boolean): Single<FirmwareStatus>
    /**
     * Returns an Observable of Int, so a subscriber may receive many values before completion,
     * unlike the other firmware steps.
     */
    fun sendFirmware(target: Authorization, firmware: Firmware, securityPin: Int): Observable<Int>
    fun verifyFirmwareImage(target: Authorization, firmware: Firmware, securityPin: Int): Completable
    fun startFirmwareUpdate(target: Authorization, firmware: Firmware, immediate: Boolean, securityPin: Int): Completable
    fun fetchTransferStatus(target: Authorization, allowSocket: Boolean): Single<MultiPurposeTransferStatus>
    /**
     * offset is an Int and mtuSize a Short, at most 32767, both passed alongside the whole
     * transferData array.
     */
    fun sendTransferData(target: Authorization, transferData: ByteArray, offset: Int, mtuSize: Short, securityPin: Int): Single<SmartLockMultiPurposeTransferResult>
    /**
     * The checksum is passed as raw bytes, and the answer is a
     * SmartLockMultiPurposeTransferVerifyInstallResult.
     */
    fun verifyTransferInstall(target: Authorization, checksum: ByteArray, securityPin: Int): Single<SmartLockMultiPurposeTransferVerifyInstallResult>

    // Wi-Fi, MQTT, Matter, remote access
    fun startWifiScan(target: Authorization, scanDurationSeconds: Byte, securityPin: Int): Observable<SmartLockScanWifiEvent>
    /**
     * The scan above gives its duration as a signed Byte, so at most 127 seconds; connectToWifi's
     * type is a Byte as well.
     */
    fun connectToWifi(target: Authorization, ssid: String, type: Byte, passphrase: String, securityPin: Int): Completable
    fun fetchWifiConfig(target: Authorization, securityPin: Int): Single<SmartLockReadWifiConfigResult>
    fun fetchWifiConfigForMigration(target: Authorization, securityPin: Int): Single<SmartLockReadWifiConfigForMigrationResult>
    fun fetchConnectionStatus(target: Authorization): Single<SmartLockRequestConnectionStatusResult>
    /**
     * wifiExpertSettings is one Short value, where writeWifiSettings below takes each setting
     * separately.
     */
    fun writeWifiExpertSettings(target: Authorization, enabled: Boolean, wifiExpertSettings: Short, securityPin: Int): Completable
    /**
     * Every setting is nullable, so a caller may pass null for any of them; only target and
     * securityPin must be given.
     */
    fun writeWifiSettings(
        target: Authorization, enabled: Boolean?, expertSettingsMode: OperatingMode?, broadcastFilterSetting: DeliveryState?,
        dtimSkipSetting: DtimSkipSetting?, sseSkipSetting: SseSkipSetting?, powerSafeSetting: PowerSafeSetting?,
        activePingSetting: EnabledState?, securityPin: Int,
    ): Completable
    /**
     * fetchMqttConfig and fetchMqttConfigForMigration take the same inputs, and both answer with
     * MqttConfig, the type that writeMqttConfig takes.
     */
    fun fetchMqttConfig(target: Authorization, securityPin: Int, allowSocket: Boolean): Single<MqttConfig>
    fun fetchMqttConfigForMigration(target: Authorization, securityPin: Int, allowSocket: Boolean): Single<MqttConfig>
    fun writeMqttConfig(target: Authorization, config: MqttConfig, securityPin: Int, allowSocket: Boolean): Completable
    /**
     * Takes mainControllerType but no PIN, like fetchPinStored and confirmMatterCertificate.
     */
    fun fetchMatterCertificate(target: Authorization, mainControllerType: Byte): Single<MatterCertificate>
    fun fetchMatterPairings(target: Authorization, requestTotalCount: Boolean, securityPin: Int, allowSocket: Boolean): Observable<Event>
    /**
     * enableRemoteAccess is a Byte, not a Boolean like enabled and commissioning.
     */
    fun writeMatterState(target: Authorization, enabled: Boolean, commissioning: Boolean, enableRemoteAccess: Byte, securityPin: Int, allowSocket: Boolean): Completable
    /**
     * timeout is a Short, so it is at most 32767.
     */
    fun startCommissioning(target: Authorization, timeout: Short, securityPin: Int, allowSocket: Boolean): Completable
    /**
     * Takes an activation code and a signature as raw bytes, with neither a PIN nor allowSocket.
     */
    fun activateRemoteAccess(target: Authorization, activationCode: String, nukiSignature: ByteArray): Completable
    fun fetchDebugSettings(target: Authorization, allowSocket: Boolean): Single<ReadDebugSettingsResult>

    /** Asks the lock for a battery report (over the socket when allowed); completes when the report arrived. */
    fun requestBatteryReport(target: Authorization, allowSocket: Boolean): Completable

    /** Confirms to the server that the Matter certificate (for this main controller type) is installed on the lock. */
    fun confirmMatterCertificate(target: Authorization, mainControllerType: Byte): Completable
}
