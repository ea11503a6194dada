/*
 * Declares, without implementing, the operations a caller can run against a device, from pairing
 * and configuration through keypad, fingerprint, Wi-Fi, MQTT, Matter, certificate and firmware
 * work. Most methods take an Authorization as target, many add an Int securityPin, and many add an
 * allowSocket flag. Pairing, reset and endBleConnection start instead from a MAC string and a
 * nukiId, and disconnectDevice from a nukiId alone. Several configuration reads and writes emit an
 * Authorization rather than a dedicated result type, while list reads stream the base Event type.
 * The only mutable member is isBusy, and nothing in the interface fixes an order of calls.
 */
package io.obdavia

import io.reactivex.Completable
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.Single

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
import io.obdavia.core.communication.result.AuthEntry
import io.obdavia.core.communication.result.DeviceAuthEntry
import io.obdavia.core.communication.result.KeypadAuthEntry
import io.obdavia.core.communication.result.LogEntry
import io.obdavia.core.communication.result.TimeControlEntry
import io.obdavia.core.communication.result.keyturner.AddKeypadCodeResult
import io.obdavia.core.communication.result.keyturner.AddAuthorizationResult
import io.obdavia.core.communication.result.keyturner.AddTimeControlEntryResult
import io.obdavia.core.communication.result.keyturner.RequestGeneralStatisticsResult
import io.obdavia.core.communication.result.keyturner.UpdateTimeResult
import io.obdavia.data.Firmware

/**
 * Operations on a device addressed by an Authorization, a nukiId or a MAC string, returned as Rx
 * types. A Single yields one value, a Completable only success or error, a Maybe at most one
 * value, and an Observable any number. Where a target is nullable, the implementation must cope
 * with a null Authorization.
 */
interface KeyturnerService {
  /**
   * Takes and emits a Firmware; transfer, verify, checkVersion and performUpdate also take a
   * Firmware for the same kind of target.
   */
  fun download(target: Authorization, firmware: Firmware): Single<Firmware>

  /**
   * Emits a DeviceInfo3 and needs no securityPin, while updateKeypadConfig writes a DeviceInfo3
   * and does need one.
   */
  fun requestKeypadConfig(authorization: Authorization, keypadAuthorization: DeviceInfo3, allowSocket: Boolean): Single<DeviceInfo3>

  /**
   * Emits an UpdateTimeResult, whereas writeTime takes the same arguments and emits an
   * Authorization.
   */
  fun updateTime(target: Authorization, securityPin: Int): Single<UpdateTimeResult>

  /**
   * Only completes; addAuthorization, given the same entry type, emits an AddAuthorizationResult
   * instead.
   */
  fun updateAuth(target: Authorization, entry: DeviceAuthEntry, securityPin: Int, allowSocket: Boolean): Completable

  /**
   * Needs only the Authorization, with no pin and no allowSocket flag.
   */
  fun connectAndSync(authorization: Authorization): Completable

  /**
   * Takes a MAC string and a nukiId rather than an Authorization, as endBleConnection does.
   */
  fun reset(macAddress: String?, nukiId: Int): Completable

  /**
   * The new entry comes after the pin here, while updateAuth puts the entry before it, so callers
   * passing arguments by position must keep each order.
   */
  fun addAuthorization(target: Authorization, securityPin: Int, newAuth: DeviceAuthEntry, allowSocket: Boolean): Single<AddAuthorizationResult>

  /**
   * Emits exactly one LogEntry, while saveDoorSensorLogging, with the same parameters, returns a
   * Maybe.
   */
  fun enableLogging(target: Authorization, securityPin: Int, enabled: Boolean, allowSocket: Boolean): Single<LogEntry>

  fun registerOnSse(authorization: Authorization): Completable

  fun disconnectDevice(nukiId: Int)

  /**
   * Streams base Events with no allowSocket flag, whereas requestBatteryReport takes that flag and
   * only completes.
   */
  fun getBatteryReport(target: Authorization): Observable<Event>

  /**
   * shortTimeout defaults to false here; Kotlin overrides inherit this default and may not declare
   * their own, so any call that omits it passes false.
   */
  fun readDeviceStatus(target: Authorization, shortTimeout: Boolean = false): Single<DeviceStatus>

  /**
   * target may be null; wifiExpertSettings comes as one Short, while setWifiExpertSettings takes
   * each expert option as a separate nullable value.
   */
  fun setWifiEnabled(target: Authorization?, enabled: Boolean, wifiExpertSettings: Short, securityPin: Int): Completable

  /**
   * Emits an Authorization, as setConfig and setAdvancedConfig do.
   */
  fun saveDoorSensorSettings(target: Authorization, securityPin: Int, allowSocket: Boolean): Single<Authorization>

  /**
   * Needs a target plus OperationData, while redeemGeminiInvite takes only the OperationData.
   */
  fun retryGeminiInvite(target: Authorization, previousOperationData: OperationData): Completable

  fun saveDoorSensorLogging(target: Authorization, securityPin: Int, enabled: Boolean, allowSocket: Boolean): Maybe<LogEntry>

  fun requestGeneralStatistics(target: Authorization, securityPin: Int): Single<RequestGeneralStatisticsResult>

  /**
   * May emit any number of KeyturnerAdvancedConfigUpdatedEvent values, whereas readAdvancedConfig
   * emits a single Authorization.
   */
  fun loadKeyturnerAdvancedConfig(target: Authorization, allowSocket: Boolean): Observable<KeyturnerAdvancedConfigUpdatedEvent>

  /**
   * Here securityPin is a SessionKey? rather than the Int used by most other methods.
   * changePin takes its new pin the same way.
   */
  fun verifyPin(authorizationId: Int, securityPin: SessionKey, allowSocket: Boolean): Completable

  /**
   * The annotation applies to checkFirmware alone, which takes a doorSensorId and a ShortArray
   * version in place of the Authorization that checkFirmwareUpdate takes.
   */
  @InjectedViewModel
  fun checkFirmware(doorSensorId: Int, firmwareVersion: ShortArray): Single<FirmwareInfo>

  /**
   * fingerprintId and name may be null here, while deleteFingerprint and updateFingerprint require
   * a non-null fingerprintId.
   */
  fun addKeypadFingerprint(auth: Authorization, keypadCodeId: Short, fingerprintId: ByteArray?, name: String?, securityPin: Int): Completable

  /**
   * mainControllerType is a Byte; isPinStored and confirmCertificateInstall take the same pair of
   * arguments.
   */
  fun fetchMatterCertificate(target: Authorization?, mainControllerType: Byte): Single<MatterCertificate>

  fun readFirmwareStatus(target: Authorization?, allowSocket: Boolean): Single<FirmwareStatus>

  fun saveHomekit(target: Authorization, securityPin: Int): Completable

  /**
   * Writes the flag as a Boolean; readDebugSetting emits a Boolean for the activity log debug
   * mode.
   */
  fun setDebug(target: Authorization, activityLogDebug: Boolean, securityPin: Int): Completable

  /**
   * Has the same parameters as readFirmwareStatus (nullable target, allowSocket) and differs only
   * in its result type.
   */
  fun readTransferStatus(target: Authorization?, allowSocket: Boolean): Single<MultiPurposeTransferStatus>

  /**
   * immediate has no default, so every caller states it explicitly.
   */
  fun performUpdate(target: Authorization, firmware: Firmware, immediate: Boolean, securityPin: Int): Completable

  /**
   * mac is non-null here, unlike reset, whose macAddress may be null.
   */
  fun endBleConnection(mac: String, nukiId: Int): Completable

  fun loadKeyturnerConfig(target: Authorization, allowSocket: Boolean): Observable<KeyturnerConfigUpdatedEvent>

  fun changePin(target: Authorization, currentSecurityPin: Int, newSecurityPin: SessionKey): Completable

  fun requestDailyStatistics(target: Authorization, securityPin: Int): Observable<Event>

  /**
   * scanDurationSeconds is a Byte, so it holds at most 127 and larger durations cannot be passed.
   */
  fun scanWifiNetworks(target: Authorization, scanDurationSeconds: Byte, securityPin: Int): Observable<SmartLockScanWifiEvent>

  fun readWifiConfig(target: Authorization?, securityPin: Int): Single<SmartLockReadWifiConfigResult>

  /**
   * timeout is a Short, capping it at 32767.
   */
  fun enableMatterCommissioning(target: Authorization?, timeout: Short, securityPin: Int, allowSocket: Boolean): Completable

  /**
   * Emits an AddTimeControlEntryResult, whereas updateTimeControlEntry only completes.
   */
  fun addTimeControlEntry(target: Authorization, entry: TimeControlEntry, securityPin: Int): Single<AddTimeControlEntryResult>

  /**
   * This is the only paged read whose count is a Short, and it adds sortOrder and totalCount; the
   * other paged reads take Int start and count.
   */
  fun requestInternalLogs(authorization: Authorization, startIndex: Int, count: Short, sortOrder: Byte, totalCount: Boolean, securityPin: Int, allowSocket: Boolean): Observable<Event>

  /**
   * Takes no start or count, unlike the paged reads.
   */
  fun readTimeControlEntries(target: Authorization, securityPin: Int): Observable<Event>

  /**
   * Takes the checksum as a raw ByteArray and, like transferCertificate, has no allowSocket flag.
   */
  fun verifyCertificateInstall(target: Authorization?, checksum: ByteArray, securityPin: Int): Single<SmartLockMultiPurposeTransferVerifyInstallResult>

  /**
   * As with saveDoorSensorLogging, this Maybe may complete empty, while getAccessoryInfo
   * returns an Observable that can emit several AccessoryInfoEvents.
   */
  fun fetchAccessoryInfo(target: Authorization, securityPin: Int, allowSocket: Boolean): Maybe<AccessoryInfoEvent>

  fun isPinStored(target: Authorization?, mainControllerType: Byte): Single<Boolean>

  /**
   * Overload of verifyPin: Kotlin picks this one for an Authorization? and an Int pin, and the
   * other for an Int id and a SessionKey.
   */
  fun verifyPin(authorization: Authorization?, securityPin: Int, allowSocket: Boolean): Completable

  fun writeTime(target: Authorization, securityPin: Int): Single<Authorization>

  /**
   * Only completes; checkVersion also takes a Firmware but takes a successful flag instead of a
   * pin.
   */
  fun verify(target: Authorization, firmware: Firmware, securityPin: Int): Completable

  /**
   * Takes a String code and a ByteArray signature but no pin.
   */
  fun redeemRemoteAccessCode(target: Authorization?, activationCode: String, nukiSignature: ByteArray): Completable

  fun setAdvancedConfig(target: Authorization, securityPin: Int, allowSocket: Boolean): Single<Authorization>

  /**
   * readConfig, loadAdministration and this method all take a nullable target and allowSocket, and
   * each emits an Authorization.
   */
  fun readAdvancedConfig(target: Authorization?, allowSocket: Boolean): Single<Authorization>

  fun restoreConfiguration(target: Authorization?, securityPin: Int): Completable

  /**
   * Emits a single KeyturnerStateEvent, whereas loadKeyturnerConfig may emit many events.
   */
  fun readKeyturnerState(target: Authorization?, allowSocket: Boolean): Single<KeyturnerStateEvent>

  fun getDoorSensorConfig(target: Authorization, allowSocket: Boolean): Single<Authorization>

  fun loadAdministration(target: Authorization?, allowSocket: Boolean): Single<Authorization>

  fun calibrate(target: Authorization, securityPin: Int): Single<Authorization>

  fun readKeypadCodes(authorization: Authorization, start: Int, count: Int, securityPin: Int, allowSocket: Boolean): Observable<Event>

  /**
   * Emits an Authorization and takes deviceType as an Int; requestPairingInfo shares the first
   * five parameters but emits an AuthorizationInfo.
   */
  fun pair(macAddress: String, nukiId: Int, appId: Int, authName: String, uninitializedNukiName: String, deviceType: Int): Single<Authorization>

  fun requestPairingInfo(macAddress: String, nukiId: Int, appId: Int, authName: String, uninitializedNukiName: String): Single<AuthorizationInfo>

  /**
   * Takes no id, whereas deleteKeypadCode takes a single authEntryId.
   */
  fun deleteAllKeypadCodes(authorization: Authorization, securityPin: Int, allowSocket: Boolean): Completable

  fun deleteMatterConnection(target: Authorization?, securityPin: Int, allowSocket: Boolean): Completable

  fun deleteFingerprint(authorization: Authorization, fingerprintId: ByteArray, securityPin: Int, allowSocket: Boolean): Completable

  /**
   * Takes neither a pin nor an allowSocket flag.
   */
  fun readWifiAndSseStatus(target: Authorization): Single<SmartLockRequestConnectionStatusResult>

  fun readFingerprintEntries(authorization: Authorization, securityPin: Int, allowSocket: Boolean): Observable<Event>

  fun readKeys(target: Authorization): Completable

  /**
   * Like disconnectDevice, this returns Unit and exposes no completion or error signal.
   */
  fun reRegisterTopics(reRegisterTopics: Boolean)

  fun updateTimeControlEntry(target: Authorization, entry: TimeControlEntry, securityPin: Int): Completable

  /**
   * The id is an Int here, while addKeypadFingerprint takes its keypadCodeId as a Short.
   */
  fun deleteKeypadCode(authorization: Authorization, authEntryId: Int, securityPin: Int, allowSocket: Boolean): Completable

  /**
   * config is non-null here, while removeMqttConfig accepts a null MqttConfig.
   */
  fun writeMqttConfig(target: Authorization, config: MqttConfig, securityPin: Int, allowSocket: Boolean): Completable

  fun setConfig(target: Authorization?, securityPin: Int, allowSocket: Boolean): Single<Authorization>

  /**
   * Emits its own result type, separate from readWifiConfig's, and takes no allowSocket flag.
   */
  fun readWifiConfigForMigration(target: Authorization, securityPin: Int): Single<SmartLockReadWifiConfigForMigrationResult>

  fun readConfig(target: Authorization?, allowSocket: Boolean): Single<Authorization>

  fun updateKeypadCode(authorization: Authorization, entry: KeypadAuthEntry, securityPin: Int, allowSocket: Boolean): Completable

  /**
   * Has the same parameters and result type as requestMqttConfigForMigration.
   */
  fun readMqttConfig(target: Authorization, securityPin: Int, allowSocket: Boolean): Single<MqttConfig>

  fun getAccessoryInfo(target: Authorization?, accessoryType: Byte, securityPin: Int, allowSocket: Boolean): Observable<AccessoryInfoEvent>

  /**
   * Results stream as base Events; requestTotalCount is a plain Boolean.
   */
  fun requestMatterPairings(target: Authorization, requestTotalCount: Boolean, securityPin: Int, allowSocket: Boolean): Observable<Event>

  /**
   * This streams Events, while lockAction takes the same arguments plus an nfc flag and
   * reports only success or error through a Completable.
   */
  fun executeAction(authorization: Authorization, lockAction: Byte, allowSocket: Boolean, autoUnlock: Boolean, force: Boolean): Observable<Event>

  /**
   * Adds a SessionKey pin and a ByteArray sharedKey to the identifiers that pair takes, but has no
   * deviceType.
   */
  fun pairGemini(macAddress: String, nukiId: Int, appId: Int, name: String, securePin: SessionKey, sharedKey: ByteArray, uninitializedNukiName: String): Single<Authorization>

  /**
   * The parameters are named auth and pin rather than target and securityPin but have the same
   * types; waitForReboot has no default.
   */
  fun reboot(auth: Authorization, pin: Int, waitForReboot: Boolean): Single<Authorization>

  fun nullDoorSensor(target: Authorization, securityPin: Int): Completable

  /**
   * Emits a KeypadCode, whereas addAuthorization emits an AddAuthorizationResult.
   */
  fun addKeypadCode(target: Authorization, newAuth: KeypadAuthEntry, securityPin: Int, allowSocket: Boolean): Single<KeypadCode>

  /**
   * Checks an Int code, while adding a code takes a whole KeypadAuthEntry.
   */
  fun checkKeypadCode(authorization: Authorization, keypadCode: Int, securityPin: Int, allowSocket: Boolean): Single<SmartLockCheckKeypadCodeResult>

  fun setDoorSensorCalibrationState(target: Authorization, securityPin: Int, step: Int): Completable

  /**
   * Unlike the other firmware calls, which only complete or emit Firmware, this one emits Int
   * values.
   */
  fun transfer(target: Authorization, firmware: Firmware, securityPin: Int): Observable<Int>

  fun requestMqttConfigForMigration(target: Authorization, securityPin: Int, allowSocket: Boolean): Single<MqttConfig>

  fun updateFingerprint(authorization: Authorization, fingerprintId: ByteArray, name: String, securityPin: Int, allowSocket: Boolean): Completable

  /**
   * config may be null here.
   */
  fun removeMqttConfig(target: Authorization, config: MqttConfig?, securityPin: Int, allowSocket: Boolean): Completable

  fun checkVersion(target: Authorization, firmware: Firmware, successful: Boolean): Completable

  /**
   * Takes both a Boolean enabled and a Byte enableRemoteAccess in one call.
   */
  fun setMatterRemoteAccess(target: Authorization?, enabled: Boolean, enableRemoteAccess: Byte, securityPin: Int, allowSocket: Boolean): Completable

  /**
   * Takes no pin and emits a Boolean, as isPinStored does.
   */
  fun checkKeyturnerPin(target: Authorization, allowSocket: Boolean): Single<Boolean>

  /**
   * offset is an Int and mtuSize a Short, and each call emits a single
   * SmartLockMultiPurposeTransferResult.
   */
  fun transferCertificate(target: Authorization?, transferData: ByteArray, offset: Int, mtuSize: Short, securityPin: Int): Single<SmartLockMultiPurposeTransferResult>

  /**
   * Unlike requestKeypadConfig, requires a pin and only completes.
   */
  fun updateKeypadConfig(authorization: Authorization, keypadAuthorization: DeviceInfo3, securityPin: Int, allowSocket: Boolean): Completable

  fun checkFirmwareUpdate(target: Authorization): Single<FirmwareInfo>

  /**
   * nfc has no default, so every caller passes all six arguments.
   */
  fun lockAction(authorization: Authorization, lockAction: Byte, allowSocket: Boolean, autoUnlock: Boolean, force: Boolean, nfc: Boolean): Completable

  /**
   * Every parameter except securityPin is nullable, including target and enabled.
   */
  fun setWifiExpertSettings(target: Authorization?, enabled: Boolean?, expertSettingsMode: OperatingMode?, broadcastFilterSetting: DeliveryState?, dtimSkipSetting: DtimSkipSetting?, sseSkipSetting: SseSkipSetting?, powerSafeSetting: PowerSafeSetting?, activePingSetting: EnabledState?, securityPin: Int): Completable

  fun readAuthorizationEntries(target: Authorization, start: Int, count: Int, securityPin: Int, allowSocket: Boolean): Observable<Event>

  fun redeemGeminiInvite(failedOperationData: OperationData): Completable

  /**
   * isOwnAuth is passed as a separate flag alongside authId.
   */
  fun removeAuthorization(target: Authorization, authId: Int, isOwnAuth: Boolean, securityPin: Int, allowSocket: Boolean): Completable

  /**
   * type is a Byte, and ssid and passphrase are non-null Strings.
   */
  fun connectToNetwork(target: Authorization, ssid: String, type: Byte, passphrase: String, securityPin: Int): Completable

  fun requestLogEntries(authorization: Authorization, start: Int, count: Int, securityPin: Int, allowSocket: Boolean): Observable<Event>

  /**
   * Adds a Byte type to the start and count that readAuthorizationEntries takes.
   */
  fun queryAuthorizations(target: Authorization, start: Int, count: Int, type: Byte, securityPin: Int, allowSocket: Boolean): Observable<Event>

  /**
   * Takes any AuthEntry, where updateAuth takes a DeviceAuthEntry.
   */
  fun updateAuthorization(target: Authorization, entry: AuthEntry, securityPin: Int, allowSocket: Boolean): Completable

  /** Reads whether the lock's activity log debug mode is on. */
  fun readDebugSetting(target: Authorization, allowSocket: Boolean): Single<Boolean>

  /** Asks the lock for a battery report (over the socket when allowed); completes when the report arrived. */
  fun requestBatteryReport(target: Authorization, allowSocket: Boolean): Completable
  /** True while a read-key request to the lock is pending; the read-key result clears it. */
  var isBusy: Boolean
  /** Defines the remote (regional) channel of the lock; get() blocks until it is defined. */
  fun define(target: Authorization, allowSocket: Boolean): java.util.concurrent.Future<Unit>
  /** Reads the lock's Matter state (part of its config); emits the authorization holding it. */
  fun requestMatterStatus(target: Authorization?, allowSocket: Boolean): Single<Authorization>
  /** Confirms the installed Matter certificate with the server: true once the server confirmed it. */
  fun confirmCertificateInstall(target: Authorization?, mainControllerType: Byte): Single<Boolean>
}
