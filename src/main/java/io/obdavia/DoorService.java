/*
 * Declares the RxJava contract for working with a door device: pairing, lock actions, state and
 * battery reads, configuration, authorization entries, keypad codes, fingerprints, time control
 * entries, logs, firmware update and activation. Nearly every method takes an Authorization
 * session as its first argument. pair produces a session from a PairingRequest and
 * findAuthorization looks one up by door id; these two and reset are the only methods without a
 * session. Completable is returned where only success or failure is reported, Single where one
 * result comes back, Observable where events stream, and Maybe where there may be no value.
 */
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

public interface DoorService {
    Single<Firmware> download(Authorization session, Firmware firmware);

    /**
     * Takes a DeviceInfo3 and an enabled flag and emits a DeviceInfo3, unlike updateKeypadConfig,
     * which takes the same type but only completes.
     */
    Single<DeviceInfo3> requestKeypadConfig(Authorization session, DeviceInfo3 keypadState, boolean enabled);

    Completable updateAuth(Authorization session, DeviceAuthEntry authEntry, int keypairId, boolean serverInitiated);

    /**
     * Addressed by a bridge id string and a door id instead of a session.
     */
    Completable reset(String nukiBridgeId, int doorId);

    /**
     * Emits an Authorization, as readConfig, save and loadConfiguration do, while
     * loadDoorAdvancedConfig streams DoorAdvancedConfigUpdatedEvent values for the same inputs.
     */
    Single<Authorization> readAdvancedConfig(Authorization session, boolean serverInitiated);

    Single<Authorization> readConfig(Authorization session, boolean serverInitiated);

    /**
     * Same parameters as updateTime, but only signals completion instead of emitting a
     * DoorUpdateTimeResult.
     */
    Completable updateDoorTime(Authorization session, int keypadId, boolean serverInitiated);

    Single<Authorization> save(Authorization session);

    /**
     * Same parameters as updateAuth; this one emits an AuthCreatedResult rather than only
     * completing.
     */
    Single<AuthCreatedResult> addAuthorization(Authorization session, DeviceAuthEntry authEntry, int keypairId, boolean serverInitiated);

    Completable saveDoorSensorConfig(Authorization session, int value, boolean serverInitiated);

    Single<LogEntry> setDoorSensorLogging(Authorization session, int pairId, boolean enabled, boolean serverInitiated);

    Observable<DoorAdvancedConfigUpdatedEvent> loadDoorAdvancedConfig(Authorization session, boolean serverInitiated);

    /**
     * Unlike updateFingerprint and deleteFingerprint, this one takes no serverInitiated flag; the
     * code id is a short and the fingerprint id a byte array.
     */
    Completable addKeypadFingerprint(Authorization session, short codeId, byte[] fingerprintId, String fingerprintName, int keypairId);

    /**
     * Emits the invite code as a String; apiKey is raw bytes, as in fetchActivationCode, activate
     * and redeemActivationCode.
     */
    Single<String> createInviteCode(Authorization session, String userName, DeviceAuthEntry authEntry, int keypairId, byte[] apiKey);

    Single<DoorUpdateTimeResult> updateTime(Authorization session, int keypadId, boolean serverInitiated);

    /**
     * The flag here is a boxed Boolean, so callers can pass null, unlike the primitive flags
     * everywhere else.
     */
    Single<DoorStateEvent> observeDoorStateSse(Authorization session, Boolean serverInitiated);

    Single<FirmwareInfo> checkFirmwareUpdate(Authorization session, int keypairId);

    Completable updateTimeControlEntry(Authorization session, TimeControlEntry timeControlEntry, int keypairId, boolean serverInitiated);

    /**
     * The entry id is a boxed Integer and may be null, unlike the int ids used by the other
     * methods.
     */
    Completable deactivateDoor(Authorization session, Integer keypadId, int keypairId);

    /**
     * Takes the new pin as an int together with a SessionKey; verifyPin takes only the int.
     */
    Completable setSecurityPin(Authorization session, int pin, SessionKey expectedSecurityPin, boolean serverInitiated);

    Single<LogEntry> setLogState(Authorization session, boolean enabled, int obtainedPairId, boolean serverInitiated);

    Observable<DoorDeviceInfoReceivedEvent> loadDeviceInfo(Authorization session, int obtainedPairId, boolean serverInitiated);

    Completable verifyPin(Authorization session, int pin, boolean serverInitiated);

    /**
     * performUpdate, verify and transfer share one parameter list. Only
     * transfer reports progress, as a stream of Integer values.
     */
    Completable performUpdate(Authorization session, Firmware firmware, int keypairId);

    Completable verify(Authorization session, Firmware firmware, int expectedKeypadId);

    Single<Authorization> loadConfiguration(Authorization session, boolean serverInitiated);

    Single<byte[]> requestNukiSignature(Authorization session, int obtainedKeypairId);

    /**
     * Paged by offset and count, with a totalStamp value alongside; results stream as the general
     * Event type, so subscribers have to check the concrete event class.
     */
    Observable<Event> keypadCodes(Authorization session, int offset, int count, int totalStamp, boolean serverInitiated);

    Observable<Event> requestTimeControlEntries(Authorization session, int timeControlamount, boolean serverInitiated);

    Completable setAdvancedConfig(Authorization session, int configToSet, boolean serverInitiated);

    Completable deleteAllKeypadCodes(Authorization session, int obtainedStamp, boolean serverInitiated);

    Single<TimeControlResult> addTimeControlEntry(Authorization session, TimeControlEntry timeControlEntry, int keypairId, boolean serverInitiated);

    Completable deleteFingerprint(Authorization session, byte[] fingerprintId, int keypairId, boolean serverInitiated);

    Single<String> fetchActivationCode(Authorization session, byte[] apiKey);

    Observable<Event> readFingerprintEntries(Authorization session, int obtainedPairId, boolean serverInitiated);

    /**
     * Overloaded: this form takes a keypair id, the other a remote code and an API key byte array.
     */
    Completable activate(Authorization session, int keypairId);

    Observable<DoorConfigUpdatedEvent> loadDoorConfig(Authorization session, boolean serverInitiated);

    Observable<AccessoryInfoEvent> getAccessoryInfo(Authorization session, byte accessoryInfoId, int obtainedPairId, boolean serverInitiated);

    Single<Authorization> pair(PairingRequest pairingRequest);

    /**
     * Shares lockAction's first five parameters but has no serverInitiated flag, and it streams
     * Event values instead of one DoorLockActionResult.
     */
    Observable<Event> executeAction(Authorization session, byte lockAction, boolean isFlatObject, boolean isVerifyRetract, boolean useWebHooks);

    Single<DoorBatteryReportEvent> requestBatteryReport(Authorization session, boolean serverInitiated);

    Completable reboot(Authorization session, int obtainedPairId, boolean serverInitiated);

    /**
     * Looks up a session by door id; being a Maybe, it may complete without one.
     */
    Maybe<Authorization> findAuthorization(int doorId);

    Single<KeypadCode> addKeypadCode(Authorization session, KeypadAuthEntry keypadAuthEntry, int keypairId, boolean serverInitiated);

    Completable activate(Authorization session, String remoteCode, byte[] apiKey);

    Single<DoorCheckKeypadCodeResult> checkKeypadCode(Authorization session, int obtainedPairId, int codeId, boolean serverInitiated);

    Completable register(Authorization session);

    Observable<Integer> transfer(Authorization session, Firmware firmware, int obtainedPairId);

    Completable redeemActivationCode(Authorization session, String activationCode, byte[] apiKey);

    Completable updateFingerprint(Authorization session, byte[] fingerprintId, String newName, int keypairId, boolean serverInitiated);

    Completable checkVersion(Authorization session, Firmware firmware, boolean serverInitiated);

    Single<Boolean> readDebugSetting(Authorization session, boolean serverInitiated);

    Completable updateKeypadConfig(Authorization session, DeviceInfo3 keypadState, int obtainedPairId, boolean serverInitiated);

    Single<DoorLockActionResult> lockAction(Authorization session, byte lockAction, boolean isFlatObject, boolean isVerifyRetract, boolean useWebHooks, boolean serverInitiated);

    /**
     * Three int arguments in the order total, amount, offset; requestLogEntries uses the same
     * order, and swapping them still compiles.
     */
    Observable<Event> requestAuthEntries(Authorization session, int authTotalStamp, int authAmount, int offset, boolean serverInitiated);

    Completable removeAuthorization(Authorization session, int authId, boolean entriesAvailable, int obtainedKeypairId, boolean serverInitiated);

    Observable<Event> requestLogEntries(Authorization session, int total, int amount, int offset, boolean serverInitiated);

    Single<FirmwareStatus> readFirmwareStatus(Authorization session, boolean serverInitiated);

    /**
     * readState emits a DoorStateEvent, while getDoorState with the same parameters emits a
     * ReadDoorStateResult.
     */
    Single<DoorStateEvent> readState(Authorization session, boolean serverInitiated);

    Single<ReadDoorStateResult> getDoorState(Authorization session, boolean serverInitiated);

    /**
     * Both ids are positional ints: pair id first, then keypad code id, in the same order as
     * checkKeypadCode.
     */
    Completable deleteKeypadCode(Authorization session, int obtainedPairId, int keypadCodeId, boolean serverInitiated);

    Completable removeTimeControlEntry(Authorization session, int timeControlId, int keypairId, boolean serverInitiated);

    Completable setConfig(Authorization session, int configToSet, boolean serverInitiated);

    Completable setDebugSetting(Authorization session, boolean enabled, int obtainedPairId, boolean serverInitiated);

    Completable updateKeypadCode(Authorization session, KeypadAuthEntry keypadAuthEntry, int keypairId, boolean serverInitiated);
}
