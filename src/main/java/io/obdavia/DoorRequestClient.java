/*
 * Turns each door command offered by CommunicationServiceEndpoint into an RxJava Single,
 * Completable or Observable. A public command method draws a random int transaction id and builds
 * a CommandExecutor on the shared ResultEventRelay with that id. It registers a send helper as the
 * execute callback and, for many commands, a cancel helper that acknowledges the same id; most
 * commands also take their timeout from the Authorization and name the action strings whose
 * results or events they wait for. The built executor is then viewed as a Single, Completable or
 * Observable, and the reply is cast, filtered with ofType, or mapped into objects such as
 * FirmwareStatus, FirmwareInfo or an Authorization. Each send and cancel helper in the lower half
 * calls exactly one endpoint method, sometimes reordering, narrowing or supplying literal
 * arguments; the endpoint, the relay, the device name and one Random are shared by all commands.
 */
package io.obdavia;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.Single;

import io.obdavia.core.communication.CommunicationServiceEndpoint;
import io.obdavia.core.communication.event.Event;
import io.obdavia.core.communication.event.FirmwareTransferProgressEvent;
import io.obdavia.core.communication.event.door.DoorAdvancedConfigUpdatedEvent;
import io.obdavia.core.communication.event.door.DoorBatteryReportEvent;
import io.obdavia.core.communication.event.door.DoorConfigUpdatedEvent;
import io.obdavia.core.communication.event.door.DoorDeviceInfoReceivedEvent;
import io.obdavia.core.communication.event.door.DoorStateEvent;
import io.obdavia.core.communication.event.keyturner.AccessoryInfoEvent;
import io.obdavia.core.communication.operation.door.config.keypad2.DoorRequestKeypad2ConfigResult;
import io.obdavia.core.communication.operation.door.keypad_codes.DoorCheckKeypadCodeResult;
import io.obdavia.core.communication.result.CreateInvitationResult;
import io.obdavia.core.communication.result.DeviceAuthEntry;
import io.obdavia.core.communication.result.KeypadAuthEntry;
import io.obdavia.core.communication.result.LogEntry;
import io.obdavia.core.communication.result.TimeControlEntry;
import io.obdavia.core.communication.result.door.AcquireBridgeActivationCodeResult;
import io.obdavia.core.communication.result.door.DoorAddAuthorizationResult;
import io.obdavia.core.communication.result.door.DoorAddKeypadCodeResult;
import io.obdavia.core.communication.result.door.DoorAddTimeControlEntryResult;
import io.obdavia.core.communication.result.door.DoorCheckAuthorizationEntryResult;
import io.obdavia.core.communication.result.door.DoorFirmwareCheckResult;
import io.obdavia.core.communication.result.door.DoorFirmwareDownloadResult;
import io.obdavia.core.communication.result.door.DoorFirmwareStateResult;
import io.obdavia.core.communication.result.door.DoorLockActionResult;
import io.obdavia.core.communication.result.door.DoorPairingResult;
import io.obdavia.core.communication.result.door.DoorReadAdvancedConfigResult;
import io.obdavia.core.communication.result.door.DoorReadConfigResult;
import io.obdavia.core.communication.result.door.DoorReadDebugSettingsResult;
import io.obdavia.core.communication.result.door.DoorReadDoorSensorConfigResult;
import io.obdavia.core.communication.result.door.DoorRequestEnableDoorSensorLoggingResult;
import io.obdavia.core.communication.result.door.DoorRequestEnableLoggingResult;
import io.obdavia.core.communication.result.door.DoorRequestNukiSignatureResult;
import io.obdavia.core.communication.result.door.DoorUpdateTimeResult;
import io.obdavia.core.communication.result.door.ReadDoorStateResult;
import io.obdavia.data.Firmware;

import java.util.Random;

/**
 * Provides access to the door commands in an RX style.
 */
public class DoorRequestClient {

    /**
     * Target of every send and cancel helper below. The public command methods never call it
     * directly; they reach it only through the lambdas they hand to onExecute and onCancel, or
     * through Completable.fromAction in statusQuery.
     */
    public final CommunicationServiceEndpoint endpoint;
    /**
     * Read only by convertPairingResult, which passes it to InvitationDeviceMapper together with
     * the pairing data; no other command uses it.
     */
    public final String deviceName;
    /**
     * Given as the first argument to every CommandExecutor.Companion.create call in this class;
     * statusQuery is the one command that does not build an executor and so does not touch it.
     */
    public final ResultEventRelay device;
    /**
     * Source of every transaction id drawn by the command methods. nextInt() can return any of the
     * 2^32 int values, negative numbers and zero included, and java.util.Random is thread-safe, so
     * commands started on several threads may draw from this one instance concurrently.
     */
    public final Random random = new Random();

    /**
     * @param endpoint Endpoint that sends the commands.
     * @param deviceName Name of this device, passed on when a pairing result is converted.
     * @param device Context the commands are executed in.
     */
    public DoorRequestClient(CommunicationServiceEndpoint endpoint,
                             String deviceName,
                             ResultEventRelay device) {
        // Stores the three collaborators as given; none of them is checked for null here, so a
        // null endpoint only surfaces when a send or cancel helper runs.
        this.deviceName = deviceName;
        this.device = device;
        this.endpoint = endpoint;
    }

    /**
     * Reads the firmware state of the door.
     *
     * @param auth Authorization required to send the command.
     * @return FirmwareStatus object.
     */
    public Single<FirmwareStatus> firmwareState(Authorization auth, boolean used) {
        // The id is drawn when this method is called, not when the Single is subscribed, and the
        // lambdas below capture it. Every subscription to the same returned Single therefore
        // reuses this one id, both for the executor and for the command that is sent.
        int nukiStateTransactionId = random.nextInt();
        // The builder chain here is the pattern repeated throughout: onExecute sends the command
        // through a helper with the same id, timeout takes the authorization's command timeout,
        // awaitAction names the delivered result, and cast turns a reply of any other class into a
        // ClassCastException error instead of passing a wrong value on.
        return CommandExecutor.Companion.create(device, nukiStateTransactionId)
                .onExecute(() -> sendFirmwareState(auth, used, nukiStateTransactionId))
                .timeout(auth.getCommandTimeout())
                .awaitAction("io.obdavia.DELIVER_DOOR_FIRMWARE_STATE_RESULT")
                .build()
                .asSingle()
                .cast(DoorFirmwareStateResult.class)
                .map(keyturnerFirmwareStateResult -> {
                    // Copies the reply field by field into a new FirmwareStatus, so callers never
                    // receive the DoorFirmwareStateResult itself and later changes to it do not
                    // reach them.
                    FirmwareStatus firmwareStatus = new FirmwareStatus();
                    firmwareStatus.setCurrentVersion(keyturnerFirmwareStateResult.getCurrentVersion());
                    firmwareStatus.setPartialVersion(keyturnerFirmwareStateResult.getPartialVersion());
                    firmwareStatus.setReceivedOffset(keyturnerFirmwareStateResult.getReceivedOffset());
                    // The device type is the literal 1 here rather than a value read from the
                    // reply, so every status built by this method reports the same type.
                    firmwareStatus.setDeviceType(1);
                    firmwareStatus.setMtuSize(keyturnerFirmwareStateResult.getMtuSize());
                    firmwareStatus.setPacketSize(keyturnerFirmwareStateResult.getPacketSize());
                    firmwareStatus.setLockMechanismType(keyturnerFirmwareStateResult.getLockMechanismType());
                    firmwareStatus.setLastUpdate(keyturnerFirmwareStateResult.getLastUpdate());
                    // Only null counts as no pending auto update: any non-null value from the
                    // reply, whatever it contains, turns the flag on.
                    firmwareStatus.setAutoUpdatePending(keyturnerFirmwareStateResult.getAutoUpdatePending() != null);
                    return firmwareStatus;
                });
    }

    /**
     * Completes when the set security PIN result arrives; its content never reaches the caller.
     * The parameter old goes to sendSetSecurityPin in its used slot after commandPayload. No
     * onCancel is registered, so cancelling sends no transaction acknowledgement from here.
     */
    public Completable setSecurityPin(Authorization auth, int nooolKeyId, SessionKey commandPayload, boolean old) {
        int requestId = random.nextInt();
        return CommandExecutor.Companion.create(device, requestId)
                .onExecute(() -> sendSetSecurityPin(auth, nooolKeyId, commandPayload, old, requestId))
                .timeout(auth.getCommandTimeout())
                .awaitAction("io.obdavia.DELIVER_DOOR_SET_SECURITY_PIN_RESULT")
                .build()
                .asCompletable();
    }

    /**
     * Argument order shifts on the way down: this signature has nooolKeyId before old, while
     * sendSetKeypad2Config takes requestId between them and puts old last as used. The onCancel
     * hook acknowledges the transaction with the same id through cancelSetKeypad2Config.
     */
    public Completable setKeypad2Config(Authorization auth, DeviceInfo3 config, int nooolKeyId, boolean old) {
        int requestId = random.nextInt();
        return CommandExecutor.Companion.create(device, requestId)
                .onExecute(() -> sendSetKeypad2Config(auth, config, nooolKeyId, requestId, old))
                .onCancel(() -> cancelSetKeypad2Config(requestId))
                .timeout(auth.getCommandTimeout())
                .awaitAction("io.obdavia.DELIVER_DOOR_SET_KEYPAD_2_CONFIG_RESULT")
                .build()
                .asCompletable();
    }

    /**
     * The reply only signals success: map replaces it with the Authorization passed in, so the
     * caller gets back the very instance it supplied and can chain the next command on it. No cast
     * is applied, so a delivered result of any class counts as success.
     */
    public Single<Authorization> setDoorSensorConfig(Authorization auth, int nooolKeyId, boolean old) {
        int requestId = random.nextInt();
        return CommandExecutor.Companion.create(device, requestId)
                .onExecute(() -> sendSetDoorSensorConfig(auth, nooolKeyId, old, requestId))
                .timeout(auth.getCommandTimeout())
                .awaitAction("io.obdavia.DELIVER_DOOR_SET_DOOR_SENSOR_CONFIG_RESULT")
                .build()
                .asSingle()
                .map(result -> auth);
    }

    /**
     * Same shape as setDoorSensorConfig: the result action is awaited, the reply is discarded
     * without a cast, and the given Authorization is emitted in its place.
     */
    public Single<Authorization> setConfig(Authorization auth, int nooolKeyId, boolean old) {
        int requestId = random.nextInt();
        return CommandExecutor.Companion.create(device, requestId)
                .onExecute(() -> sendSetConfig(auth, nooolKeyId, old, requestId))
                .timeout(auth.getCommandTimeout())
                .awaitAction("io.obdavia.DELIVER_DOOR_SET_CONFIG_RESULT")
                .build()
                .asSingle()
                .map(result -> auth);
    }

    /**
     * callLogging and old go on to sendSetDebugSettings, old landing in its used slot; the result
     * is awaited and then dropped, so the Completable only reports success, timeout or error.
     */
    public Completable setDebugSettings(Authorization authorization, boolean callLogging, int nooolKeyId, boolean old) {
        int requestId = random.nextInt();
        return CommandExecutor.Companion.create(device, requestId)
                .onExecute(() -> sendSetDebugSettings(authorization, callLogging, nooolKeyId, old, requestId))
                .timeout(authorization.getCommandTimeout())
                .awaitAction("io.obdavia.DELIVER_DOOR_SET_DEBUG_SETTINGS_RESULT")
                .build()
                .asCompletable();
    }

    /**
     * Creates an invitation and returns its key.
     */
    public Single<String> createInvitation(Authorization auth, String invitationType, DeviceAuthEntry authEntry, int nooolKeyId, byte[] auditLog) {
        // The Single emits the invite key taken from the CreateInvitationResult. RxJava 2 forbids
        // null items, so a null key in the reply ends the Single with a NullPointerException
        // instead of emitting. The audit log bytes are forwarded as given.
        int invitationTransactionId = random.nextInt();
        return CommandExecutor.Companion.create(device, invitationTransactionId)
                .onExecute(() -> sendCreateInvitation(auth, invitationType, authEntry, nooolKeyId, auditLog, invitationTransactionId))
                .timeout(auth.getCommandTimeout())
                .awaitAction("io.obdavia.DELIVER_CREATE_INVITATION_RESULT")
                .build()
                .asSingle()
                .cast(CreateInvitationResult.class)
                .map(CreateInvitationResult::getInviteKey);
    }

    /**
     * Sends a request for the log entries of the door.
     *
     * @param auth            Authorization required to send the command.
     * @return RX Observable to subscribe to.
     */
    public Observable<Event> requestLogEntries(Authorization auth,
                                               int startAtIndex,
                                               int count,
                                               int sortAscending,
                                               boolean nooolKeyId) {
        // Unlike the single-result commands this one awaits three actions, the final result plus
        // the count and per-entry events, and passes on every item that is an Event; an item of
        // any other class is dropped silently by ofType rather than failing the stream. The paging
        // arguments go through sendLogEntries, which narrows only count to short.
        int logEntriesTransactionId = random.nextInt();
        // onCancel hands the same id to cancelLogEntries, which sends a transaction
        // acknowledgement for it on the endpoint; the execute and cancel callbacks must share one
        // id for that acknowledgement to refer to this request.
        return CommandExecutor.Companion.create(device, logEntriesTransactionId)
                .onExecute(() -> sendLogEntries(auth, startAtIndex, count, sortAscending,
                        logEntriesTransactionId, nooolKeyId))
                .onCancel(() -> cancelLogEntries(logEntriesTransactionId))
                .timeout(auth.getCommandTimeout())
                .awaitActions("io.obdavia.DELIVER_DOOR_REQUEST_LOG_ENTRIES_RESULT",
                        "io.obdavia.EVENT_DOOR_LOG_ENTRY_COUNT",
                        "io.obdavia.EVENT_DOOR_LOG_ENTRY_RECEIVED")
                .build()
                .asObservable()
                .ofType(Event.class);
        }

    /**
     * Sends a request for the authorization entries stored on the door.
     *
     * @param auth            Authorization entry.
     * @return RX Observable to subscribe to.
     */
    public Observable<Event> requestAuthorizationEntries(Authorization auth,
                                                         int startAtIndex,
                                                         int count,
                                                         int sortAscending,
                                                         boolean nooolKeyId) {
        // Mirrors requestLogEntries with the authorization entry actions, but
        // sendAuthorizationEntries narrows both startAtIndex and count to short. Values outside
        // -32768..32767 wrap: a count of 40000 reaches the endpoint as 40000 - 65536 = -25536.
        int authEntriesTransactionId = random.nextInt();
        return CommandExecutor.Companion.create(device, authEntriesTransactionId)
                .onExecute(() -> sendAuthorizationEntries(auth, startAtIndex, count, sortAscending,
                        authEntriesTransactionId, nooolKeyId))
                .onCancel(() -> cancelAuthorizationEntries(authEntriesTransactionId))
                .timeout(auth.getCommandTimeout())
                .awaitActions("io.obdavia.DELIVER_DOOR_REQUEST_AUTHORIZATION_ENTRIES_RESULT",
                        "io.obdavia.EVENT_DOOR_AUTHORIZATION_COUNT",
                        "io.obdavia.EVENT_OPENER_AUTHORIZATION_ENTRY_RECEIVED")
                .build()
                .asObservable()
                .ofType(Event.class);
        }

    /**
     * Checks for a firmware update of the door.
     *
     * @param auth  The {@link Authorization} to check for.
     * @param lockMechanismType lock mechanism type
     * @return A single that returns the {@link FirmwareInfo} object.
     */
    public Single<FirmwareInfo> checkFirmwareUpdate(Authorization auth, int lockMechanismType) {
        // The reply is split into an availability flag and a Firmware built from the reply, and
        // both go into one FirmwareInfo, so callers receive a populated Firmware even when the
        // flag says no update is available.
        int keyturnerFirmwareCheckTransactionId = random.nextInt();
        return CommandExecutor.Companion.create(device, keyturnerFirmwareCheckTransactionId)
                .onExecute(() -> sendFirmwareUpdateCheck(auth, lockMechanismType, keyturnerFirmwareCheckTransactionId))
                .timeout(auth.getCommandTimeout())
                .awaitAction("io.obdavia.DELIVER_DOOR_FIRMWARE_UPDATE_CHECK_RESULT")
                .build()
                .asSingle()
                .cast(DoorFirmwareCheckResult.class)
                .map(checkResult -> {
                    // The reply's size goes into packetCount and its firmwareSizeBytes into
                    // firmwareByteSize; these are two separate values, so keep them apart when
                    // changing this mapping.
                    Firmware firmware = new Firmware();
                    firmware.setId(checkResult.getId());
                    firmware.setNukiId(checkResult.getNukiId());
                    firmware.setVersionName(checkResult.getLatestVersion());
                    firmware.setChecksum(checkResult.getChecksum());
                    firmware.setPacketCount(checkResult.getSize());
                    firmware.setFirmwareByteSize(checkResult.getFirmwareSizeBytes());
                    firmware.setChangelog(checkResult.getChangeLog());
                    firmware.setBeta(checkResult.isBeta());
                    firmware.setReleaseNotes(checkResult.getReleaseNotes());
                    // The lock mechanism type is the argument this check was sent with, not a
                    // value read from the reply.
                    firmware.setLockMechanismType(lockMechanismType);

                    return new FirmwareInfo(checkResult.isUpdateAvailable(), firmware);
                });
    }

    /**
     * Requests the accessory info of the door.
     */
    public Observable<AccessoryInfoEvent> accessoryInfo(Authorization auth, byte addressType, int addressSize, boolean used) {
        // Only AccessoryInfoEvent items reach the caller; the delivered result is dropped by
        // ofType unless it is itself an AccessoryInfoEvent. The used flag is passed to the send
        // helper in its active slot, after addressType and addressSize.
        int requestId = random.nextInt();
        return CommandExecutor.Companion.create(device, requestId)
                .onExecute(() -> sendAccessoryInfo(auth, addressType, addressSize, used, requestId))
                .timeout(auth.getCommandTimeout())
                .awaitActions("io.obdavia.DELIVER_DOOR_ACCESSORY_INFO_RESULT",
                        "io.obdavia.EVENT_ACCESSORY_INFO_RECEIVED")
                .build()
                .asObservable()
                .ofType(AccessoryInfoEvent.class);
    }

    /**
     * Reads the advanced config of the door.
     *
     * @param auth    Authorization required to send the command.
     */
    public Single<DoorReadAdvancedConfigResult> readAdvancedConfig(Authorization auth, boolean used) {
        // Emits the reply itself after the cast; a reply of another class ends the Single with a
        // ClassCastException.
        int requestId = random.nextInt();
        return CommandExecutor.Companion.create(device, requestId)
                .onExecute(() -> sendReadAdvancedConfig(auth, used, requestId))
                .timeout(auth.getCommandTimeout())
                .awaitAction("io.obdavia.DELIVER_DOOR_READ_ADVANCED_CONFIG_RESULT")
                .build()
                .asSingle()
                .cast(DoorReadAdvancedConfigResult.class);
    }

    /**
     * Reads the advanced config and emits the advanced config update events.
     */
    public Observable<DoorAdvancedConfigUpdatedEvent> advancedConfigUpdates(Authorization auth, boolean used) {
        // Sends the very same endpoint.readAdvancedConfig call as readAdvancedConfig, through
        // sendAdvancedConfigUpdates; the difference lies only on the receiving side, where the
        // update event is also awaited and just DoorAdvancedConfigUpdatedEvent items are emitted.
        int requestId = random.nextInt();
        return CommandExecutor.Companion.create(device, requestId)
                .onExecute(() -> sendAdvancedConfigUpdates(auth, used, requestId))
                .timeout(auth.getCommandTimeout())
                .awaitActions("io.obdavia.DELIVER_DOOR_READ_ADVANCED_CONFIG_RESULT",
                        "io.obdavia.EVENT_DOOR_ADVANCED_CONFIG_UPDATED")
                .build()
                .asObservable()
                .ofType(DoorAdvancedConfigUpdatedEvent.class);
    }

    /**
     * Sets the advanced config of the door.
     *
     * @return The given {@link Authorization} object
     */
    public Single<Authorization> setAdvancedConfig(Authorization auth, int nooolKeyId, boolean old) {
        // As with setConfig the reply is not cast, so any delivered result counts as success and
        // is replaced by the Authorization passed in.
        int requestId = random.nextInt();
        return CommandExecutor.Companion.create(device, requestId)
                .onExecute(() -> sendSetAdvancedConfig(auth, nooolKeyId, old, requestId))
                .timeout(auth.getCommandTimeout())
                .awaitAction("io.obdavia.DELIVER_DOOR_SET_ADVANCED_CONFIG_RESULT")
                .build()
                .asSingle()
                .map(result -> auth);
    }

    /**
     * Reads the config of the door.
     *
     * @param auth    Authorization required to send the command.
     */
    public Single<DoorReadConfigResult> readConfig(Authorization auth, boolean used) {
        // Reads the config with endpoint.readConfig and emits the reply cast to
        // DoorReadConfigResult.
        int requestId = random.nextInt();
        return CommandExecutor.Companion.create(device, requestId)
                .onExecute(() -> sendReadConfig(auth, used, requestId))
                .timeout(auth.getCommandTimeout())
                .awaitAction("io.obdavia.DELIVER_DOOR_READ_CONFIG_RESULT")
                .build()
                .asSingle()
                .cast(DoorReadConfigResult.class);
    }

    /**
     * Reads the config and emits the config update events.
     */
    public Observable<DoorConfigUpdatedEvent> configUpdates(Authorization auth, boolean old) {
        // Sends the same endpoint.readConfig request as readConfig; only the awaited actions and
        // the DoorConfigUpdatedEvent filter differ, so the read result itself does not reach the
        // caller unless it is such an event.
        int requestId = random.nextInt();
        return CommandExecutor.Companion.create(device, requestId)
                .onExecute(() -> sendConfigUpdates(auth, old, requestId))
                .timeout(auth.getCommandTimeout())
                .awaitActions("io.obdavia.DELIVER_DOOR_READ_CONFIG_RESULT",
                        "io.obdavia.EVENT_DOOR_CONFIG_UPDATED")
                .build()
                .asObservable()
                .ofType(DoorConfigUpdatedEvent.class);
    }

    /**
     * Reads the keypad 2 config into the given object.
     *
     * @param auth    Authorization required to send the command.
     * @return The given {@link DeviceInfo3} object filled with the received config
     */
    public Single<DeviceInfo3> getKeypad2Config(Authorization auth, DeviceInfo3 authEntry, boolean used) {
        // The received values are written into the caller's DeviceInfo3, that same object is
        // stored on auth.keypad2Settings, and it is emitted; fields not set below keep whatever
        // the caller put there. The send takes no nooolKeyId, only the used flag.
        int requestId = random.nextInt();
        return CommandExecutor.Companion.create(device, requestId)
                .onExecute(() -> sendGetKeypad2Config(auth, requestId, used))
                .onCancel(() -> cancelGetKeypad2Config(requestId))
                .timeout(auth.getCommandTimeout())
                .awaitAction("io.obdavia.DELIVER_DOOR_GET_KEYPAD_2_CONFIG_RESULT")
                .build()
                .asSingle()
                .cast(DoorRequestKeypad2ConfigResult.class)
                .map(updateResult -> {
                    // These writes happen inside map, once per successful result; if the cast
                    // fails nothing is written and auth keeps its previous keypad2Settings.
                    authEntry.configSecond = updateResult.getConfigSecond();
                    authEntry.configThird = updateResult.getConfigThird();
                    authEntry.configFourth = updateResult.getConfigFourth();
                    authEntry.configFifth = updateResult.getConfigFifth();
                    auth.keypad2Settings = authEntry;
                    return authEntry;
                });
    }

    /**
     * Sends a lock action to the door.
     *
     * @param auth   Authorization required to send the command.
     * @param value  The lock action.
     */
    public Single<DoorLockActionResult> lockAction(Authorization auth, byte value,
                                               boolean deadBolt, boolean manually, boolean autoConfirmDoorState, boolean nooolKeyId) {
        // The booleans reach the endpoint by position: autoConfirmDoorState becomes autoConfirm,
        // and the one named nooolKeyId here becomes the dualKey parameter of sendLockAction.
        // Swapping two arguments of the same type still compiles, so keep this order when editing.
        int requestId = random.nextInt();
        return CommandExecutor.Companion.create(device, requestId)
                .onExecute(() -> sendLockAction(auth, value, deadBolt, manually, requestId, autoConfirmDoorState,
                        nooolKeyId))
                .timeout(auth.getCommandTimeout())
                .awaitAction("io.obdavia.DELIVER_DOOR_LOCK_ACTION_RESULT")
                .build()
                .asSingle()
                .cast(DoorLockActionResult.class);
    }
    /**
     * Sends a lock action to the door and emits the state and status events.
     *
     * @param auth   Authorization required to send the command.
     * @param value  The lock action.
     */
    public Observable<Event> lockActionEvent(Authorization auth, byte value,
                                               boolean deadBolt, boolean manually, boolean nooolKeyId) {
        // Uses endpoint.doorLockActionWithEvents instead of doorLockAction and takes no
        // auto-confirm flag. The stream carries every item of the three awaited actions that is an
        // Event, so callers see the result alongside state and status events.
        int requestId = random.nextInt();
        return CommandExecutor.Companion.create(device, requestId)
                .onExecute(() -> sendLockActionEvent(auth, value, deadBolt, manually, requestId,
                        nooolKeyId))
                .timeout(auth.getCommandTimeout())
                .awaitActions("io.obdavia.DELIVER_DOOR_LOCK_ACTION_RESULT",
                        "io.obdavia.EVENT_DOOR_STATE_CHANGED",
                        "io.obdavia.EVENT_LOCK_ACTION_STATUS")
                .build()
                .asObservable()
                .ofType(Event.class);
    }

    /**
     * Requests the current door state and returns the first state event.
     *
     * @param auth Authorization required to send the command.
     */
    public Single<DoorStateEvent> doorStateEvents(Authorization auth, boolean nooolKeyId) {
        // firstOrError keeps only the first item from either action and cast comes after it, so if
        // the delivered result arrives before any state event and is not a DoorStateEvent, the
        // Single fails with a ClassCastException instead of waiting; batteryReport applies ofType
        // before firstOrError and so skips such items.
        int requestId = random.nextInt();
        return CommandExecutor.Companion.create(device, requestId)
                .onExecute(() -> sendDoorState(auth, nooolKeyId, requestId))
                .timeout(auth.getCommandTimeout())
                .awaitActions("io.obdavia.DELIVER_DOOR_STATE_RESULT",
                        "io.obdavia.EVENT_DOOR_STATE_CHANGED")
                .build()
                .asObservable()
                .firstOrError()
                .cast(DoorStateEvent.class);
    }

    /**
     * Reads the current door state.
     *
     * @param auth Authorization required to send the command.
     */
    public Single<ReadDoorStateResult> readDoorState(Authorization auth, boolean nooolKeyId) {
        // Sends the same endpoint.requestDoorState call as doorStateEvents but waits only for the
        // result action and emits it as a ReadDoorStateResult.
        int requestId = random.nextInt();
        return CommandExecutor.Companion.create(device, requestId)
                .onExecute(() -> sendReadDoorState(auth, nooolKeyId, requestId))
                .timeout(auth.getCommandTimeout())
                .awaitAction("io.obdavia.DELIVER_DOOR_STATE_RESULT")
                .build()
                .asSingle()
                .cast(ReadDoorStateResult.class);
    }

    /**
     * Takes a boxed Boolean, and sendDoorStateChanged takes one too, so no unboxing happens in
     * this class. The request goes to endpoint.requestDoorStateUpdates; the receiving side matches
     * doorStateEvents, with the same first-item-then-cast order.
     */
    public Single<DoorStateEvent> doorStateChanged(Authorization authorization, Boolean used) {
        int requestId = random.nextInt();
        return CommandExecutor.Companion.create(device, requestId)
                .onExecute(() -> sendDoorStateChanged(authorization, requestId, used))
                .timeout(authorization.getCommandTimeout())
                .awaitActions("io.obdavia.DELIVER_DOOR_STATE_RESULT",
                        "io.obdavia.EVENT_DOOR_STATE_CHANGED")
                .build()
                .asObservable()
                .firstOrError()
                .cast(DoorStateEvent.class);
    }

    /**
     * Reads the door sensor config.
     *
     * @param authorization    Authorization required to send the command.
     */
    public Single<DoorReadDoorSensorConfigResult> readDoorSensorStatus(Authorization authorization, boolean old) {
        // Sends endpoint.readDoorSensorConfig through sendReadDoorSensorStatus and emits the reply
        // cast to DoorReadDoorSensorConfigResult.
        int requestId = random.nextInt();
        return CommandExecutor.Companion.create(device, requestId)
                .onExecute(() -> sendReadDoorSensorStatus(authorization, old, requestId))
                .timeout(authorization.getCommandTimeout())
                .awaitAction("io.obdavia.DELIVER_DOOR_READ_DOOR_SENSOR_CONFIG_RESULT")
                .build()
                .asSingle()
                .cast(DoorReadDoorSensorConfigResult.class);
    }

    /**
     * Reads the debug settings of the door.
     */
    public Single<Boolean> readDebugSettings(Authorization authorization, boolean old) {
        // Reduces the reply to its activity log debug value; should that value be null, the Single
        // ends with a NullPointerException, since RxJava 2 allows no null items.
        int requestId = random.nextInt();
        return CommandExecutor.Companion.create(device, requestId)
                .onExecute(() -> sendReadDebugSettings(authorization, old, requestId))
                .timeout(authorization.getCommandTimeout())
                .awaitAction("io.obdavia.DELIVER_DOOR_REQUEST_DEBUG_SETTINGS_RESULT")
                .build()
                .asSingle()
                .cast(DoorReadDebugSettingsResult.class)
                .map(DoorReadDebugSettingsResult::getActivityLogDebug);
    }

    /**
     * Requests a signature from the door.
     */
    public Single<DoorRequestNukiSignatureResult> requestDeviceSignature(Authorization authorization, int nooolKeyId) {
        // No timeout is set on this builder, so how long it waits is left to CommandExecutor.
        // sendSignatureRequest passes a literal true as the third endpoint argument, which callers
        // cannot change from here.
        int requestId = random.nextInt();
        return CommandExecutor.Companion.create(device, requestId)
                .onExecute(() -> sendSignatureRequest(authorization, nooolKeyId, requestId))
                .awaitAction("io.obdavia.DELIVER_DOOR_REQUEST_NUKI_SIGNATURE_RESULT")
                .build()
                .asSingle()
                .cast(DoorRequestNukiSignatureResult.class);
    }

    /**
     * Checks a keypad code on the door.
     */
    public Single<DoorCheckKeypadCodeResult> checkKeypadCode(Authorization authorization, int allowedRoles, int code, boolean nooolKeyId) {
        // The code travels as a plain int through sendCheckKeypadCode, after allowedRoles;
        // onCancel acknowledges this transaction through cancelCheckKeypadCode.
        int checkCodeTransactionId = random.nextInt();
        return CommandExecutor.Companion.create(device, checkCodeTransactionId)
                .onExecute(() -> sendCheckKeypadCode(authorization, allowedRoles, code,
                        checkCodeTransactionId, nooolKeyId))
                .onCancel(() -> cancelCheckKeypadCode(checkCodeTransactionId))
                .timeout(authorization.getCommandTimeout())
                .awaitAction("io.obdavia.DELIVER_DOOR_CHECK_KEYPAD_CODE_RESULT")
                .build()
                .asSingle()
                .cast(DoorCheckKeypadCodeResult.class);
    }

    /**
     * Checks the authorization entries of the door.
     */
    public Single<DoorCheckAuthorizationEntryResult> checkAuthorizationEntries(Authorization authorization, int authIds, int nooolKeyId) {
        // Neither a timeout nor an onCancel hook is configured here. sendCheckAuthorizationEntries
        // adds two literal true arguments after nooolKeyId, so only authIds and nooolKeyId vary
        // between calls.
        int checkEntriesTransactionId = random.nextInt();
        return CommandExecutor.Companion.create(device, checkEntriesTransactionId)
                .onExecute(() -> sendCheckAuthorizationEntries(authorization, authIds, nooolKeyId, checkEntriesTransactionId))
                .awaitAction("io.obdavia.DELIVER_DOOR_CHECK_AUTHORIZATION_ENTRIES_RESULT")
                .build()
                .asSingle()
                .cast(DoorCheckAuthorizationEntryResult.class);
    }

    /**
     * Sends a request for the keypad codes stored on the door.
     *
     * @param auth                 Authorization entry.
     * @return RX Observable to subscribe to.
     */
    public Observable<Event> requestKeypadCodes(Authorization auth,
                                                int startAtIndex,
                                                int count,
                                                int sortAscending,
                                                boolean nooolKeyId) {
        // Both startAtIndex and count are narrowed to short in sendKeypadCodesRequest, while
        // sortAscending stays an int; the stream carries the result, count and code events that
        // are Event instances.
        int keypadCodeTransactionId = random.nextInt();
        return CommandExecutor.Companion.create(device, keypadCodeTransactionId)
                .onExecute(() -> sendKeypadCodesRequest(auth,
                        startAtIndex,
                        count,
                        sortAscending,
                        keypadCodeTransactionId,
                        nooolKeyId))
                .onCancel(() -> cancelKeypadCodesRequest(keypadCodeTransactionId))
                .timeout(auth.getCommandTimeout())
                .awaitActions("io.obdavia.DELIVER_DOOR_REQUEST_KEYPAD_CODES_RESULT",
                        "io.obdavia.EVENT_DOOR_KEYPAD_CODE_COUNT",
                        "io.obdavia.EVENT_DOOR_KEYPAD_CODE_RECEIVED")
                .build()
                .asObservable()
                .ofType(Event.class);
    }

    /**
     * Sends a request for the fingerprint entries stored on the door.
     *
     * @param auth         Authorization entry.
     * @return RX Observable to subscribe to.
     */
    public Observable<Event> requestFingerprintEntries(Authorization auth,
                                                       int startAtIndex,
                                                       boolean nooolKeyId) {
        // Takes only a start index, no count or sort order, and that index stays an int all the
        // way to the endpoint. The two awaited action names use the INTENT_ form, like the
        // activation commands.
        int requestId = random.nextInt();
        return CommandExecutor.Companion.create(device, requestId)
                .onExecute(() -> sendFingerprintEntries(auth,
                        startAtIndex,
                        requestId,
                        nooolKeyId))
                .onCancel(() -> cancelFingerprintEntries(requestId))
                .timeout(auth.getCommandTimeout())
                .awaitActions("io.obdavia.INTENT_DELIVER_DOOR_REQUEST_FINGERPRINT_ENTRIES_RESULT",
                        "io.obdavia.INTENT_EVENT_FINGERPRINT_ENTRY")
                .build()
                .asObservable()
                .ofType(Event.class);
    }

    /**
     * Sends a request for the device info list of the door.
     *
     * @param auth         Authorization entry.
     * @return RX Observable to subscribe to.
     */
    public Observable<DoorDeviceInfoReceivedEvent> requestDeviceInfoList(Authorization auth,
                                                                         int nooolKeyId,
                                                                         boolean used) {
        // Emits only DoorDeviceInfoReceivedEvent items; the final result is filtered out by ofType
        // unless it is such an event. onCancel acknowledges the transaction through
        // cancelDeviceInfoListRequest.
        int requestId = random.nextInt();
        return CommandExecutor.Companion.create(device, requestId)
                .onExecute(() -> sendDeviceInfoListRequest(auth, nooolKeyId, requestId, used))
                .onCancel(() -> cancelDeviceInfoListRequest(requestId))
                .timeout(auth.getCommandTimeout())
                .awaitActions("io.obdavia.DELIVER_DOOR_REQUEST_DEVICE_INFO_LIST_RESULT",
                        "io.obdavia.EVENT_DOOR_DEVICE_INFO_RECEIVED")
                .build()
                .asObservable()
                .ofType(DoorDeviceInfoReceivedEvent.class);
    }

    /**
     * Adds an authorization to the door.
     *
     * @param auth               Authentication entry.
     * @param authType           Authorization type for the new {@link Authorization}.
     * @param authEntry          Entry that should be used for authentication.
     * @return The newly created auth id and shared key
     */
    public Single<AuthCreatedResult> addAuthorization(Authorization auth,
                                                      int authType,
                                                      DeviceAuthEntry authEntry,
                                                      boolean nooolKeyId,
                                                      boolean dualKey) {
        // The send helper takes authEntry before authType, the reverse of this method's
        // parameters. The reply is reduced to a new AuthCreatedResult holding only the new auth id
        // and shared key.
        int keyturnerAuthorizationCreateTransactionId = random.nextInt();
        return CommandExecutor.Companion.create(device, keyturnerAuthorizationCreateTransactionId)
                .onExecute(() -> sendAddAuthorization(auth, authEntry, authType,
                        keyturnerAuthorizationCreateTransactionId, nooolKeyId, dualKey))
                .onCancel(() -> cancelAddAuthorization(keyturnerAuthorizationCreateTransactionId))
                .timeout(auth.getCommandTimeout())
                .awaitAction("io.obdavia.DELIVER_DOOR_ADD_AUTHORIZATION_RESULT")
                .build()
                .asSingle()
                .cast(DoorAddAuthorizationResult.class)
                .map(doorAddAuthorizationResult -> new AuthCreatedResult(doorAddAuthorizationResult.getNewAuthId(), doorAddAuthorizationResult.getNewSharedKey()));
    }

    /**
     * Updates the given authorization entry.
     *
     * @param auth  Authentication entry.
     * @param entry The updated authorization entry.
     */
    public Completable updateAuthorization(Authorization auth,
                                                      DeviceAuthEntry entry,
                                                      int nooolKeyId,
                                                      boolean dualKey) {
        // sendUpdateAuthorization appends a literal false as the endpoint's last argument, so
        // callers cannot set that value from here; the Completable only reports success, timeout
        // or error.
        int updateAuthTransactionId = random.nextInt();
        return CommandExecutor.Companion.create(device, updateAuthTransactionId)
                .onExecute(() -> sendUpdateAuthorization(auth, entry, nooolKeyId, updateAuthTransactionId, dualKey))
                .onCancel(() -> cancelUpdateAuthorization(updateAuthTransactionId))
                .timeout(auth.getCommandTimeout())
                .awaitAction("io.obdavia.DELIVER_DOOR_UPDATE_AUTHORIZATION_RESULT")
                .build()
                .asCompletable();
    }

    /**
     * Removes the given authorization from the door.
     *
     * @param auth           Authentication entry.
     * @param authId         The ID of the authorization that should be removed.
     */
    public Completable removeAuthorization(Authorization auth,
                                           int authId,
                                           int nooolKeyId,
                                           boolean nooolKey,
                                           boolean dualKey) {
        // Both the int nooolKeyId and the boolean nooolKey are forwarded, and
        // sendRemoveAuthorization inserts a literal false between nooolKey and dualKey.
        int removeAuthTransactionId = random.nextInt();
        return CommandExecutor.Companion.create(device, removeAuthTransactionId)
                .onExecute(() -> sendRemoveAuthorization(auth, authId, nooolKeyId, removeAuthTransactionId,
                        nooolKey, dualKey))
                .onCancel(() -> cancelRemoveAuthorization(removeAuthTransactionId))
                .timeout(auth.getCommandTimeout())
                .awaitAction("io.obdavia.DELIVER_DOOR_REMOVE_AUTHORIZATION_RESULT")
                .build()
                .asCompletable();
    }

    /**
     * Adds a keypad code to the door.
     *
     * @param auth              Authentication entry.
     * @param newEntry          The keypad code entry to add.
     * @return The newly created keypad code id
     */
    public Single<KeypadCode> addKeypadCode(Authorization auth,
                                            int allowedRoles,
                                            KeypadAuthEntry newEntry,
                                            boolean nooolKeyId) {
        // Only the new code id survives the mapping into KeypadCode; any other field of the reply
        // is dropped. allowedRoles is passed after newEntry to the send helper.
        int keypadAddTransactionId = random.nextInt();
        return CommandExecutor.Companion.create(device, keypadAddTransactionId)
                .onExecute(() -> sendAddKeypadCode(auth, newEntry, allowedRoles, keypadAddTransactionId,
                        nooolKeyId))
                .onCancel(() -> cancelAddKeypadCode(keypadAddTransactionId))
                .timeout(auth.getCommandTimeout())
                .awaitAction("io.obdavia.DELIVER_DOOR_ADD_KEYPAD_CODE_RESULT")
                .build()
                .asSingle()
                .cast(DoorAddKeypadCodeResult.class)
                .map(doorAddKeypadCodeResult -> new KeypadCode(doorAddKeypadCodeResult.getCodeId()));
    }

    /**
     * Updates a keypad code.
     *
     * @param auth              Authentication entry.
     * @param entry             The updated keypad code entry.
     */
    public Completable updateKeypadCode(Authorization auth,
                                          KeypadAuthEntry entry,
                                          int nooolKeyId,
                                          boolean dualKey) {
        // Same flow as updateAuthorization, with a KeypadAuthEntry, its own result action and
        // cancel hook; sendUpdateKeypadCode adds no literal argument of its own.
        int keypadUpdateTransactionId = random.nextInt();
        return CommandExecutor.Companion.create(device, keypadUpdateTransactionId)
                .onExecute(() -> sendUpdateKeypadCode(auth, entry, nooolKeyId, keypadUpdateTransactionId, dualKey))
                .onCancel(() -> cancelUpdateKeypadCode(keypadUpdateTransactionId))
                .timeout(auth.getCommandTimeout())
                .awaitAction("io.obdavia.DELIVER_DOOR_UPDATE_KEYPAD_CODE_RESULT")
                .build()
                .asCompletable();
    }

    /**
     * Removes a keypad code.
     *
     * @param auth             Authentication entry.
     * @param id               The ID of the keypad code that should be removed.
     */
    public Completable removeKeypadCode(Authorization auth,
                                        int id,
                                        int nooolKeyId,
                                        boolean dualKey) {
        // The id is forwarded unchanged, and onCancel acknowledges the same transaction through
        // cancelRemoveKeypadCode.
        int keypadRemoveTransactionId = random.nextInt();
        return CommandExecutor.Companion.create(device, keypadRemoveTransactionId)
                .onExecute(() -> sendRemoveKeypadCode(auth,
                        id,
                        nooolKeyId,
                        keypadRemoveTransactionId,
                        dualKey))
                .onCancel(() -> cancelRemoveKeypadCode(keypadRemoveTransactionId))
                .timeout(auth.getCommandTimeout())
                .awaitAction("io.obdavia.DELIVER_DOOR_REMOVE_KEYPAD_CODE_RESULT")
                .build()
                .asCompletable();
    }

    /**
     * Deletes all keypad codes of the door.
     *
     * @param authorization Authentication entry.
     */
    public Completable deleteAllKeypadCodes(Authorization authorization, int nooolKeyId, boolean dualKey) {
        // The id is drawn fresh for this call; it waits on its own delete-all action and cancels
        // through cancelDeleteAllKeypadCodes.
        int keypadRemoveTransactionId = random.nextInt();
        return CommandExecutor.Companion.create(device, keypadRemoveTransactionId)
                .onExecute(() -> sendDeleteAllKeypadCodes(authorization, nooolKeyId, keypadRemoveTransactionId, dualKey))
                .onCancel(() -> cancelDeleteAllKeypadCodes(keypadRemoveTransactionId))
                .timeout(authorization.getCommandTimeout())
                .awaitAction("io.obdavia.DELIVER_DOOR_DELETE_ALL_KEYPAD_CODES_RESULT")
                .build()
                .asCompletable();
    }

    /**
     * Adds a fingerprint.
     *
     * @param auth                  Authentication entry.
     * @param entryId               An id that belongs to the added fingerprint.
     * @param fingerprintTemplate   Binary data of the new fingerprint template
     * @param fingerprintName       Name of the fingerprint
     */
    public Completable addFingerprint(Authorization auth,
                                      short entryId,
                                      byte[] fingerprintTemplate,
                                      String fingerprintName,
                                      int nooolKeyId) {
        // entryId is a short supplied by the caller; sendAddFingerprint appends a literal false.
        // No onCancel is registered, unlike updateFingerprint and removeFingerprint.
        int requestId = random.nextInt();
        return CommandExecutor.Companion.create(device, requestId)
                .onExecute(() -> sendAddFingerprint(auth,
                        entryId,
                        fingerprintTemplate,
                        fingerprintName,
                        nooolKeyId,
                        requestId))
                .timeout(auth.getCommandTimeout())
                .awaitAction("io.obdavia.DELIVER_DOOR_ADD_FINGERPRINT_ID_RESULT")
                .build()
                .asCompletable();
    }

    /**
     * Updates a fingerprint.
     *
     * @param auth                      Authentication entry.
     * @param fingerprintEntryId        The id of the fingerprint entry.
     * @param fingerprintTemplate       Binary data of the updated fingerprint template
     * @param fingerprintName           Name of the fingerprint
     */
    public Completable updateFingerprint(Authorization auth,
                                         byte[] fingerprintTemplate,
                                         String fingerprintName,
                                         int fingerprintEntryId,
                                         boolean nooolKeyId) {
        // The entry id comes after template and name here, and the send helper takes requestId
        // before the boolean named nooolKeyId, which reaches the endpoint as used.
        int requestId = random.nextInt();
        return CommandExecutor.Companion.create(device, requestId)
                .onExecute(() -> sendUpdateFingerprint(auth,
                        fingerprintTemplate,
                        fingerprintName,
                        fingerprintEntryId,
                        requestId,
                        nooolKeyId))
                .onCancel(() -> cancelUpdateFingerprint(requestId))
                .timeout(auth.getCommandTimeout())
                .awaitAction("io.obdavia.DELIVER_DOOR_UPDATE_FINGERPRINT_RESULT")
                .build()
                .asCompletable();
    }

    /**
     * Removes a fingerprint.
     *
     * @param auth                      Authentication entry.
     * @param fingerprintEntryId        The fingerprint entry that should be removed.
     */
    public Completable removeFingerprint(Authorization auth,
                                         byte[] fingerprintEntryId,
                                         int nooolKeyId,
                                         boolean nooolKey) {
        // The entry id is a byte array here, not an int as in updateFingerprint; the int
        // nooolKeyId and the boolean nooolKey are both forwarded, the boolean in the used slot.
        int requestId = random.nextInt();
        return CommandExecutor.Companion.create(device, requestId)
                .onExecute(() -> sendRemoveFingerprint(auth,
                        fingerprintEntryId,
                        nooolKeyId,
                        requestId,
                        nooolKey))
                .onCancel(() -> cancelRemoveFingerprint(requestId))
                .timeout(auth.getCommandTimeout())
                .awaitAction("io.obdavia.DELIVER_DOOR_REMOVE_FINGERPRINT_ID_RESULT")
                .build()
                .asCompletable();
    }

    /**
     * Verifies the security PIN.
     *
     * @param auth                  Authentication entry.
     */
    public Completable verifySecurityPin(Authorization auth,
                                         int securityPinState,
                                         boolean nooolKeyId) {
        // securityPinState is sent as given, and the boolean named nooolKeyId reaches the endpoint
        // in its used slot; no cancel hook is registered.
        int specifySecurityPinTransactionId = random.nextInt();
        return CommandExecutor.Companion.create(device, specifySecurityPinTransactionId)
                .onExecute(() -> sendVerifySecurityPin(auth,
                        securityPinState,
                        nooolKeyId,
                        specifySecurityPinTransactionId))
                .timeout(auth.getCommandTimeout())
                .awaitAction("io.obdavia.DELIVER_DOOR_VERIFY_SECURITY_PIN_RESULT")
                .build()
                .asCompletable();
    }

    /**
     * Enables or disables the logging of the door.
     */
    public Single<LogEntry> enableLogging(Authorization auth,
                                          int enableFlag,
                                          boolean authId,
                                          boolean nooolKeyId) {
        // The send helper takes the boolean authId before enableFlag, the reverse of this
        // signature, and calls it enableAuthorizationId. The Single emits the newest log entry
        // from the reply; a null entry ends it with a NullPointerException.
        int enableLoggingTransactionId = random.nextInt();
        return CommandExecutor.Companion.create(device, enableLoggingTransactionId)
                .onExecute(() -> sendEnableLogging(auth,
                        authId,
                        enableFlag,
                        enableLoggingTransactionId,
                        nooolKeyId))
                .onCancel(() -> cancelEnableLogging(enableLoggingTransactionId))
                .timeout(auth.getCommandTimeout())
                .awaitAction("io.obdavia.DELIVER_DOOR_REQUEST_ENABLE_LOGGING_RESULT")
                .build()
                .asSingle()
                .cast(DoorRequestEnableLoggingResult.class)
                .map(DoorRequestEnableLoggingResult::getNewestEntry);
    }

    /**
     * Enables or disables the door sensor logging.
     */
    public Single<LogEntry> enableDoorSensorLogging(Authorization auth,
                                          int enableFlag,
                                          boolean authId,
                                          boolean nooolKeyId) {
        // Same flow as enableLogging, sent through requestEnableDoorSensorLogging and awaiting the
        // door sensor logging result, whose newest entry is emitted.
        int requestId = random.nextInt();
        return CommandExecutor.Companion.create(device, requestId)
                .onExecute(() -> sendEnableDoorSensorLogging(auth,
                        authId,
                        enableFlag,
                        requestId,
                        nooolKeyId))
                .onCancel(() -> cancelEnableDoorSensorLogging(requestId))
                .timeout(auth.getCommandTimeout())
                .awaitAction("io.obdavia.DELIVER_DOOR_REQUEST_ENABLE_DOOR_SENSOR_LOGGING_RESULT")
                .build()
                .asSingle()
                .cast(DoorRequestEnableDoorSensorLoggingResult.class)
                .map(DoorRequestEnableDoorSensorLoggingResult::getNewestEntry);
    }

    /**
     * Updates a time control entry.
     *
     * @param auth           Authentication entry.
     */
    public Completable updateTimeControlEntry(Authorization auth,
                                              TimeControlEntry entry,
                                              int nooolKeyId,
                                              boolean dualKey) {
        // Same flow as updateKeypadCode, with a TimeControlEntry, its own update result action and
        // cancel hook.
        int keypadUpdateTransactionId = random.nextInt();
        return CommandExecutor.Companion.create(device, keypadUpdateTransactionId)
                .onExecute(() -> sendUpdateTimeControlEntry(auth, entry, nooolKeyId, keypadUpdateTransactionId, dualKey))
                .onCancel(() -> cancelUpdateTimeControlEntry(keypadUpdateTransactionId))
                .timeout(auth.getCommandTimeout())
                .awaitAction("io.obdavia.DELIVER_DOOR_UPDATE_TIME_CONTROL_ENTRY_RESULT")
                .build()
                .asCompletable();
    }

    /**
     * Adds a time control entry.
     *
     * @param auth       Authentication entry.
     * @return The newly created entry id
     */
    public Single<TimeControlResult> addTimeControlEntry(Authorization auth,
                                                         int weekdays,
                                                         TimeControlEntry entry,
                                                         boolean nooolKeyId) {
        // weekdays sits between entry and requestId in the send call; the reply is reduced to a
        // TimeControlResult carrying only the new entry id.
        int requestId = random.nextInt();
        return CommandExecutor.Companion.create(device, requestId)
                .onExecute(() -> sendAddTimeControlEntry(auth, entry, weekdays, requestId, nooolKeyId))
                .onCancel(() -> cancelAddTimeControlEntry(requestId))
                .timeout(auth.getCommandTimeout())
                .awaitAction("io.obdavia.DELIVER_DOOR_ADD_TIME_CONTROL_ENTRY_RESULT")
                .build()
                .asSingle()
                .cast(DoorAddTimeControlEntryResult.class)
                .map(doorAddTimeControlEntryResult -> new TimeControlResult(doorAddTimeControlEntryResult.getNewEntryId()));
    }

    /**
     * Removes a time control entry.
     *
     * @param auth           Authentication entry.
     * @param id             The id of the entry that should be removed.
     */
    public Completable removeTimeControlEntry(Authorization auth,
                                              int id,
                                              int nooolKeyId,
                                              boolean dualKey) {
        // The id is forwarded unchanged; onCancel acknowledges the same transaction through
        // cancelRemoveTimeControlEntry.
        int requestId = random.nextInt();
        return CommandExecutor.Companion.create(device, requestId)
                .onExecute(() -> sendRemoveTimeControlEntry(auth,
                        id,
                        nooolKeyId,
                        requestId,
                        dualKey))
                .onCancel(() -> cancelRemoveTimeControlEntry(requestId))
                .timeout(auth.getCommandTimeout())
                .awaitAction("io.obdavia.DELIVER_DOOR_REMOVE_TIME_CONTROL_ENTRY_RESULT")
                .build()
                .asCompletable();
    }

    /**
     * Sends a request for the time control entries stored on the door.
     *
     * @param auth            Authentication entry.
     * @return RX Observable to subscribe to.
     */
    public Observable<Event> requestTimeControlEntries(Authorization auth,
                                                                 int count,
                                                                 boolean nooolKeyId) {
        // Only a count is sent, as an int without narrowing, with no start index or sort order;
        // the stream carries the result, count and entry items that are Event instances.
        int requestId = random.nextInt();
        return CommandExecutor.Companion.create(device, requestId)
                .onExecute(() -> sendTimeControlEntriesRequest(auth,
                        count,
                        requestId,
                        nooolKeyId))
                .onCancel(() -> cancelTimeControlEntriesRequest(requestId))
                .timeout(auth.getCommandTimeout())
                .awaitActions("io.obdavia.DELIVER_DOOR_REQUEST_TIME_CONTROL_ENTRIES_RESULT",
                        "io.obdavia.EVENT_DOOR_TIME_CONTROL_COUNT_RECEIVED",
                        "io.obdavia.EVENT_DOOR_TIME_CONTROL_ENTRY_RECEIVED")
                .build()
                .asObservable()
                .ofType(Event.class);
    }

    /**
     * Updates the time on the door.
     *
     * @param auth  Authentication entry.
     * @param time  New time that should be pushed to the door.
     */
    public Single<Authorization> updateTime(Authorization auth, int time, boolean nooolKeyId) {
        // Emits the given Authorization once the reply arrives, without casting it, so the
        // contents of the time result are never looked at; updateTimeResult sends the identical
        // endpoint.updateTime call and emits the cast reply instead.
        int nukiUpdateRtcTransactionId = random.nextInt();
        return CommandExecutor.Companion.create(device, nukiUpdateRtcTransactionId)
                .onExecute(() -> sendUpdateTime(auth, time, nooolKeyId, nukiUpdateRtcTransactionId))
                .timeout(auth.getCommandTimeout())
                .awaitAction("io.obdavia.DELIVER_DOOR_UPDATE_TIME_RESULT")
                .build()
                .asSingle()
                .map(result -> auth);
    }

    /**
     * Updates the time on the door and returns the result.
     *
     * @param auth  Authentication entry.
     * @param time  New time that should be pushed to the door.
     */
    public Single<DoorUpdateTimeResult> updateTimeResult(Authorization auth, int time, boolean nooolKeyId) {
        // Same request as updateTime, but the reply is emitted as a DoorUpdateTimeResult, so a
        // reply of another class fails with a ClassCastException.
        int nukiUpdateRtcTransactionId = random.nextInt();
        return CommandExecutor.Companion.create(device, nukiUpdateRtcTransactionId)
                .onExecute(() -> sendUpdateTimeResult(auth, time, nooolKeyId, nukiUpdateRtcTransactionId))
                .timeout(auth.getCommandTimeout())
                .awaitAction("io.obdavia.DELIVER_DOOR_UPDATE_TIME_RESULT")
                .build()
                .asSingle()
                .cast(DoorUpdateTimeResult.class);
    }

    /**
     * Requests a battery report from the door.
     *
     * @param auth Authentication entry.
     */
    public Single<DoorBatteryReportEvent> batteryReport(Authorization auth, boolean nooolKeyId) {
        // Only the battery report event is awaited, with no separate result action. ofType before
        // firstOrError skips items of other classes, and if the stream completes without a report
        // the Single fails with a NoSuchElementException.
        int nukiStatusBatteryTransactionId = random.nextInt();
        return CommandExecutor.Companion.create(device, nukiStatusBatteryTransactionId)
                .onExecute(() -> sendBatteryReport(auth, nooolKeyId, nukiStatusBatteryTransactionId))
                .timeout(auth.getCommandTimeout())
                .awaitAction("io.obdavia.EVENT_DOOR_BATTERY_REPORT")
                .build()
                .asObservable()
                .ofType(DoorBatteryReportEvent.class)
                .firstOrError();
    }

    /**
     * Sends the firmware verification.
     *
     * @param auth Authentication entry.
     * @param firmware Firmware to verify.
     */
    public Completable verifyFirmware(Authorization auth, Firmware firmware, int nooolKeyId) {
        // Completes on the verification result; no cancel hook is registered, so cancelling sends
        // no acknowledgement.
        int checkFirmwareTransactionId = random.nextInt();
        return CommandExecutor.Companion.create(device, checkFirmwareTransactionId)
                .onExecute(() -> sendFirmwareVerification(auth, firmware, nooolKeyId, checkFirmwareTransactionId))
                .timeout(auth.getCommandTimeout())
                .awaitAction("io.obdavia.DELIVER_DOOR_FIRMWARE_VERIFICATION_RESULT")
                .build()
                .asCompletable();
    }

    /**
     * Starts the firmware update.
     *
     * @param auth          Authentication entry.
     * @param firmware      Firmware to install
     */
    public Completable updateFirmware(Authorization auth, Firmware firmware, int nooolKeyId) {
        // Only the checksum and the immediate install flag of the Firmware are sent, by
        // sendFirmwareUpdate; no timeout is configured on this builder.
        int updateFirmwareTransactionId = random.nextInt();
        return CommandExecutor.Companion.create(device, updateFirmwareTransactionId)
                .onExecute(() -> sendFirmwareUpdate(auth, firmware, nooolKeyId, updateFirmwareTransactionId))
                .awaitAction("io.obdavia.DELIVER_DOOR_FIRMWARE_UPDATE_RESULT")
                .build()
                .asCompletable();
    }

    /**
     * Transfers the firmware to the door and emits the transfer progress.
     *
     * @param auth          Authentication entry.
     * @param firmware      Firmware to transfer
     */
    public Observable<Integer> transferFirmware(Authorization auth, Firmware firmware, int chunkSize) {
        // Only progress events reach the caller, each reduced to the Integer from getProgress; the
        // final transfer result is dropped by ofType unless it is itself a progress event.
        // chunkSize goes to the endpoint unchanged, and onCancel acknowledges the transfer.
        int transferFirmwareTransactionId = random.nextInt();
        return CommandExecutor.Companion.create(device, transferFirmwareTransactionId)
                .onExecute(() -> sendFirmwareTransfer(auth, firmware, chunkSize, transferFirmwareTransactionId))
                .onCancel(() -> cancelFirmwareTransfer(transferFirmwareTransactionId))
                .timeout(auth.getCommandTimeout())
                .awaitActions("io.obdavia.DELIVER_DOOR_FIRMWARE_TRANSFER_RESULT",
                        "io.obdavia.EVENT_FIRMWARE_TRANSFER_PROGRESS")
                .build()
                .asObservable()
                .ofType(FirmwareTransferProgressEvent.class)
                .map(FirmwareTransferProgressEvent::getProgress);
    }

    /**
     * Downloads the firmware.
     *
     * @return the given firmware with the downloaded data
     */
    public Single<Firmware> downloadFirmware(Authorization auth, Firmware firmware) {
        // Writes the downloaded bytes into the caller's Firmware and emits that same instance, so
        // the object passed in is changed once the download result arrives. No nooolKeyId is sent
        // for this command.
        int firmwareDownloadTransactionId = random.nextInt();
        return CommandExecutor.Companion.create(device, firmwareDownloadTransactionId)
                .onExecute(() -> sendFirmwareDownload(auth, firmware, firmwareDownloadTransactionId))
                .timeout(auth.getCommandTimeout())
                .awaitAction("io.obdavia.DELIVER_DOOR_FIRMWARE_DOWNLOAD_RESULT")
                .build()
                .asSingle()
                .cast(DoorFirmwareDownloadResult.class)
                .map(it -> {
                    firmware.setFirmwareData(it.getFirmware());
                    return firmware;
                });
    }

    /**
     * Bypasses CommandExecutor: the caller picks the id, nothing is awaited, and the Completable
     * completes once sendStatusQuery returns. fromAction runs the send on each subscription, so
     * subscribing twice sends twice, and an exception from queryStatus becomes an onError.
     */
    public Completable statusQuery(int requestId) {
        return Completable.fromAction(() -> sendStatusQuery(requestId) );
    }

    /**
     * Reboots the door.
     */
    public Completable reboot(Authorization auth, int resetFlag, boolean nooolKeyId) {
        // resetFlag reaches the endpoint through sendReboot, where that parameter is named
        // setBootFlashMode.
        int rebootTransactionId = random.nextInt();
        return CommandExecutor.Companion.create(device, rebootTransactionId)
                .onExecute(() -> sendReboot(auth, resetFlag, nooolKeyId, rebootTransactionId))
                .timeout(auth.getCommandTimeout())
                .awaitAction("io.obdavia.DELIVER_DOOR_REBOOT_RESULT")
                .build()
                .asCompletable();
    }

    /**
     * Sends the factory reset command to the door.
     */
    public Completable factoryReset(String nooolKey) {
        // Takes no Authorization, only the nooolKey string, and sets no timeout, so how long it
        // waits is left to CommandExecutor.
        int factoryResetTransactionId = random.nextInt();
        return CommandExecutor.Companion.create(device, factoryResetTransactionId)
                .onExecute(() -> sendFactoryReset(nooolKey, factoryResetTransactionId))
                .awaitAction("io.obdavia.DELIVER_DOOR_FACTORY_RESET_RESULT")
                .build()
                .asCompletable();
    }

    /**
     * Registers the keyturner.
     *
     * @param auth  Authorization required to send the command.
     */
    public Completable registerKeyturner(Authorization auth) {
        // Completes on the register result; only the Authorization and the id are sent.
        int registerTransactionId = random.nextInt();
        return CommandExecutor.Companion.create(device, registerTransactionId)
                .onExecute(() -> sendRegisterKeyturner(auth, registerTransactionId))
                .timeout(auth.getCommandTimeout())
                .awaitAction("io.obdavia.DELIVER_REGISTER_KEYTURNER_RESULT")
                .build()
                .asCompletable();
    }

    /**
     * Redeems a bridge activation code.
     */
    public Completable redeemBridgeActivationCode(Authorization auth, String linkActivationCode, byte[] redeemCode) {
        // sendRedeemBridgeActivationCode takes redeemCode before the activation string, the
        // reverse of this signature; no timeout is configured.
        int redeemBridgeTransactionId = random.nextInt();
        return CommandExecutor.Companion.create(device, redeemBridgeTransactionId)
                .onExecute(() -> sendRedeemBridgeActivationCode(auth, redeemCode, linkActivationCode, redeemBridgeTransactionId))
                .awaitAction("io.obdavia.DELIVER_REDEEM_BRIDGE_ACTIVATION_CODE_RESULT")
                .build()
                .asCompletable();
    }

    /**
     * Redeems a remote access activation code.
     */
    public Completable redeemRemoteAccessCode(Authorization auth, String remoteAccessCode, byte[] redeemCode) {
        // The byte array redeemCode reaches the helper as remoteAccessCode and the
        // remoteAccessCode string as name, and endpoint.redeemRemoteAccessActivationCode receives
        // them in that order; no timeout is configured.
        int redeemBridgeTransactionId = random.nextInt();
        return CommandExecutor.Companion.create(device, redeemBridgeTransactionId)
                .onExecute(() -> sendRedeemRemoteAccessCode(auth, redeemCode, remoteAccessCode, redeemBridgeTransactionId))
                .awaitAction("io.obdavia.DELIVER_REDEEM_REMOTE_ACCESS_ACTIVATION_CODE_RESULT")
                .build()
                .asCompletable();
    }
    /**
     * Acquires a bridge activation code.
     */
    public Single<AcquireBridgeActivationCodeResult> acquireBridgeActivationCode(Authorization auth, byte[] securityCode) {
        // Emits the reply cast to AcquireBridgeActivationCodeResult; no timeout is configured.
        int acquireBridgeTransactionId = random.nextInt();
        return CommandExecutor.Companion.create(device, acquireBridgeTransactionId)
                .onExecute(() -> sendAcquireBridgeActivationCode(auth, securityCode, acquireBridgeTransactionId))
                .awaitAction("io.obdavia.DELIVER_ACQUIRE_BRIDGE_ACTIVATION_CODE_RESULT")
                .build()
                .asSingle()
                .cast(AcquireBridgeActivationCodeResult.class);
    }

    /**
     * Requests the activation.
     * @param auth  Authorization required to send the command.
     */
    public Completable requestActivation(Authorization auth, int nooolKeyId) {
        // The awaited action uses the INTENT_ form; the result is awaited and then dropped.
        int activationTransactionId = random.nextInt();
        return CommandExecutor.Companion.create(device, activationTransactionId)
                .onExecute(() -> sendActivationRequest(auth, nooolKeyId, activationTransactionId))
                .timeout(auth.getCommandTimeout())
                .awaitAction("io.obdavia.INTENT_DELIVER_DOOR_REQUEST_ACTIVATION_RESULT")
                .build()
                .asCompletable();
    }

    /**
     * Requests the deactivation.
     * @param auth  Authorization required to send the command.
     */
    public Completable requestDeactivation(Authorization auth, Integer securityCode, int nooolKeyId) {
        // securityCode is a boxed Integer and stays boxed through sendDeactivationRequest, so a
        // null value is not unboxed anywhere in this class.
        int deActivationTransactionId = random.nextInt();
        return CommandExecutor.Companion.create(device, deActivationTransactionId)
                .onExecute(() -> sendDeactivationRequest(auth, nooolKeyId, securityCode, deActivationTransactionId))
                .timeout(auth.getCommandTimeout())
                .awaitAction("io.obdavia.INTENT_DELIVER_DOOR_REQUEST_DEACTIVATION_RESULT")
                .build()
                .asCompletable();
    }

    /**
     * Pairs with the door.
     * @return The {@link Authorization} object created from the pairing result.
     */
    public Single<Authorization> pair(PairingRequest pairingRequest) {
        // Pairing needs no Authorization yet: only the request's address and the app's id and name
        // are sent with the id, and the reply is turned into an Authorization by
        // convertPairingResult. No timeout is configured on this builder.
        int pairTransactionId = random.nextInt();
        return CommandExecutor.Companion.create(device, pairTransactionId)
                .onExecute(() -> sendPairing(pairingRequest, pairTransactionId))
                .awaitAction("io.obdavia.DELIVER_DOOR_PAIRING_RESULT")
                .build()
                .asSingle()
                .cast(DoorPairingResult.class)
                .map(keyturnerPairingResult -> convertPairingResult(pairingRequest, keyturnerPairingResult));
    }

    /**
     * Mutates the given pairing result before mapping it; the mapper receives the request's
     * address and device id plus this client's deviceName. Declared as throws Exception, which the
     * map in pair turns into an error of the Single.
     */
    public final Authorization convertPairingResult(PairingRequest pairingRequest, DoorPairingResult pairingResult) throws Exception {
        // the nukiId is the one the scan found (no pairing reply carries it), as the opener's pairing takes it
        pairingResult.setNukiId(pairingRequest.getDeviceId());
        // A fresh InvitationDeviceMapper is created for each conversion; nothing from it is kept
        // on this client.
        return new InvitationDeviceMapper().createFromDoor(pairingResult, pairingRequest.getAddress(), pairingRequest.getDeviceId(), deviceName);
    }

    // Firmware retrieve
    public final void sendFirmwareUpdateCheck(Authorization authorization, int lockMechanismType, int transactionId) {
        // Each send helper below passes its arguments on to one endpoint method; where an argument
        // is reordered, narrowed or replaced by a literal, that is noted at the helper.
        endpoint.checkFirmwareUpdate(authorization, lockMechanismType, transactionId);
    }

    public final void sendFirmwareDownload(Authorization auth, Firmware firmware, int transactionId) {
        endpoint.downloadFirmware(auth, firmware, transactionId);
    }

    public final void sendFirmwareState(Authorization authorization, boolean nooolKeyId, int transactionId) {
        // The boolean named nooolKeyId here is the one firmwareState calls used.
        endpoint.requestFirmwareState(authorization, nooolKeyId, transactionId);
    }

    // Firmware transfer
    public final void sendFirmwareTransfer(Authorization authorization, Firmware firmware, int chunkSize, int transactionId) {
        endpoint.transferFirmware(authorization, firmware, chunkSize, transactionId);
    }

    // Firmware check
    public final void sendFirmwareVerification(Authorization auth, Firmware firmware, int nooolKeyId, int transactionId) {
        endpoint.verifyFirmware(auth, firmware, nooolKeyId, transactionId);
    }

    public final void cancelFirmwareTransfer(final int commandIdentifier) {
        // Cancelling sends a transaction acknowledgement for the id; every cancel helper in this
        // class does the same, differing only in which command's id it receives.
        endpoint.sendTransactionAck(commandIdentifier);
    }

    // Firmware update
    public final void sendFirmwareUpdate(Authorization authorization, Firmware firmware, int nooolKeyId, int transactionId) {
        // Only the checksum and the immediate install flag leave the Firmware object; a null
        // firmware throws a NullPointerException here when the helper runs.
        endpoint.updateFirmware(authorization, firmware.getChecksum(), firmware.getUseImmediateInstall(), nooolKeyId, transactionId);
    }

    public final void sendFactoryReset(String nooolKey, int transactionId) {
        endpoint.factoryReset(nooolKey, transactionId);
    }

    // Registration
    public final void sendRegisterKeyturner(Authorization authorization, int transactionId) {
        endpoint.registerKeyturner(authorization, transactionId);
    }

    public final void sendRedeemBridgeActivationCode(Authorization authorization, byte[] redeemCode, String activationCode, int transactionId) {
        endpoint.redeemBridgeActivationCode(authorization, redeemCode, activationCode, transactionId);
    }

    public final void sendRedeemRemoteAccessCode(Authorization authorization, byte[] remoteAccessCode, String name, int transactionId) {
        endpoint.redeemRemoteAccessActivationCode(authorization, remoteAccessCode, name, transactionId);
    }

    public final void sendAcquireBridgeActivationCode(Authorization authorization, byte[] securityCode, int transactionId) {
        endpoint.acquireBridgeActivationCode(authorization, securityCode, transactionId);
    }

    // App
    public final void sendPairing(PairingRequest pairingRequest, int transactionId) {
        // App.getInstance() supplies the app id and name when the send runs, not when pair is
        // called.
        endpoint.pair(pairingRequest.getAddress(), App.getInstance().getAppId(), App.getInstance().getAppName(), transactionId);
    }

    public final void sendReboot(Authorization authorization, int setBootFlashMode, boolean nooolKeyId, int transactionId) {
        endpoint.reboot(authorization, setBootFlashMode, nooolKeyId, transactionId);
    }

    // Activation / Deactivation command
    public final void sendActivationRequest(Authorization auth, int nooolKeyId, int transactionId) {
        endpoint.requestActivation(auth, nooolKeyId, transactionId);
    }

    // Activation / Deactivation command
    public final void sendDeactivationRequest(Authorization auth, int nooolKeyId, Integer securityCode, int transactionId) {
        endpoint.requestDeactivation(auth, nooolKeyId, securityCode, transactionId);
    }

    public final void sendCreateInvitation(Authorization auth, String invitationType, DeviceAuthEntry authEntry, int nooolKeyId, byte[] auditLog, int transactionId) {
        endpoint.createInvitation(auth, invitationType, authEntry, nooolKeyId, auditLog, transactionId);
    }

    public final void sendSignatureRequest(Authorization auth, int nooolKeyId, int transactionId) {
        // The third endpoint argument is a literal true for every signature request sent from this
        // class.
        endpoint.requestSignature(auth, nooolKeyId, true, transactionId);
    }

    public final void sendDeviceInfoListRequest(Authorization auth, int nooolKeyId, int transactionId, boolean used) {
        endpoint.requestDeviceInfoList(auth, nooolKeyId, transactionId, used);
    }

    public final void cancelDeviceInfoListRequest(final int commandIdentifier) {
        endpoint.sendTransactionAck(commandIdentifier);
    }

    // Configs
    public final void sendGetKeypad2Config(Authorization auth, int transactionId, boolean used) {
        // The keypad 2 config read takes no nooolKeyId, only the used flag after the id.
        endpoint.requestKeypad2Config(auth, transactionId, used);
    }

    public final void sendReadAdvancedConfig(Authorization auth, boolean used, int transactionId) {
        endpoint.readAdvancedConfig(auth, used, transactionId);
    }

    public final void sendReadConfig(Authorization auth, boolean used, int transactionId) {
        endpoint.readConfig(auth, used, transactionId);
    }

    public final void sendReadDebugSettings(Authorization auth, boolean used, int transactionId) {
        endpoint.readDebugSettings(auth, used, transactionId);
    }

    public final void sendReadDoorSensorStatus(Authorization auth, boolean used, int transactionId) {
        endpoint.readDoorSensorConfig(auth, used, transactionId);
    }

    public final void sendAdvancedConfigUpdates(Authorization auth, boolean used, int transactionId) {
        // Identical to sendReadAdvancedConfig; only the awaited actions differ between the two
        // public methods that use them.
        endpoint.readAdvancedConfig(auth, used, transactionId);
    }

    public final void sendConfigUpdates(Authorization auth, boolean used, int transactionId) {
        // Identical to sendReadConfig; readConfig and configUpdates differ only in what they await
        // and emit.
        endpoint.readConfig(auth, used, transactionId);
    }

    public final void sendDoorStateChanged(Authorization auth,
                                                    int transactionId,
                                                    Boolean used) {
        endpoint.requestDoorStateUpdates(auth, transactionId, used);
    }

    public final void sendSetAdvancedConfig(Authorization auth, int nooolKeyId, boolean used, int transactionId) {
        endpoint.setAdvancedConfig(auth, nooolKeyId, used, transactionId);
    }

    public final void cancelGetKeypad2Config(final int commandIdentifier) {
        endpoint.sendTransactionAck(commandIdentifier);
    }

    public final void sendSetConfig(Authorization auth, int nooolKeyId, boolean used, int transactionId) {
        endpoint.setConfig(auth, nooolKeyId, used, transactionId);
    }

    public final void sendSetDebugSettings(Authorization auth, boolean callLogging, int nooolKeyId, boolean used, int transactionId) {
        endpoint.setDebugSettings(auth, callLogging, nooolKeyId, used, transactionId);
    }

    public final void sendSetDoorSensorConfig(Authorization auth, int nooolKeyId, boolean used, int transactionId) {
        endpoint.setDoorSensorConfig(auth, nooolKeyId, used, transactionId);
    }

    public final void sendSetKeypad2Config(Authorization auth, DeviceInfo3 config, int nooolKeyId, int transactionId, boolean used) {
        // The id sits before used here, matching the order of the endpoint call.
        endpoint.setKeypad2Config(auth, config, nooolKeyId, transactionId, used);
    }

    public final void sendSetSecurityPin(Authorization auth, int nooolKeyId, SessionKey commandPayload, boolean used, int transactionId) {
        endpoint.setSecurityPin(auth, nooolKeyId, commandPayload, used, transactionId);
    }

    public final void sendAccessoryInfo(Authorization auth, byte addressType, int addressSize, boolean active, int requestId) {
        endpoint.requestAccessoryInfo(auth, addressType, addressSize, active, requestId);
    }

    public final void cancelSetKeypad2Config(final int commandIdentifier) {
        endpoint.sendTransactionAck(commandIdentifier);
    }

    public final void sendKeypadCodesRequest(Authorization authorization,
                                        int startAtIndex,
                                        int count,
                                        int sortAscending,
                                        int transactionId,
                                        boolean used) {
        // The casts keep the low 16 bits of each value: a startAtIndex of 70000 arrives as 70000 -
        // 65536 = 4464.
        endpoint.requestKeypadCodes(authorization,
                (short) startAtIndex,
                (short) count,
                sortAscending,
                transactionId,
                used);
    }

    public final void cancelKeypadCodesRequest(final int commandIdentifier) {
        endpoint.sendTransactionAck(commandIdentifier);
    }

    public final void sendFingerprintEntries(Authorization authorization,
                                        int startAtIndex,
                                        int transactionId,
                                        boolean used) {
        endpoint.requestFingerprintEntries(authorization, startAtIndex, transactionId, used);
    }

    public final void cancelFingerprintEntries(final int commandIdentifier) {
        endpoint.sendTransactionAck(commandIdentifier);
    }

    public final void sendAddAuthorization(Authorization authorization,
                                      DeviceAuthEntry authEntry,
                                      int authType,
                                      int transactionId,
                                      boolean nooolKeyId,
                                      boolean dualKey) {
        endpoint.addAuthorization(authorization, authEntry, authType, transactionId, nooolKeyId, dualKey);
    }

    public final void cancelAddAuthorization(final int commandIdentifier) {
        endpoint.sendTransactionAck(commandIdentifier);
    }

    public final void sendUpdateAuthorization(Authorization auth, DeviceAuthEntry authEntry, int nooolKeyId, int transactionId, boolean dualKey) {
        // The trailing false is a literal, the same for every authorization update from this
        // client.
        endpoint.updateAuthorization(auth, authEntry, nooolKeyId, transactionId, dualKey, false);
    }

    public final void cancelUpdateAuthorization(final int commandIdentifier) {
        endpoint.sendTransactionAck(commandIdentifier);
    }

    public final void sendRemoveAuthorization(Authorization authorization,
                                         int authId,
                                         int nooolKeyId,
                                         int transactionId,
                                         boolean nooolKey,
                                         boolean dualKey) {
        // The literal false sits in the sixth position, between nooolKey and dualKey.
        endpoint.removeAuthorization(authorization,
                authId,
                nooolKeyId,
                transactionId,
                nooolKey,
                false,
                dualKey);
    }

    public final void cancelRemoveAuthorization(final int commandIdentifier) {
        endpoint.sendTransactionAck(commandIdentifier);
    }

    public final void sendUpdateTime(Authorization auth, int time, boolean used, int transactionId) {
        endpoint.updateTime(auth, time, used, transactionId);
    }

    public final void sendUpdateTimeResult(Authorization auth, int time, boolean used, int transactionId) {
        // Makes the same endpoint.updateTime call as sendUpdateTime; only the public methods
        // differ in how they treat the reply.
        endpoint.updateTime(auth, time, used, transactionId);
    }

    public final void cancelCheckKeypadCode(final int commandIdentifier) {
        endpoint.sendTransactionAck(commandIdentifier);
    }

    public final void sendAddKeypadCode(Authorization authorization,
                                   KeypadAuthEntry newEntry,
                                   int allowedRoles,
                                   int transactionId,
                                   boolean used) {
        endpoint.addKeypadCode(authorization, newEntry, allowedRoles, transactionId, used);
    }

    public final void sendCheckKeypadCode(Authorization authorization, int allowedRoles, int code, int transactionId, boolean used) {
        endpoint.checkKeypadCode(authorization, allowedRoles, code, transactionId, used);
    }

    public final void sendLockAction(Authorization authorization, byte lockAction,
                                boolean deadBolt, boolean manualAction, int transactionId, boolean autoConfirm, boolean dualKey) {
        // The app id is read from App when the send runs; a literal false precedes dualKey, and
        // autoConfirm is passed only on this path, not by sendLockActionEvent.
        endpoint.doorLockAction(authorization, App.getInstance().getAppId(), lockAction, deadBolt, manualAction, transactionId,
                autoConfirm, false, dualKey);
    }

    public final void sendLockActionEvent(Authorization authorization, byte lockAction,
                                boolean deadBolt, boolean manualAction, int transactionId, boolean dualKey) {
        // Sends the same app id and lock arguments as sendLockAction but without autoConfirm or
        // the literal false, using the endpoint's event variant.
        endpoint.doorLockActionWithEvents(authorization, App.getInstance().getAppId(), lockAction, deadBolt, manualAction, transactionId, dualKey);
    }

    public final void cancelAddKeypadCode(final int commandIdentifier) {
        endpoint.sendTransactionAck(commandIdentifier);
    }

    public final void sendUpdateKeypadCode(Authorization authorization,
                                      KeypadAuthEntry entry,
                                      int nooolKeyId,
                                      int transactionId,
                                      boolean dualKey) {
        endpoint.updateKeypadCode(authorization,
                entry,
                nooolKeyId,
                transactionId,
                dualKey);
    }

    public final void sendRemoveKeypadCode(Authorization authorization,
                                      int id,
                                      int nooolKeyId,
                                      int transactionId,
                                      boolean dualKey) {
        endpoint.removeKeypadCode(authorization, id, nooolKeyId, transactionId, dualKey);
    }

    public final void cancelUpdateKeypadCode(final int commandIdentifier) {
        endpoint.sendTransactionAck(commandIdentifier);
    }

    public final void cancelRemoveKeypadCode(final int commandIdentifier) {
        endpoint.sendTransactionAck(commandIdentifier);
    }

    public final void sendDeleteAllKeypadCodes(Authorization authorization, int nooolKeyId, int transactionId, boolean dualKey) {
        endpoint.deleteAllKeypadCodes(authorization, nooolKeyId, transactionId, dualKey);
    }

    public final void cancelDeleteAllKeypadCodes(final int commandIdentifier) {
        endpoint.sendTransactionAck(commandIdentifier);
    }

    public final void sendVerifySecurityPin(Authorization auth, int securityPinState, boolean used, int transactionId) {
        endpoint.verifySecurityPin(auth, securityPinState, used, transactionId);
    }

    public final void sendEnableLogging(Authorization authorization,
                                   boolean enableAuthorizationId,
                                   int enableFlag,
                                   int transactionId,
                                   boolean used) {
        endpoint.requestEnableLogging(authorization,
                enableAuthorizationId,
                enableFlag,
                transactionId,
                used);
    }


    public final void cancelEnableLogging(final int commandIdentifier) {
        endpoint.sendTransactionAck(commandIdentifier);
    }

    public final void sendEnableDoorSensorLogging(Authorization authorization,
                                   boolean enableAuthorizationId,
                                   int enableFlag,
                                   int transactionId,
                                   boolean used) {
        endpoint.requestEnableDoorSensorLogging(authorization,
                enableAuthorizationId,
                enableFlag,
                transactionId,
                used);
    }

    public final void cancelEnableDoorSensorLogging(final int commandIdentifier) {
        endpoint.sendTransactionAck(commandIdentifier);
    }

    public final void sendTimeControlEntriesRequest(Authorization authorization,
                                               int count,
                                               int transactionId,
                                               boolean used) {
        endpoint.requestTimeControlEntries(authorization,
                count,
                transactionId,
                used);
    }

    public final void cancelTimeControlEntriesRequest(final int commandIdentifier) {
        endpoint.sendTransactionAck(commandIdentifier);
    }

    public final void sendAddTimeControlEntry(Authorization authorization, TimeControlEntry entry, int weekdays, int transactionId, boolean used) {
        endpoint.addTimeControlEntry(authorization, entry, weekdays, transactionId, used);
    }

    public final void cancelAddTimeControlEntry(final int commandIdentifier) {
        endpoint.sendTransactionAck(commandIdentifier);
    }

    public final void sendUpdateTimeControlEntry(Authorization authorization,
                                            TimeControlEntry entry,
                                            int nooolKeyId,
                                            int transactionId,
                                            boolean dualKey) {
        endpoint.updateTimeControlEntry(authorization, entry, nooolKeyId, transactionId, dualKey);
    }

    public final void cancelUpdateTimeControlEntry(final int commandIdentifier) {
        endpoint.sendTransactionAck(commandIdentifier);
    }

    public final void sendRemoveTimeControlEntry(Authorization authorization,
                                            int id,
                                            int nooolKeyId,
                                            int transactionId,
                                            boolean dualKey) {
        endpoint.removeTimeControlEntry(authorization, id, nooolKeyId, transactionId, dualKey);
    }

    public final void cancelRemoveTimeControlEntry(final int commandIdentifier) {
        endpoint.sendTransactionAck(commandIdentifier);
    }

    public final void sendCheckAuthorizationEntries(Authorization authorization,
                                               int authIds,
                                               int nooolKeyId,
                                               int transactionId) {
        // authIds is a single int; the two literal true values are the same for every check from
        // this class.
        endpoint.checkAuthorizationEntries(authorization,
                authIds,
                nooolKeyId,
                true,
                true,
                transactionId);
    }

    public final void sendLogEntries(Authorization authorization,
                                int startAtIndex,
                                int count,
                                int sortAscending,
                                int transactionId,
                                boolean used) {
        // Only count is narrowed to short here; startAtIndex stays an int, unlike
        // sendAuthorizationEntries and sendKeypadCodesRequest.
        endpoint.requestLogEntries(authorization,
                startAtIndex,
                (short) count,
                sortAscending,
                transactionId,
                used);
    }

    public final void cancelLogEntries(final int commandIdentifier) {
        endpoint.sendTransactionAck(commandIdentifier);
    }

    public final void sendAuthorizationEntries(Authorization authorization,
                                          int startAtIndex,
                                          int count,
                                          int sortAscending,
                                          int transactionId,
                                          boolean used) {
        // Both paging values are narrowed to short, so indices above 32767 wrap to negative
        // numbers.
        endpoint.requestAuthorizationEntries(authorization,
                (short) startAtIndex,
                (short) count,
                sortAscending,
                transactionId,
                used);
    }

    public final void cancelAuthorizationEntries(final int commandIdentifier) {
        endpoint.sendTransactionAck(commandIdentifier);
    }

    public final void sendAddFingerprint(Authorization authorization,
                                    short entryId,
                                    byte[] fingerprintTemplate,
                                    String fingerprintName,
                                    int nooolKeyId,
                                    int transactionId) {
        // The trailing false is a literal, the same for all fingerprint additions.
        endpoint.addFingerprint(authorization, entryId, fingerprintTemplate, fingerprintName, nooolKeyId, transactionId, false);
    }

    public final void sendUpdateFingerprint(Authorization authorization,
                                       byte[] fingerprintTemplate,
                                       String fingerprintName,
                                       int fingerprintEntryId,
                                       int transactionId,
                                       boolean used) {
        endpoint.updateFingerprint(authorization, fingerprintTemplate, fingerprintName, fingerprintEntryId, transactionId, used);
    }

    public final void cancelUpdateFingerprint(final int commandIdentifier) {
        endpoint.sendTransactionAck(commandIdentifier);
    }

    public final void cancelRemoveFingerprint(final int commandIdentifier) {
        endpoint.sendTransactionAck(commandIdentifier);
    }

    public final void sendBatteryReport(Authorization authorization, boolean used, int transactionId) {
        endpoint.requestBatteryReport(authorization, used, transactionId);
    }

    public final void sendReadDoorState(Authorization auth, boolean used, int transactionId) {
        // Used by readDoorState; sendDoorState below makes the same endpoint call for
        // doorStateEvents.
        endpoint.requestDoorState(auth, used, transactionId);
    }

    public final void sendRemoveFingerprint(Authorization authorization,
                                       byte[] fingerprintEntryId,
                                       int nooolKeyId,
                                       int transactionId,
                                       boolean used) {
        endpoint.removeFingerprint(authorization, fingerprintEntryId, nooolKeyId, transactionId, used);
    }


    public final void sendDoorState(Authorization authorization, boolean use, int requestId) {
        endpoint.requestDoorState(authorization, use, requestId);
    }

    /**
     * Declared as throws Exception, which Completable.fromAction in statusQuery turns into an
     * onError.
     */
    public final void sendStatusQuery(int requestId) throws Exception {
        endpoint.queryStatus(requestId);
    }

}
