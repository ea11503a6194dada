package io.obdavia;

import io.reactivex.Completable;
import io.reactivex.Maybe;
import io.reactivex.Observable;
import io.reactivex.Single;

import io.obdavia.core.communication.event.Event;
import io.obdavia.core.communication.event.door.DoorAdvancedConfigUpdatedEvent;
import io.obdavia.core.communication.event.door.DoorBatteryReportEvent;
import io.obdavia.core.communication.event.door.DoorConfigUpdatedEvent;
import io.obdavia.core.communication.event.door.DoorDeviceInfoReceivedEvent;
import io.obdavia.core.communication.event.door.DoorStateEvent;
import io.obdavia.core.communication.event.keyturner.AccessoryInfoEvent;
import io.obdavia.core.communication.operation.door.keypad_codes.DoorCheckKeypadCodeResult;
import io.obdavia.core.communication.result.DeviceAuthEntry;
import io.obdavia.core.communication.result.KeypadAuthEntry;
import io.obdavia.core.communication.result.LogEntry;
import io.obdavia.core.communication.result.TimeControlEntry;
import io.obdavia.core.communication.result.door.DoorLockActionResult;
import io.obdavia.core.communication.result.door.DoorUpdateTimeResult;
import io.obdavia.core.communication.result.door.ReadDoorStateResult;
import io.obdavia.data.Firmware;

/**
 * Operations on a door device, almost all bound to an Authorization. Results come back as RxJava
 * types: Single gives one value or an error, Completable gives only success or an error,
 * Observable gives a stream, and Maybe gives one value or none. The boolean connection flags
 * differ in meaning by method. Some ask to reuse a cached BLE connection and others to trigger
 * one, so check the parameter name before passing true.
 */
public interface DoorService {

    Single<Firmware> fetchFirmware(Authorization authorization, Firmware firmware);

    Single<DeviceInfo3> getDeviceInfo(Authorization authorization, DeviceInfo3 deviceInfo, boolean triggerBleConnection);

    Completable updateDeviceAuth(Authorization authorization, DeviceAuthEntry deviceAuthEntry, int authType, boolean useCachedBleConnection);

    /**
     * Unlike nearly every other method, this takes no Authorization. The code is addressed only by
     * a name and a type code.
     */
    Completable sendPairingCode(String name, int pairingCodeType);

    Single<Authorization> enableAutoUnlock(Authorization authorization, boolean autoUnlockEnabled);

    Single<Authorization> enableAutoLock(Authorization authorization, boolean autoLockEnabled);

    Completable setLockTimeout(Authorization authorization, int timeoutSeconds, boolean useCachedBleConnection);

    Single<Authorization> getAuthorizationStatus(Authorization authorization);

    Single<AuthCreatedResult> createDeviceAuthorization(Authorization authorization, DeviceAuthEntry deviceAuthEntry, int authType, boolean triggerBleConnection);

    Completable setSingleButtonAction(Authorization authorization, int buttonActionType, boolean useCachedBleConnection);

    Single<LogEntry> getLogEntry(Authorization authorization, int appVersionCode, boolean isAppVersionGte21, boolean triggerBleConnection);

    Observable<DoorAdvancedConfigUpdatedEvent> observeAdvancedConfig(Authorization authorization, boolean useCachedBleConnection);

    /**
     * The id is a short, so a caller holding an int id must narrow it, and an id of 32768 wraps to
     * -32768.
     */
    Completable updateKeypadCode(Authorization authorization, short keypadCodeId, byte[] newKeypadCode, String keypadNameTitle, int replaceCount);

    Single<String> registerDevice(Authorization authorization, String bleAddress, DeviceAuthEntry deviceAuthEntry, int authType, byte[] authId);

    Single<DoorUpdateTimeResult> updateTime(Authorization authorization, int updateType, boolean triggerBleConnection);

    /**
     * The flag here is a boxed Boolean, so null is a possible argument, whereas getDoorState takes
     * a primitive.
     */
    Single<DoorStateEvent> requestDoorState(Authorization authorization, Boolean useCachedBleConnection);

    Single<FirmwareInfo> checkFirmwareUpdate(Authorization authorization, int requestedFirmwareVersion);

    Completable setTimeControlEntry(Authorization authorization, TimeControlEntry timeControlEntry, int authId, boolean useCachedBleConnection);

    /**
     * The entry id is a boxed Integer and may be null, unlike the int ids used by the other
     * time-control methods.
     */
    Completable removeTimeControlEntry(Authorization authorization, Integer timeControlEntryId, int rightsProfileId);

    Completable sendCommandPayload(Authorization authorization, int payloadType, SessionKey commandArgs, boolean triggerRescan);

    Single<LogEntry> getLogEntries(Authorization authorization, boolean isAppVersionGte25, int timeControlPermission, boolean useCachedBleConnection);

    Observable<DoorDeviceInfoReceivedEvent> observeDeviceInfo(Authorization authorization, int requestCount, boolean useCachedBleConnection);

    Completable setDoorSensor(Authorization authorization, int lockAction, boolean applyInverseLogic);

    /**
     * installFirmware, transferFirmware and observeTransferProgress share one parameter list. Only
     * observeTransferProgress reports progress, as a stream of Integer values.
     */
    Completable installFirmware(Authorization authorization, Firmware firmware, int bleConnectionTimeout);

    Completable transferFirmware(Authorization authorization, Firmware firmware, int bleConnectionTimeout);

    Single<byte[]> readKeypadLog(Authorization authorization, int appVersionCode);

    Completable deleteAuthorization(Authorization authorization, int authorizationId, boolean deleteKey);

    Single<FirmwareStatus> getFirmwareState(Authorization authorization, boolean useCachedBleConnection);

    Single<DoorStateEvent> getDoorState(Authorization authorization, boolean useCachedBleConnection);

    Single<Authorization> getAuthorization(Authorization authorization, boolean triggerBleConnection);

    Observable<Event> observeLockState(Authorization authorization, int triggerType, int requestCount, int interval, boolean useCachedBleConnection);

    Observable<Event> observeEvent(Authorization authorization, int triggerType, boolean useCachedBleConnection);

    Completable setLedEnabled(Authorization authorization, int deviceType, boolean enableLed);

    Single<TimeControlResult> addTimeControlEntry(Authorization authorization, TimeControlEntry timeControlEntry, int rightsProfileId, boolean triggerBleConnection);

    Completable sendData(Authorization authorization, byte[] payload, int channelId, boolean manageScanning);

    Single<String> decryptPayload(Authorization authorization, byte[] encryptedPin);

    Observable<Event> observeConfig(Authorization authorization, int requestCount, boolean useCachedBleConnection);

    Completable setPairingMode(Authorization authorization, int pairingMode);

    Single<ReadDoorStateResult> readDoorState(Authorization authorization, boolean triggerBleConnection);

    Completable setUnlatchDelay(Authorization authorization, int unlatchDelaySeconds, int rightsProfile, boolean applyInverseLogic);

    Completable setLockDelay(Authorization authorization, int delaySeconds, int rightsProfile, boolean applyInverseLogic);

    /**
     * Despite the name, this takes the same boolean as setLedEnabled rather than a brightness
     * level.
     */
    Completable setLedBrightness(Authorization authorization, int deviceType, boolean enableLed);

    Completable setNightmodeEnabled(Authorization authorization, boolean enable, int nightmodeMode, boolean triggerBleConnection);

    Completable updateKeypadAuthorization(Authorization authorization, KeypadAuthEntry authEntry, int auth_type, boolean auth_allowed);

    Observable<DoorConfigUpdatedEvent> observeConfigUpdate(Authorization authorization, boolean useCachedBleConnection);

    Observable<AccessoryInfoEvent> observeAccessoryInfo(Authorization authorization, byte accessoryType, int requestCount, boolean useCachedBleConnection);

    /**
     * Produces an Authorization from a source instead of taking one in.
     */
    Single<Authorization> loadAuthorization(PairingRequest source);

    Observable<Event> observeLockAction(Authorization authorization, byte lockAction, boolean shouldVibrate, boolean shouldSetTrigger, boolean isDoorActive);

    Single<DoorBatteryReportEvent> getBatteryReport(Authorization authorization, boolean useCachedBleConnection);

    Completable setAdvancedSetting(Authorization authorization, int value, boolean useCachedBleConnection);

    /**
     * Completing without a value is a normal outcome of a Maybe, not an error, so callers must
     * handle the empty case.
     */
    Maybe<Authorization> findAuthorization(int appVersionCode);

    Single<KeypadCode> addKeypadCode(Authorization authorization, KeypadAuthEntry authEntry, int keypadCodeType, boolean applyInverseLogic);

    Completable setDeviceName(Authorization authorization, String deviceName, byte[] deviceNameBytes);

    Single<DoorCheckKeypadCodeResult> checkKeypadCode(Authorization authorization, int keypadCode, int authType, boolean useCachedBleConnection);

    Completable resetDevice(Authorization authorization);

    Observable<Integer> observeTransferProgress(Authorization authorization, Firmware firmware, int bleConnectionTimeout);

    Completable setPinCode(Authorization authorization, String pinCode, byte[] currentPinCode);

    Completable sendCommand(Authorization authorization, byte[] commandPayload, String debugInfo, int deviceType, boolean useCachedBleConnection);

    Completable startFirmwareUpdate(Authorization authorization, Firmware firmware, boolean useCachedBleConnection);

    Single<Boolean> isEnabled(Authorization authorization, boolean useCachedBleConnection);

    Completable setDeviceInfo(Authorization authorization, DeviceInfo3 deviceInfo, int replaceCount, boolean triggerBleConnection);

    /**
     * Five parameters after the authorization, four of them booleans. Pass them in declared order,
     * because the compiler cannot catch a swapped pair.
     */
    Single<DoorLockActionResult> performLockAction(Authorization authorization, byte lockActionByte, boolean isDoorActive, boolean argIsAppVersionGte25, boolean triggerActionAllowed, boolean isDoorPair30AndLater);

    Observable<Event> observeEvents(Authorization authorization, int requestCount, int interval, int maxRetries, boolean useCachedBleConnection);

    Completable setAutoLockEnabled(Authorization authorization, int autoLockDelaySeconds, boolean triggerBleConnection, int rightsProfile, boolean applyInverseLogic);

    Observable<Event> observeLockStateEvent(Authorization authorization, int triggerType, int value1, int pairingState, boolean useCachedBleConnection);
}
