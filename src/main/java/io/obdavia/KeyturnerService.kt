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
import io.obdavia.core.communication.result.DeviceAuthEntry
import io.obdavia.core.communication.result.KeypadAuthEntry
import io.obdavia.core.communication.result.LogEntry
import io.obdavia.core.communication.result.TimeControlEntry
import io.obdavia.core.communication.result.keyturner.AddKeypadCodeResult
import io.obdavia.core.communication.result.keyturner.AddTimeControlEntryResult
import io.obdavia.core.communication.result.keyturner.RequestGeneralStatisticsResult
import io.obdavia.core.communication.result.keyturner.UpdateTimeResult
import io.obdavia.data.Firmware

/**
 * Operations on a device addressed by an Authorization, a nukiId or a MAC string, returned as Rx
 * types. A Single yields one value, a Completable only success or error, a Maybe at most one
 * value, and an Observable any number. Most targets are nullable, so implementations must cope
 * with a null Authorization.
 */
interface KeyturnerService {
  fun getFirmwareInfo(target: Authorization?, firmware: Firmware?): Single<Firmware>

  fun setWifiEnabled(target: Authorization?, enabled: Boolean, wifiExpertSettings: Short, securityPin: Int): Completable

  fun createKeypadAuthorization(authorization: Authorization?, keypadAuthorization: DeviceInfo3?, allowSocket: Boolean): Single<DeviceInfo3>

  fun updateTime(target: Authorization?, securityPin: Int): Single<UpdateTimeResult>

  fun addDeviceAuthorization(target: Authorization?, entry: DeviceAuthEntry?, securityPin: Int, allowSocket: Boolean): Completable

  fun removeAuthorization(authorization: Authorization?): Completable

  /**
   * Takes a MAC string and a nukiId rather than an Authorization, as pairBridge does.
   */
  fun unpairBridge(macAddress: String?, nukiId: Int): Completable

  fun updateAuthorization(target: Authorization?, securityPin: Int, newAuth: DeviceAuthEntry?, allowSocket: Boolean): Single<AuthCreatedResult>

  fun connectAndLock(target: Authorization?, allowSocket: Boolean): Single<Authorization>

  fun connectAndUnlock(target: Authorization?, allowSocket: Boolean): Single<Authorization>

  fun connectAndUnlatch(target: Authorization?, allowSocket: Boolean): Single<Authorization>

  fun getLogEntry(target: Authorization?, securityPin: Int, enabled: Boolean, allowSocket: Boolean): Single<LogEntry>

  fun connectAndCalibrate(target: Authorization?, allowSocket: Boolean): Single<Authorization>

  /**
   * Unlike most methods here, this takes a non-null Authorization, so Kotlin callers must have one
   * before calling.
   */
  fun revokeAuthorization(authorization: Authorization): Completable

  /**
   * Returns Unit rather than an Rx type, so the caller gets no completion or error signal to wait
   * on.
   */
  fun forgetDevice(nukiId: Int)

  fun subscribeEvents(target: Authorization?): Observable<Event>

  /**
   * shortTimeout defaults to false. Kotlin does not let an overriding implementation declare its
   * own default, so every implementation sees false when the caller omits the argument.
   */
  fun readStateRemoteOnly(target: Authorization?, shortTimeout: Boolean = false): Single<DeviceSettings>

  fun connectWithPin(target: Authorization?, securityPin: Int, allowSocket: Boolean): Single<Authorization>

  fun retryOperation(target: Authorization?, previousOperationData: OperationData?): Completable

  /**
   * A Maybe may complete without emitting, so callers must handle the case where no LogEntry
   * arrives at all.
   */
  fun subscribeLogEntries(target: Authorization?, securityPin: Int, enabled: Boolean, allowSocket: Boolean): Maybe<LogEntry>

  fun requestGeneralStatistics(target: Authorization?, securityPin: Int): Single<RequestGeneralStatisticsResult>

  fun subscribeAdvancedConfigUpdates(target: Authorization?, allowSocket: Boolean): Observable<KeyturnerAdvancedConfigUpdatedEvent>

  /**
   * Here securityPin is a SessionKey? rather than the Int used by most other methods.
   * changeSecurityPin takes its new pin the same way.
   */
  fun connectToDevice(nukiId: Int, securityPin: SessionKey?, allowSocket: Boolean): Completable

  fun addKeypadCode(auth: Authorization?, keypadCodeId: Short, fingerprintId: ByteArray?, name: String?, securityPin: Int): Completable

  fun getControllerInfo(target: Authorization?, mainControllerType: Byte): Single<MatterCertificate>

  fun getKeypadCodes(target: Authorization?, allowSocket: Boolean): Single<KeypadCode>

  fun resetDevice(target: Authorization?, securityPin: Int): Completable

  fun setActivityLogDebugEnabled(target: Authorization?, activityLogDebug: Boolean, securityPin: Int): Completable

  fun readDeviceStatus(target: Authorization?, allowSocket: Boolean): Single<MultiPurposeTransferStatus>

  fun startFirmwareUpdate(target: Authorization?, firmware: Firmware?, immediate: Boolean, securityPin: Int): Completable

  fun pairBridge(mac: String?, nukiId: Int): Completable

  fun subscribeConfigUpdates(target: Authorization?, allowSocket: Boolean): Observable<KeyturnerConfigUpdatedEvent>

  fun changeSecurityPin(target: Authorization?, currentSecurityPin: Int, newSecurityPin: SessionKey?): Completable

  fun subscribeEventsWithPin(target: Authorization?, securityPin: Int): Observable<Event>

  fun scanWifiNetworks(target: Authorization?, scanDurationSeconds: Byte, securityPin: Int): Observable<SmartLockScanWifiEvent>

  fun readWifiConfig(target: Authorization?, securityPin: Int): Single<SmartLockReadWifiConfigResult>

  fun setTimeout(target: Authorization?, timeout: Short, securityPin: Int, allowSocket: Boolean): Completable

  fun addTimeControlEntry(target: Authorization?, entry: TimeControlEntry?, securityPin: Int): Single<AddTimeControlEntryResult>

  fun readAuthorizationEntries(authorization: Authorization?, startIndex: Int, count: Short, sortOrder: Byte, totalCount: Boolean, securityPin: Int, allowSocket: Boolean): Observable<Event>

  fun readAllEvents(target: Authorization?, securityPin: Int): Observable<Event>

  fun verifyMultiPurposeTransferInstall(target: Authorization?, checksum: ByteArray?, securityPin: Int): Single<SmartLockMultiPurposeTransferVerifyInstallResult>

  /**
   * As with subscribeLogEntries, this Maybe may complete empty, while subscribeAccessoryInfoByType
   * returns an Observable that can emit several AccessoryInfoEvents.
   */
  fun subscribeAccessoryInfo(target: Authorization?, securityPin: Int, allowSocket: Boolean): Maybe<AccessoryInfoEvent>

  @InjectedViewModel
  fun getDoorSensorInfo(doorSensorId: Int, firmwareVersion: ShortArray?): Single<FirmwareInfo?>

  fun isControllerSupported(target: Authorization?, mainControllerType: Byte): Single<Boolean>

  fun deleteAuthorization(authorization: Authorization?, securityPin: Int, allowSocket: Boolean): Completable

  fun readOwnerState(target: Authorization?, securityPin: Int): Single<Authorization?>

  fun uploadFirmware(target: Authorization?, firmware: Firmware?, securityPin: Int): Completable

  fun activateDevice(target: Authorization?, activationCode: String?, nukiSignature: ByteArray?): Completable

  fun pairDevice(target: Authorization?, securityPin: Int, allowSocket: Boolean): Single<Authorization>

  fun clearLog(target: Authorization?, securityPin: Int): Completable

  fun readKeyturnerState(target: Authorization?, allowSocket: Boolean): Single<KeyturnerStateEvent>

  fun reconnect(target: Authorization?, securityPin: Int): Single<Authorization?>

  fun readLogEntries(authorization: Authorization?, start: Int, count: Int, securityPin: Int, allowSocket: Boolean): Observable<Event>

  fun requestAuthorization(macAddress: String?, nukiId: Int, appId: Int, authName: String?, uninitializedNukiName: String?): Single<AuthorizationInfo>

  fun setAuthorizationEnabled(authorization: Authorization?, securityPin: Int, allowSocket: Boolean): Completable

  fun setRemoteAccess(target: Authorization?, securityPin: Int, allowSocket: Boolean): Completable

  fun deleteFingerprint(authorization: Authorization?, fingerprintId: ByteArray?, securityPin: Int, allowSocket: Boolean): Completable

  fun getConnectionStatus(target: Authorization?): Single<SmartLockRequestConnectionStatusResult>

  fun subscribeAuthorizations(authorization: Authorization?, securityPin: Int, allowSocket: Boolean): Observable<Event>

  fun connectAndSync(target: Authorization?): Completable

  /**
   * Like forgetDevice, this returns Unit and exposes no completion or error signal.
   */
  fun resubscribeTopics(reRegisterTopics: Boolean)

  fun removeTimeControlEntry(target: Authorization?, entry: TimeControlEntry?, securityPin: Int): Completable

  fun deleteAuthorizationEntry(authorization: Authorization?, authEntryId: Int, securityPin: Int, allowSocket: Boolean): Completable

  fun setConfig(target: Authorization?, config: MqttConfig?, securityPin: Int, allowSocket: Boolean): Completable

  fun resetToFactory(target: Authorization?, securityPin: Int, allowSocket: Boolean): Single<Authorization?>

  fun readWifiConfigForMigration(target: Authorization?, securityPin: Int): Single<SmartLockReadWifiConfigForMigrationResult>

  fun updateKeypadAuthorization(authorization: Authorization?, entry: KeypadAuthEntry?, securityPin: Int, allowSocket: Boolean): Completable

  fun getConfig(target: Authorization?, securityPin: Int, allowSocket: Boolean): Single<MqttConfig>

  fun subscribeAccessoryInfoByType(target: Authorization?, accessoryType: Byte, securityPin: Int, allowSocket: Boolean): Observable<AccessoryInfoEvent>

  fun readKeypadEntries(target: Authorization?, requestTotalCount: Boolean, securityPin: Int, allowSocket: Boolean): Observable<Event>

  /**
   * This streams Events, while executeLockActionNfc takes the same arguments plus an nfc flag and
   * reports only success or error through a Completable.
   */
  fun executeLockAction(authorization: Authorization?, lockAction: Byte, allowSocket: Boolean, autoUnlock: Boolean, force: Boolean): Observable<Event>

  fun pairNewDevice(macAddress: String?, nukiId: Int, appId: Int, name: String?, securePin: SessionKey?, sharedKey: ByteArray?, uninitializedNukiName: String?): Single<Authorization>

  fun connectAndAuthenticate(target: Authorization?, securityPin: Int, allowSocket: Boolean): Single<Authorization>

  fun setRemoteMode(target: Authorization?, securityPin: Int): Completable

  fun replaceKeypadAuthorization(target: Authorization?, newAuth: KeypadAuthEntry?, securityPin: Int, allowSocket: Boolean): Single<AddKeypadCodeResult>

  fun pairDeviceWithType(macAddress: String?, nukiId: Int, appId: Int, authName: String?, uninitializedNukiName: String?, deviceType: Int): Single<Authorization>

  fun checkKeypadCode(authorization: Authorization?, keypadCode: Int, securityPin: Int, allowSocket: Boolean): Single<SmartLockCheckKeypadCodeResult>

  fun setSecurityStep(target: Authorization?, securityPin: Int, step: Int): Completable

  /**
   * This may emit many Int values before completing or failing, unlike the other firmware calls,
   * which yield one value or none.
   */
  fun getFirmwareProgress(target: Authorization?, firmware: Firmware?, securityPin: Int): Observable<Int>

  fun readConfig(target: Authorization?, securityPin: Int, allowSocket: Boolean): Single<MqttConfig>

  fun addFingerprint(authorization: Authorization?, fingerprintId: ByteArray?, name: String?, securityPin: Int, allowSocket: Boolean): Completable

  fun updateConfig(target: Authorization?, config: MqttConfig?, securityPin: Int, allowSocket: Boolean): Completable

  fun reportFirmwareResult(target: Authorization?, firmware: Firmware?, successful: Boolean): Completable

  fun setRemoteAccessMode(target: Authorization?, enabled: Boolean, enableRemoteAccess: Byte, securityPin: Int, allowSocket: Boolean): Completable

  fun isLocked(target: Authorization?, allowSocket: Boolean): Single<Boolean>

  fun transferData(target: Authorization?, transferData: ByteArray?, offset: Int, mtuSize: Short, securityPin: Int): Single<SmartLockMultiPurposeTransferResult>

  fun updateKeypadAuth(authorization: Authorization?, keypadAuthorization: DeviceInfo3?, securityPin: Int, allowSocket: Boolean): Completable

  fun readDoorSensor(target: Authorization?): Single<FirmwareInfo>

  fun executeLockActionNfc(authorization: Authorization?, lockAction: Byte, allowSocket: Boolean, autoUnlock: Boolean, force: Boolean, nfc: Boolean): Completable

  /**
   * enabled is a nullable Boolean here, unlike setWifiEnabled, so null is a third input that
   * implementations must handle.
   */
  fun setExpertSettings(target: Authorization?, enabled: Boolean?, expertSettingsMode: WifiExpertSettingsMode, broadcastFilterSetting: DeliveryState, dtimSkipSetting: DtimSkipSetting, sseSkipSetting: SseSkipSetting, powerSafeSetting: PowerSafeSetting, activePingSetting: EnabledState, securityPin: Int): Completable

  fun readAuthorizationLog(target: Authorization?, start: Int, count: Int, securityPin: Int, allowSocket: Boolean): Observable<Event>

  fun clearFailedOperation(failedOperationData: OperationData?): Completable

  fun removeAuthorizationById(target: Authorization?, authId: Int, isOwnAuth: Boolean, securityPin: Int, allowSocket: Boolean): Completable

  fun setWifiConfig(target: Authorization?, ssid: String?, type: Byte, passphrase: String?, securityPin: Int): Completable

  fun readLogEntriesPage(authorization: Authorization?, start: Int, count: Int, securityPin: Int, allowSocket: Boolean): Observable<Event>

  fun readLogEntriesByType(target: Authorization?, start: Int, count: Int, type: Byte, securityPin: Int, allowSocket: Boolean): Observable<Event>
}
