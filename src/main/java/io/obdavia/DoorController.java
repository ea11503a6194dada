/*
 * Implements the door service by handing each operation to a door request client and adding error
 * logging to the returned reactive stream, plus an info message on success for many calls. Some
 * operations turn low-level result exceptions into service exceptions: offline, code already
 * taken, too many entries, and firmware verification. A keypad repository acts as the shared store
 * of authorizations. Several writes save the authorization returned by the device through it, and
 * reset, findAuthorization and checkVersion look sessions up in it. Multi-step reads chain
 * requests so each one starts only after the previous step succeeds and can use that step's
 * result.
 */
package io.obdavia;

import io.reactivex.Completable;
import io.reactivex.CompletableSource;
import io.reactivex.Maybe;
import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.SingleSource;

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
import io.obdavia.core.communication.result.door.DoorAddKeypadCodeResult;
import io.obdavia.core.communication.result.door.DoorAddTimeControlEntryResult;
import io.obdavia.core.communication.result.door.DoorFirmwareTransferResult;
import io.obdavia.core.communication.result.door.DoorFirmwareVerificationResult;
import io.obdavia.core.communication.result.door.DoorLockActionResult;
import io.obdavia.core.communication.result.door.DoorReadAdvancedConfigResult;
import io.obdavia.core.communication.result.door.DoorReadConfigResult;
import io.obdavia.core.communication.result.door.DoorReadDoorSensorConfigResult;
import io.obdavia.core.communication.result.door.DoorUpdateKeypadCodeResult;
import io.obdavia.core.communication.result.door.DoorUpdateTimeResult;
import io.obdavia.core.communication.result.door.ReadDoorStateResult;
import io.obdavia.data.Firmware;
import io.obdavia.service.adapter.exceptions.OfflineResultException;
import io.obdavia.service.adapter.exceptions.ResultException;
import io.obdavia.service.adapter.exceptions.TimeoutResultException;
import io.obdavia.service.exceptions.CodeAlreadyTakenException;
import io.obdavia.service.exceptions.DeviceOfflineException;
import io.obdavia.service.exceptions.FirmwareVerificationException;
import io.obdavia.service.exceptions.TooManyEntriesException;

import org.apache.log4j.Logger;

/**
 * Implementation of {@code DoorService}.
 */
public class DoorController implements DoorService {

    /**
     * Shared by every lambda in the class. Info messages sit behind isInfoEnabled, so their string
     * concatenation is skipped when info logging is off.
     */
    public static final Logger logger = Logger.getLogger(DoorController.class);

    /**
     * Client that performs the device requests. Every public method except save and
     * findAuthorization builds its chain from a call on it, either directly or through
     * checkVersion's firmware path.
     */
    public final DoorRequestClient doorCommands;
    /**
     * Store of authorizations keyed by door id. It is used to look up cached sessions, to save
     * changed sessions through updateItem, and to delete the cached session after a factory reset.
     */
    public final KeypadRepository<Authorization> sessionProvider;
    /**
     * Used only on the firmware version path, to dismiss the "new_firmware" warning.
     */
    public final FirmwareSource firmwareSource;

    /**
     * Dependencies are stored exactly as given, with no null checks. A null argument fails only
     * when a method that uses it runs.
     */
    public DoorController(DoorRequestClient doorCommands, KeypadRepository<Authorization> sessionProvider, FirmwareSource firmwareSource) {
        this.doorCommands = doorCommands;
        this.sessionProvider = sessionProvider;
        this.firmwareSource = firmwareSource;
    }

    @Override
    public Single<Firmware> download(Authorization session, Firmware firmware) {
        // doOnError only observes the failure. The error is logged and still reaches the
        // subscriber unchanged, and the downloaded Firmware value passes through untouched.
        return doorCommands.downloadFirmware(session, firmware)
                .doOnError(e -> logger.error("received error while downloading door firmware", e));
    }

    @Override
    public Single<DeviceInfo3> requestKeypadConfig(Authorization session, DeviceInfo3 keypadState, boolean enabled) {
        // The log text speaks of setting, but the value emitted is the DeviceInfo3 returned by
        // getKeypad2Config, passed through unchanged. The enabled flag goes straight to the
        // client.
        return doorCommands.getKeypad2Config(session, keypadState, enabled)
                .doOnError(e -> logger.error("received error while setting keypad 2 config", e))
                .doOnSuccess(v -> {
                    if (logger.isInfoEnabled()) {
                        logger.info("successfully updated keypad 2 config");
                    }
                });
    }

    @Override
    public Completable updateAuth(Authorization session, DeviceAuthEntry authEntry, int keypairId, boolean serverInitiated) {
        // The completion message is written only when the client's Completable finishes without
        // error. The keypairId and serverInitiated flag are forwarded as received.
        return doorCommands.updateAuthorization(session, authEntry, keypairId, serverInitiated)
                .doOnError(e -> logger.error("received error while updating auth", e))
                .doOnComplete(() -> {
                    if (logger.isInfoEnabled()) {
                        logger.info("successfully updated auth");
                    }
                });
    }

    @Override
    public Completable reset(String nukiBridgeId, int doorId) {
        // Three steps run strictly in order through andThen: factory reset for the bridge id, then
        // a status query for doorId, then removal of the cached session. The arguments of andThen
        // are built when reset is called but subscribed only after the previous step completes. A
        // failing reset stops the later steps. The error log covers only the reset. If nothing is
        // cached, getCachedItem completes empty and flatMapCompletable completes without deleting.
        return doorCommands.factoryReset(nukiBridgeId)
                .doOnError(e -> logger.error("received error while factory resetting door", e))
                .andThen(doorCommands.statusQuery(doorId))
                .andThen(sessionProvider.getCachedItem(doorId).flatMapCompletable(session -> sessionProvider.deleteItem(session).ignoreElement()));
    }

    @Override
    public Single<Authorization> readAdvancedConfig(Authorization session, boolean serverInitiated) {
        // The advanced config result is dropped. map replaces it with the very session object
        // passed in, so the caller gets its own authorization back once the read succeeds.
        return doorCommands.readAdvancedConfig(session, serverInitiated)
                .doOnError(e -> logger.error("received error reading advanced config of door", e))
                .map(v -> session);
    }

    @Override
    public Single<Authorization> readConfig(Authorization session, boolean serverInitiated) {
        // Three reads are chained. First the basic config is read. Then readConfigStep reads the
        // advanced config with a flag derived from that result. Then readAdvancedConfigStep reads
        // the door sensor status with a flag derived from the advanced result. Any failure skips
        // the remaining steps and is logged once at the end. The final sensor result is discarded
        // and the input session is emitted.
        return doorCommands.readConfig(session, serverInitiated)
                .flatMap(step1Result -> readConfigStep(session, step1Result))
                .flatMap(step2Result -> readAdvancedConfigStep(session, step2Result))
                .doOnError(e -> logger.error("received error reading full config of door", e))
                .map(result -> session);
    }

    @Override
    public Completable updateDoorTime(Authorization session, int keypadId, boolean serverInitiated) {
        // After the time update succeeds, openSession saves the authorization emitted by the
        // client. ignoreElement then drops the saved value, so only completion or error reaches
        // the caller. The doOnError sits before the save, so a save failure propagates without
        // this log line.
        return doorCommands.updateTime(session, keypadId, serverInitiated)
                .doOnError(e -> logger.error("received error while updating time of door", e))
                .flatMap(authorization1 -> openSession(authorization1))
                .ignoreElement();
    }

    @Override
    public Single<Authorization> save(Authorization session) {
        // Saves without contacting the door. The Single emits whatever the repository's updateItem
        // produces.
        return sessionProvider.updateItem(session);
    }

    @Override
    public Single<AuthCreatedResult> addAuthorization(Authorization session, DeviceAuthEntry authEntry, int keypairId, boolean serverInitiated) {
        // The client takes keypairId before authEntry, the reverse of this method's order, and
        // receives a fixed false as its last argument.
        return doorCommands.addAuthorization(session, keypairId, authEntry, serverInitiated, false)
                .doOnError(e -> logger.error("received error while authorizing new auth on door", e))
                .doOnSuccess(v -> {
                    if (logger.isInfoEnabled()) {
                        // The name comes from the caller's entry and the id from the returned
                        // result. Because an exception thrown in doOnSuccess is routed to onError,
                        // a null authEntry here would turn a successful add into an error, but
                        // only when info logging is enabled.
                        logger.info("successfully authorized new auth, name = '" + authEntry.getName() + "', auth id = " + v.authId());
                    }
                });
    }

    @Override
    public Completable saveDoorSensorConfig(Authorization session, int value, boolean serverInitiated) {
        // Same shape as setConfig: write the sensor value, save the authorization the client
        // returns, then emit only completion.
        return doorCommands.setDoorSensorConfig(session, value, serverInitiated)
                .doOnError(e -> logger.error("received error while setting door door sensor config", e))
                .flatMap(authorization1 -> openSession(authorization1))
                .ignoreElement();
    }

    @Override
    public Single<LogEntry> setDoorSensorLogging(Authorization session, int pairId, boolean enabled, boolean serverInitiated) {
        // The client expects the pair id before the enabled flag. The LogEntry returned by the
        // device is emitted unchanged.
        return doorCommands.enableDoorSensorLogging(session, pairId, enabled, serverInitiated)
                .doOnError(e -> logger.error("received error while trying to change door sensor logging state", e))
                .doOnSuccess(v -> {
                    if (logger.isInfoEnabled()) {
                        logger.info("successfully changed door sensor log state, enabled = " + enabled);
                    }
                });
    }

    @Override
    public Observable<DoorAdvancedConfigUpdatedEvent> loadDoorAdvancedConfig(Authorization session, boolean serverInitiated) {
        // A stream of advanced config update events passed through as-is. Only errors are logged,
        // and no completion message is written.
        return doorCommands.advancedConfigUpdates(session, serverInitiated)
                .doOnError(e -> logger.error("received error while retrieving door advanced config", e));
    }

    @Override
    public Completable addKeypadFingerprint(Authorization session, short codeId, byte[] fingerprintId,
                                                  String fingerprintName, int keypairId) {
        // The code id stays a short and the fingerprint id stays a raw byte array, both forwarded
        // unchanged. Nothing is logged on success.
        return doorCommands.addFingerprint(session, codeId, fingerprintId, fingerprintName, keypairId)
                .doOnError(e -> logger.error("received error while trying to add fingerprint to keypad code", e));
    }

    @Override
    public Single<String> createInviteCode(Authorization session, String userName, DeviceAuthEntry authEntry, int keypairId, byte[] apiKey) {
        // The apiKey bytes and userName go to the client unchanged. The invite code string emitted
        // is the client's value.
        return doorCommands.createInvitation(session, userName, authEntry, keypairId, apiKey)
                .doOnError(e -> logger.error("received error while creating invite code", e))
                .doOnSuccess(v -> {
                    if (logger.isInfoEnabled()) {
                        logger.info("successfully created invite code");
                    }
                });
    }

    @Override
    public Single<DoorUpdateTimeResult> updateTime(Authorization session, int keypadId, boolean serverInitiated) {
        // Differs from updateDoorTime, which saves the returned authorization and then discards
        // it. This variant emits the client's DoorUpdateTimeResult and saves nothing.
        return doorCommands.updateTimeResult(session, keypadId, serverInitiated)
                .doOnError(e -> logger.error("received error while updating time of door", e));
    }

    @Override
    public Single<DoorStateEvent> observeDoorStateSse(Authorization session, Boolean serverInitiated) {
        // Failures are first logged in their original form. Then OfflineResultException and
        // TimeoutResultException are replaced by a new DeviceOfflineException, which keeps no
        // cause. Every other error passes through unchanged.
        return doorCommands.doorStateChanged(session, serverInitiated)
                .doOnError(e -> logger.error("received error while retrieving door state SSE Only.", e))
                .onErrorResumeNext(e -> {
                    if (e instanceof OfflineResultException || e instanceof TimeoutResultException) {
                        return Single.error(new DeviceOfflineException());
                    }
                    return Single.error(e);
                })
                .doOnSuccess(v -> {
                    // A successful reply can still become a failure. A lock state of exactly 65535
                    // throws DeviceOfflineException inside doOnSuccess, and RxJava delivers it to
                    // the subscriber as onError instead of the value. This error is never logged,
                    // because the logging step sits upstream.
                    if(v.getLockState() == 65535) {
                        throw new DeviceOfflineException();
                    }
                });
    }

    @Override
    public Single<FirmwareInfo> checkFirmwareUpdate(Authorization session, int keypairId) {
        // On success, storeLatestFirmwareInfo stamps and saves the session before emitting the
        // same FirmwareInfo. The caller therefore receives the value only after the repository
        // write succeeds, and a failed write surfaces here unlogged.
        return doorCommands.checkFirmwareUpdate(session, keypairId)
                .doOnError(e -> logger.error("received error while retrieving latest door firmware", e))
                .flatMap(result -> storeLatestFirmwareInfo(session, result));
    }

    @Override
    public Completable updateTimeControlEntry(Authorization session, TimeControlEntry timeControlEntry, int keypairId, boolean serverInitiated) {
        // The entry is forwarded unchanged with its keypairId. The success message is written only
        // on completion, not per entry.
        return doorCommands.updateTimeControlEntry(session, timeControlEntry, keypairId, serverInitiated)
                .doOnError(e -> logger.error("received error while updating time control entry", e))
                .doOnComplete(() -> {
                    if(logger.isInfoEnabled()) {
                        logger.info("successfully updated time control entry");
                    }
                });
    }

    @Override
    public Completable deactivateDoor(Authorization session, Integer keypadId, int keypairId) {
        // keypadId is a boxed Integer and is passed to the client as-is, null included. Nothing is
        // logged on success.
        return doorCommands.requestDeactivation(session, keypadId, keypairId)
                .doOnError(e -> logger.error("received error while sending deactivation request to door", e));
    }

    @Override
    public Completable setSecurityPin(Authorization session, int pin, SessionKey expectedSecurityPin, boolean serverInitiated) {
        // The new pin and the expected current pin both go to the client. Any check against the
        // expected pin happens there, not here.
        return doorCommands.setSecurityPin(session, pin, expectedSecurityPin, serverInitiated)
                .doOnError(e -> logger.error("received error while setting door security pin", e));
    }

    @Override
    public Single<LogEntry> setLogState(Authorization session, boolean enabled, int obtainedPairId, boolean serverInitiated) {
        // Parameter order differs: this method takes enabled before the pair id, while the client
        // call takes the pair id first.
        return doorCommands.enableLogging(session, obtainedPairId, enabled, serverInitiated)
                .doOnError(e -> logger.error("received error while requesting log state", e))
                .doOnSuccess(v -> {
                    if (logger.isInfoEnabled()) {
                        logger.info("successfully changed log state, enabled = " + enabled);
                    }
                });
    }

    @Override
    public Observable<DoorDeviceInfoReceivedEvent> loadDeviceInfo(Authorization session, int obtainedPairId, boolean serverInitiated) {
        // The success message is written once, when the event stream completes, not for each
        // DoorDeviceInfoReceivedEvent emitted.
        return doorCommands.requestDeviceInfoList(session, obtainedPairId, serverInitiated)
                .doOnError(e -> logger.error("received error while requesting door technical info", e))
                .doOnComplete(() -> {
                    if (logger.isInfoEnabled()) {
                        logger.info("successfully requested door technical info");
                    }
                });
    }

    @Override
    public Completable verifyPin(Authorization session, int pin, boolean serverInitiated) {
        // Two doOnError handlers run in order on the same error. First resetAdminPinOnError may
        // clear the admin pin state, then the error is logged. The error still propagates to the
        // subscriber. The pin state change stays on the in-memory session, and nothing in this
        // chain saves it.
        return doorCommands.verifySecurityPin(session, pin, serverInitiated)
                .doOnError(e -> resetAdminPinOnError(session, e))
                .doOnError(e -> logger.error("received error while verifying door security pin", e));
    }

    @Override
    public Completable performUpdate(Authorization session, Firmware firmware, int keypairId) {
        // The firmware and keypairId are passed straight through. Nothing is logged on success.
        return doorCommands.updateFirmware(session, firmware, keypairId)
                .doOnError(e -> logger.error("received error while installing door firmware", e));
    }

    @Override
    public Completable verify(Authorization session, Firmware firmware, int expectedKeypadId) {
        // Only a ResultException whose attached result reports a bad-parameter error becomes
        // FirmwareVerificationException. For ResultException, getResultAs is expected to yield a
        // DoorFirmwareVerificationResult, because the cast is unchecked. A null result or any
        // other error is re-emitted unchanged. Logging comes after the translation, so the
        // translated exception is what gets logged.
        return doorCommands.verifyFirmware(session, firmware, expectedKeypadId)
                .onErrorResumeNext(e -> {
                    if(e instanceof ResultException) {
                        DoorFirmwareVerificationResult result = (DoorFirmwareVerificationResult) ((ResultException) e).getResultAs();
                        if(result != null && result.isBadParameterError()) {
                            return Completable.error(new FirmwareVerificationException(result));
                        }
                    }
                    return Completable.error(e);
                })
                .doOnError(e -> logger.error("received error while verifying door firmware", e));
    }

    @Override
    public Single<Authorization> loadConfiguration(Authorization session, boolean serverInitiated) {
        // Two reads run in order: the basic config, then the advanced config through
        // readBasicConfigStep using the caller's serverInitiated flag. Unlike readConfig, no door
        // sensor read follows. The caller's session is emitted at the end.
        return doorCommands.readConfig(session, serverInitiated)
                .flatMap(step1Result -> readBasicConfigStep(session, serverInitiated, step1Result))
                .doOnError(e -> logger.error("received error reading basic config of door", e))
                .map(v -> session);
    }

    @Override
    public Single<byte[]> requestNukiSignature(Authorization session, int obtainedKeypairId) {
        // A non-null, non-empty sequence count on the session short-circuits: that array is
        // returned at once and no request is made. A null or zero-length array falls through to
        // the device request.
        if(session.getSequenceCount() != null && session.getSequenceCount().length > 0) {
            return Single.just(session.getSequenceCount());
        }
        return doorCommands.requestDeviceSignature(session, obtainedKeypairId)
                .doOnError(e -> logger.error("received error while requesting door nuki signature", e))
                .map(result -> {
                    if(logger.isInfoEnabled()) {
                        logger.info("successfully requested door nuki signature");
                    }
                    // The authorization to update is looked up by the id carried in the result,
                    // not taken from the session argument. Its signature is then set and saved
                    // through the static AuthorizationStore. Because this runs inside map, any
                    // exception here becomes the stream's error.
                    Authorization authorization = AuthorizationStore.getById(result.getNukiId());
                    authorization.setNukiSignature(result.getNukiSignature());
                    AuthorizationStore.save(authorization);
                    // The emitted bytes come from the request result, the same value just stored
                    // on the looked-up authorization.
                    return result.getNukiSignature();
                });
    }

    @Override
    public Observable<Event> keypadCodes(Authorization session, int offset, int count, int totalStamp, boolean serverInitiated) {
        // The paging values offset, count and totalStamp are forwarded unchanged, with no range
        // checks here. Each keypad code arrives as a generic Event.
        return doorCommands.requestKeypadCodes(session, offset, count, totalStamp, serverInitiated)
                .doOnError(e -> logger.error("received error while requesting door keypad codes", e))
                .doOnComplete(() -> {
                    if (logger.isInfoEnabled()) {
                        logger.info("successfully requested door keypad codes");
                    }
                });
    }

    @Override
    public Observable<Event> requestTimeControlEntries(Authorization session, int timeControlamount, boolean serverInitiated) {
        // timeControlamount is forwarded as given. The completion message is written once the
        // event stream finishes.
        return doorCommands.requestTimeControlEntries(session, timeControlamount, serverInitiated)
                .doOnError(e -> logger.error("received error while requesting time control entries", e))
                .doOnComplete(() -> {
                    if(logger.isInfoEnabled()) {
                        logger.info("successfully requested time control entries");
                    }
                });
    }

    @Override
    public Completable setAdvancedConfig(Authorization session, int configToSet, boolean serverInitiated) {
        // Same save-then-drop pattern as setConfig. The authorization returned after the write is
        // saved through openSession, and only completion is emitted.
        return doorCommands.setAdvancedConfig(session, configToSet, serverInitiated)
                .doOnError(e -> logger.error("received error while setting door advanced config", e))
                .flatMap(authorization1 -> openSession(authorization1))
                .ignoreElement();
    }

    @Override
    public Completable deleteAllKeypadCodes(Authorization session, int obtainedStamp, boolean serverInitiated) {
        // obtainedStamp is forwarded unchanged. The completion message reuses the single-removal
        // wording of deleteKeypadCode.
        return doorCommands.deleteAllKeypadCodes(session, obtainedStamp, serverInitiated)
                .doOnError(e -> logger.error("received error while deleting all keypad codes", e))
                .doOnComplete(() -> {
                    if(logger.isInfoEnabled()) {
                        logger.info("successfully removed code entry");
                    }
                });
    }

    @Override
    public Single<TimeControlResult> addTimeControlEntry(Authorization session, TimeControlEntry timeControlEntry, int keypairId, boolean serverInitiated) {
        // The client takes keypairId before the entry. A ResultException whose attached result
        // reports too many entries becomes TooManyEntriesException. Other errors, including a
        // ResultException with a null result, are re-emitted. For ResultException, getResultAs is
        // expected to be a DoorAddTimeControlEntryResult.
        return doorCommands.addTimeControlEntry(session, keypairId, timeControlEntry, serverInitiated)
                .onErrorResumeNext(e -> {
                    if(e instanceof ResultException) {
                        DoorAddTimeControlEntryResult result = (DoorAddTimeControlEntryResult) ((ResultException) e).getResultAs();
                        if(result != null && result.isTooManyEntries()) {
                            return Single.error(new TooManyEntriesException(result));
                        }
                    }
                    return Single.error(e);
                })
                .doOnError(e -> logger.error("received error while adding new time control entry on door", e))
                .doOnSuccess(v -> {
                    if(logger.isInfoEnabled()) {
                        // getValue on the returned TimeControlResult is logged as the new entry's
                        // id.
                        logger.info("successfully added new time control entry, id = " + v.getValue());
                    }
                });
    }

    @Override
    public Completable deleteFingerprint(Authorization session, byte[] fingerprintId, int keypairId, boolean serverInitiated) {
        // The fingerprint id bytes are forwarded unchanged. Success is logged on completion.
        return doorCommands.removeFingerprint(session, fingerprintId, keypairId, serverInitiated)
                .doOnError(e -> logger.error("received error while removing fingerprint id", e))
                .doOnComplete(() -> {
                    if(logger.isInfoEnabled()) {
                        logger.info("successfully removed fingerprint id");
                    }
                });
    }

    @Override
    public Single<String> fetchActivationCode(Authorization session, byte[] apiKey) {
        // Only the activation code string from the client's result is emitted, and the rest of the
        // result is dropped. The info message is written inside map, before emission.
        return doorCommands.acquireBridgeActivationCode(session, apiKey)
                .doOnError(e -> logger.error("received error while requesting bridge activation code", e))
                .map(result -> {
                    if(logger.isInfoEnabled()) {
                        logger.info("successfully requested bridge activation code");
                    }
                    return result.getActivationCode();
                });
    }

    @Override
    public Observable<Event> readFingerprintEntries(Authorization session, int obtainedPairId, boolean serverInitiated) {
        // Fingerprint entries arrive as generic Events. The success message is written when the
        // stream completes.
        return doorCommands.requestFingerprintEntries(session, obtainedPairId, serverInitiated)
                .doOnError(e -> logger.error("received error while requesting fingerprint entries", e))
                .doOnComplete(() -> {
                    if(logger.isInfoEnabled()) {
                        logger.info("successfully requested fingerprint entries");
                    }
                });
    }

    @Override
    public Completable activate(Authorization session, int keypairId) {
        // This overload activates using only a keypair id, while the other activate redeems a
        // remote code. Nothing is logged on success.
        return doorCommands.requestActivation(session, keypairId)
                .doOnError(e -> logger.error("received error while sending activation request to door", e));
    }

    /**
     * Step three of readConfig. The door sensor read gets true only when the advanced config
     * result's getGeneratedBy() equals exactly 1. For example, 1 gives true, while 0 or 2 give
     * false.
     */
    public final SingleSource<DoorReadDoorSensorConfigResult> readAdvancedConfigStep(Authorization session, DoorReadAdvancedConfigResult step2Result) throws Exception {
        boolean isDoorSensorSet = step2Result.getGeneratedBy() == 1;
        return doorCommands.readDoorSensorStatus(session, isDoorSensorSet);
    }

    @Override
    public Observable<DoorConfigUpdatedEvent> loadDoorConfig(Authorization session, boolean serverInitiated) {
        // A stream of basic config update events. Errors are logged, and values and completion
        // pass through untouched.
        return doorCommands.configUpdates(session, serverInitiated).doOnError(e -> logger.error("received error while retrieving door config", e));
    }

    @Override
    public Observable<AccessoryInfoEvent> getAccessoryInfo(Authorization session, byte accessoryInfoId, int obtainedPairId, boolean serverInitiated) {
        // The accessory info id byte and pair id are forwarded. The message is logged when the
        // event stream completes.
        return doorCommands.accessoryInfo(session, accessoryInfoId, obtainedPairId, serverInitiated).doOnError(e -> logger.error("received error while requesting accessory info", e))
                .doOnComplete(() -> {
                    if (logger.isInfoEnabled()) {
                        logger.info("successfully requested accessory info");
                    }
                });
    }

    @Override
    public Single<Authorization> pair(PairingRequest pairingRequest) {
        // doAfterSuccess logs after the subscriber has already received the new authorization,
        // unlike the doOnSuccess hooks elsewhere, which run before delivery.
        return doorCommands.pair(pairingRequest).doOnError(e -> logger.error("received error while pairing door", e))
                .doAfterSuccess(v -> {
                    if (logger.isInfoEnabled()) {
                        logger.info("door pairing finished");
                    }
                });
    }

    @Override
    public Observable<Event> executeAction(Authorization session, byte lockAction, boolean isFlatObject, boolean isVerifyRetract, boolean useWebHooks) {
        // An event stream variant of lockAction with no serverInitiated flag. The action byte and
        // flags are forwarded unchanged, and only errors are logged.
        return doorCommands.lockActionEvent(session, lockAction, isFlatObject, isVerifyRetract, useWebHooks)
                .doOnError(e -> logger.error("received error while sending lock action to door", e));
    }

    @Override
    public Single<DoorBatteryReportEvent> requestBatteryReport(Authorization session, boolean serverInitiated) {
        // A single battery report read. Errors are logged, and the event passes through.
        return doorCommands.batteryReport(session, serverInitiated).doOnError(e -> logger.error("received error while retrieving door battery report", e));
    }

    @Override
    public Completable reboot(Authorization session, int obtainedPairId, boolean serverInitiated) {
        // The reboot request carries the pair id and flag. Nothing is logged on success.
        return doorCommands.reboot(session, obtainedPairId, serverInitiated).doOnError(e -> logger.error("received error while rebooting door", e));
    }

    @Override
    public Maybe<Authorization> findAuthorization(int doorId) {
        // A repository lookup only, with no device request. The Maybe is empty when no
        // authorization is cached for that door id.
        return sessionProvider.getCachedItem(doorId);
    }

    @Override
    public Single<KeypadCode> addKeypadCode(Authorization session, KeypadAuthEntry keypadAuthEntry, int keypairId, boolean serverInitiated) {
        // Two rejection reasons are translated. The code-already-taken check runs first, so a
        // result reporting both becomes CodeAlreadyTakenException. Too many codes becomes
        // TooManyEntriesException. Everything else is re-emitted unchanged.
        return doorCommands.addKeypadCode(session, keypairId, keypadAuthEntry, serverInitiated)
                .onErrorResumeNext(e -> {
                    if(e instanceof ResultException) {
                        DoorAddKeypadCodeResult result = (DoorAddKeypadCodeResult) ((ResultException) e).getResultAs();
                        if(result != null) {
                            if(result.isCodeAlreadyTaken()) {
                                return Single.error(new CodeAlreadyTakenException(result));
                            } else if(result.isTooManyCodes()) {
                                return Single.error(new TooManyEntriesException(result));
                            }
                        }
                    }
                    return Single.error(e);
                })
                .doOnError(e -> logger.error("received error while adding new keypad code", e))
                .doOnSuccess(v -> {
                    if(logger.isInfoEnabled()) {
                        // The id logged is the one on the KeypadCode the device returned, not a
                        // value from the input entry.
                        logger.info("successfully added new door keypad code, code id = " + v.getId());
                    }
                });
    }

    @Override
    public Completable activate(Authorization session, String remoteCode, byte[] apiKey) {
        // This activate overload redeems a remote access code together with the apiKey bytes.
        // Success is logged on completion.
        return doorCommands.redeemRemoteAccessCode(session, remoteCode, apiKey)
                .doOnError(e -> logger.error("received error while redeeming remote access activation code", e))
                .doOnComplete(() -> {
                   if(logger.isInfoEnabled()) {
                       logger.info("successfully redeemed remote access activation code");
                   }
                });
    }

    @Override
    public Single<DoorCheckKeypadCodeResult> checkKeypadCode(Authorization session, int obtainedPairId, int codeId, boolean serverInitiated) {
        // The code id is passed to the device, and the check result is emitted unchanged.
        return doorCommands.checkKeypadCode(session, obtainedPairId, codeId, serverInitiated)
                .doOnError(e -> logger.error("received error while checking if keypad code exists", e))
                .doOnSuccess(v -> {
                    if(logger.isInfoEnabled()) {
                        logger.info("received id for existing keypad code");
                    }
                });
    }

    @Override
    public Completable register(Authorization session) {
        // Registration is passed straight to registerKeyturner. Only errors are logged.
        return doorCommands.registerKeyturner(session).doOnError(e -> logger.error("received error while registering door", e));
    }

    @Override
    public Observable<Integer> transfer(Authorization session, Firmware firmware, int obtainedPairId) {
        // Same translation as verify, but on an Observable of Integer values. Values emitted
        // before a failure still reach the subscriber, and a bad-parameter result becomes
        // FirmwareVerificationException.
        return doorCommands.transferFirmware(session, firmware, obtainedPairId)
                .onErrorResumeNext(e -> {
                    if(e instanceof ResultException) {
                        DoorFirmwareTransferResult result = (DoorFirmwareTransferResult) ((ResultException) e).getResultAs();
                        if(result != null && result.isBadParameterError()) {
                            return Observable.error(new FirmwareVerificationException(result));
                        }
                    }
                    return Observable.error(e);
                })
                .doOnError(e -> logger.error("received error while transferring door firmware", e));
    }

    @Override
    public Completable redeemActivationCode(Authorization session, String activationCode, byte[] apiKey) {
        // The activation code and apiKey are forwarded unchanged. Success is logged on completion.
        return doorCommands.redeemBridgeActivationCode(session, activationCode, apiKey)
                .doOnError(e -> logger.error("received error while redeeming bridge activation code", e))
                .doOnComplete(() -> {
                    if(logger.isInfoEnabled()) {
                        logger.info("successfully redeemed bridge activation code");
                    }
                });
    }

    @Override
    public Completable updateFingerprint(Authorization session, byte[] fingerprintId, String newName, int keypairId, boolean serverInitiated) {
        // The fingerprint is renamed to newName on the device. Success is logged on completion.
        return doorCommands.updateFingerprint(session, fingerprintId, newName, keypairId, serverInitiated)
                .doOnError(e -> logger.error("received error while updating fingerprint entry", e))
                .doOnComplete(() -> {
                    if(logger.isInfoEnabled()) {
                        logger.info("successfully updated fingerprint entry");
                    }
                });
    }

    @Override
    public Completable checkVersion(Authorization session, Firmware firmware, boolean serverInitiated) {
        // The session argument is used only for its id, and the cached copy is what gets changed.
        // If nothing is cached, toSingle fails with NoSuchElementException and no firmware step
        // runs.
        return sessionProvider.getCachedItem(session.getNukiId()).toSingle().flatMapCompletable(
                authorization -> prepareFirmwareUpdate(serverInitiated, firmware, authorization));
    }

    @Override
    public Single<Boolean> readDebugSetting(Authorization session, boolean serverInitiated) {
        // The Boolean emitted is the debug flag, also logged as the enabled value.
        return doorCommands.readDebugSettings(session, serverInitiated)
                .doOnError(e -> logger.error("received error while reading door debug setting", e))
                .doOnSuccess(v -> {
                    if(logger.isInfoEnabled()) {
                        logger.info("successfully read debug setting, enabled = " + v);
                    }
                });
    }

    @Override
    public Completable updateKeypadConfig(Authorization session, DeviceInfo3 keypadState, int obtainedPairId, boolean serverInitiated) {
        // Unlike requestKeypadConfig, this sends the keypad state with a pair id through
        // setKeypad2Config and emits only completion.
        return doorCommands.setKeypad2Config(session, keypadState, obtainedPairId, serverInitiated)
                .doOnError(e -> logger.error("received error while setting keypad 2 config", e))
                .doOnComplete(() -> {
                    if (logger.isInfoEnabled()) {
                        logger.info("successfully updated keypad 2 config");
                    }
                });
    }

    @Override
    public Single<DoorLockActionResult> lockAction(Authorization session, byte lockAction, boolean isFlatObject, boolean isVerifyRetract, boolean useWebHooks, boolean serverInitiated) {
        // The Single variant of the lock action, which adds the serverInitiated flag and emits the
        // device's DoorLockActionResult.
        return doorCommands.lockAction(session, lockAction, isFlatObject, isVerifyRetract, useWebHooks, serverInitiated)
                .doOnError(e -> logger.error("received error while sending lock action to door", e));
    }

    @Override
    public Observable<Event> requestAuthEntries(Authorization session, int authTotalStamp, int authAmount, int offset, boolean serverInitiated) {
        // The argument order authTotalStamp, authAmount, offset is kept as the client expects. No
        // range checks happen here.
        return doorCommands.requestAuthorizationEntries(session, authTotalStamp, authAmount, offset, serverInitiated)
                .doOnError(e -> logger.error("received error while requesting authorization entries", e))
                .doOnComplete(() -> {
                    if (logger.isInfoEnabled()) {
                        logger.info("successfully requested authorization entries");
                    }
                });
    }

    @Override
    public Completable removeAuthorization(Authorization session, int authId, boolean entriesAvailable, int obtainedKeypairId, boolean serverInitiated) {
        // The client receives the keypair id before serverInitiated, and entriesAvailable last, a
        // different order from this method's parameters.
        return doorCommands.removeAuthorization(session, authId, obtainedKeypairId, serverInitiated, entriesAvailable)
                .doOnError(e -> logger.error("received error while removing auth", e))
                .doOnComplete(() -> {
                    if (logger.isInfoEnabled()) {
                        logger.info("successfully removed auth");
                    }
                });
    }

    @Override
    public Observable<Event> requestLogEntries(Authorization session, int total, int amount, int offset, boolean serverInitiated) {
        // total, amount and offset are forwarded unchanged. The message is logged once the log
        // stream completes.
        return doorCommands.requestLogEntries(session, total, amount, offset, serverInitiated)
                .doOnError(e -> logger.error("received error while requesting activity log", e))
                .doOnComplete(() -> {
                    if (logger.isInfoEnabled()) {
                        logger.info("successfully requested activity log");
                    }
                });
    }

    @Override
    public Single<FirmwareStatus> readFirmwareStatus(Authorization session, boolean serverInitiated) {
        // After the firmware state is read, storeFirmwareVersion writes it into the session and
        // saves it before the FirmwareStatus is emitted.
        return doorCommands.firmwareState(session, serverInitiated)
                .doOnError(e -> logger.error("received error while retrieving door firmware version", e))
                .flatMap(result -> storeFirmwareVersion(session, result));
    }

    /**
     * Copies the firmware version, through setAcceleration, and the product variant onto the
     * caller's session object before saving it. Once the save succeeds, the original
     * FirmwareStatus is emitted, not the saved authorization.
     */
    public final SingleSource<FirmwareStatus> storeFirmwareVersion(Authorization session, FirmwareStatus result) throws Exception {
        session.setAcceleration(result.getFirmwareVersion());
        session.setProductVariant(result.getProductVariant());
        return sessionProvider.updateItem(session).map(v -> result);
    }

    @Override
    public Single<DoorStateEvent> readState(Authorization session, boolean serverInitiated) {
        // Same handling as observeDoorStateSse, but reading from doorStateEvents: log, map offline
        // or timeout errors to DeviceOfflineException, then reject the 65535 lock state.
        return doorCommands.doorStateEvents(session, serverInitiated).doOnError(e -> logger.error("received error while retrieving door state", e))
                .onErrorResumeNext(e -> {
                    if (e instanceof OfflineResultException || e instanceof TimeoutResultException) {
                        return Single.error(new DeviceOfflineException());
                    }
                    return Single.error(e);
                })
                .doOnSuccess(v -> {
                    // As in observeDoorStateSse, this throw inside doOnSuccess turns a received
                    // state into an unlogged DeviceOfflineException.
                    if(v.getLockState() == 65535) {
                        throw new DeviceOfflineException();
                    }
                });
    }

    /**
     * The timestamp is wall-clock milliseconds taken when the result arrives. The latest version
     * name is overwritten only when the result carries firmware; otherwise the previous name is
     * kept, while the update flag is always set.
     */
    public final SingleSource<FirmwareInfo> storeLatestFirmwareInfo(Authorization session, FirmwareInfo result) throws Exception {
        session.setLastSeenTime(System.currentTimeMillis());
        session.setUpdateAvailable(result.isUpdateAvailable());
        if(result.getFirmware() != null) {
            session.setLatestVersionName(result.getFirmware().getVersionName());
        }
        return sessionProvider.updateItem(session).map(v -> result);
    }

    @Override
    public Single<ReadDoorStateResult> getDoorState(Authorization session, boolean serverInitiated) {
        // Returns the raw ReadDoorStateResult, with no offline translation and no lock state
        // check, unlike readState.
        return doorCommands.readDoorState(session, serverInitiated)
                .doOnError(e -> logger.error("received error while retrieving door state", e));
    }

    @Override
    public Completable deleteKeypadCode(Authorization session, int obtainedPairId, int keypadCodeId, boolean serverInitiated) {
        // The single code removal is identified by keypadCodeId. Success is logged on completion.
        return doorCommands.removeKeypadCode(session, obtainedPairId, keypadCodeId, serverInitiated)
                .doOnError(e -> logger.error("received error while removing code entry", e))
                .doOnComplete(() -> {
                    if (logger.isInfoEnabled()) {
                        logger.info("successfully removed code entry");
                    }
                });
    }

    @Override
    public Completable removeTimeControlEntry(Authorization session, int timeControlId, int keypairId, boolean serverInitiated) {
        // The time control id appears in both the error and success messages, so failures can be
        // traced per entry.
        return doorCommands.removeTimeControlEntry(session, timeControlId, keypairId, serverInitiated)
                .doOnError(e -> logger.error("received error while removing time control entry, id = " + timeControlId, e))
                .doOnComplete(() -> {
                   if(logger.isInfoEnabled()) {
                       logger.info("successfully removed time control entry, id = " + timeControlId);
                   }
                });
    }

    @Override
    public Completable setConfig(Authorization session, int configToSet, boolean serverInitiated) {
        // After the config write, the authorization the client returns is saved through
        // openSession. Its value is then dropped, and a save failure propagates unlogged.
        return doorCommands.setConfig(session, configToSet, serverInitiated)
                .doOnError(e -> logger.error("received error while setting door config", e))
                .flatMap(authorization1 -> openSession(authorization1))
                .ignoreElement();
    }

    @Override
    public Completable setDebugSetting(Authorization session, boolean enabled, int obtainedPairId, boolean serverInitiated) {
        // The debug flag is sent with the pair id. Nothing is logged on success.
        return doorCommands.setDebugSettings(session, enabled, obtainedPairId, serverInitiated)
                .doOnError(e -> logger.error("received error while setting door debug settings", e));
    }

    @Override
    public Completable updateKeypadCode(Authorization session, KeypadAuthEntry keypadAuthEntry, int keypairId, boolean serverInitiated) {
        // Only the code-already-taken case is translated here, to CodeAlreadyTakenException.
        // Unlike addKeypadCode, there is no too-many-codes check. For ResultException, getResultAs
        // is expected to be a DoorUpdateKeypadCodeResult.
        return doorCommands.updateKeypadCode(session, keypadAuthEntry, keypairId, serverInitiated)
                .onErrorResumeNext(e -> {
                    if(e instanceof ResultException) {
                        DoorUpdateKeypadCodeResult result = (DoorUpdateKeypadCodeResult) ((ResultException) e).getResultAs();
                        if(result != null) {
                            if(result.isCodeAlreadyTaken()) {
                                return Completable.error(new CodeAlreadyTakenException(result));
                            }
                        }
                    }
                    return Completable.error(e);
                })
                .doOnError(e -> logger.error("received error while updating code entry", e))
                .doOnComplete(() -> {
                    if (logger.isInfoEnabled()) {
                        logger.info("successfully updated code entry");
                    }
                });
    }

    /**
     * Called by verifyPin from doOnError. Other errors, and ResultExceptions with codes other than
     * 804, leave the session untouched. Setting the state to 0 only changes the object in memory.
     */
    public final void resetAdminPinOnError(Authorization session, Throwable e) {
        // 804: too many wrong admin pin attempts
        if(e instanceof ResultException) {
            if(((ResultException) e).getCode() == 804) {
                logger.warn("resetting admin pin to unknown after too many attempts");
                session.setAdminPinState(0);
            }
        }
    }

    /**
     * Makes no device request. It only saves the authorization through updateItem and emits the
     * repository's result.
     */
    public final Single<Authorization> openSession(Authorization authorization) {
        return sessionProvider.updateItem(authorization);
    }

    /**
     * When serverInitiated is true, the authorization gets the version parsed from the firmware's
     * version name, has its update flag cleared and its progress set to 0, is saved, and then the
     * warning is dismissed. When it is false, nothing is changed or saved, and only the
     * "new_firmware" warning is dismissed.
     */
    public final CompletableSource prepareFirmwareUpdate(boolean serverInitiated, Firmware firmware, Authorization authorization) throws Exception {
        if (serverInitiated) {
            authorization.setAcceleration(FirmwareVersions.of(firmware.getVersionName()));
            authorization.setUpdateAvailable(false);
            authorization.setUpdateProgress(0);
            return sessionProvider.updateItem(authorization).flatMapCompletable(saved -> loadNewFirmware(authorization, saved));
        } else {
            return firmwareSource.dismissWarning(authorization, "new_firmware");
        }
    }

    /**
     * Reached through flatMapCompletable, so it runs only after the save in prepareFirmwareUpdate
     * succeeds. The warning is dismissed for the first argument.
     */
    public final CompletableSource loadNewFirmware(Authorization authorization, Authorization saved) throws Exception {
        return firmwareSource.dismissWarning(authorization, "new_firmware");
    }

    /**
     * Step two of readConfig. The advanced config read gets true only when the basic result's
     * getGeneratedBy() equals exactly 1. For example, 1 gives true, and any other value gives
     * false.
     */
    public final SingleSource<DoorReadAdvancedConfigResult> readConfigStep(Authorization session, DoorReadConfigResult step1Result) throws Exception {
        boolean isAdvancedDoorConfig = step1Result.getGeneratedBy() == 1;
        return doorCommands.readAdvancedConfig(session, isAdvancedDoorConfig);
    }

    /**
     * The step used by loadConfiguration. The flag sent is the caller's serverInitiated, and
     * step1Result is not read, so the basic result never influences this request.
     */
    public final SingleSource<DoorReadAdvancedConfigResult> readBasicConfigStep(Authorization session, boolean serverInitiated, DoorReadConfigResult step1Result) throws Exception {
        return doorCommands.readAdvancedConfig(session, serverInitiated);
    }

}
