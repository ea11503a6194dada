/*
 * Turns opener operations on the communication endpoint into RxJava Completable, Single and
 * Observable values. Each value's answer arrives as a broadcast matched to a request id. Two
 * mechanisms are mixed. Anonymous CompletableCommand, ResultCommand and StreamingCommand
 * subclasses build a ResultBroadcastListener registered on the shared Context. CommandExecutor
 * builders run through the shared ResultEventRelay with forDevice and awaitAction or awaitActions.
 * In both, the id is drawn from the shared Random when the public method is called, captured by
 * every hook, passed to the endpoint call and used to key the listener; wherever a cancel,
 * unsubscribe or stop hook exists, it sends the id back through sendTransactionAck. The public
 * final send and cancel helpers are the bodies of the builder lambdas, one endpoint call each, and
 * sendPlain is the only command that takes its id from the caller instead of the Random.
 */
package io.obdavia;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.Single;
import io.obdavia.core.communication.event.opener.OpenerBatteryReportEvent;



import android.content.Context;

import io.obdavia.core.communication.CommunicationServiceEndpoint;
import io.obdavia.core.communication.event.Event;
import io.obdavia.core.communication.event.FirmwareTransferProgressEvent;
import io.obdavia.core.communication.event.keyturner.AccessoryInfoEvent;
import io.obdavia.core.communication.event.opener.OpenerBusSignalRecordingEvent;
import io.obdavia.core.communication.event.opener.OpenerStateEvent;
import io.obdavia.core.communication.operation.opener.OpenerConfigStructureNode;
import io.obdavia.core.communication.operation.opener.config.keypad2.OpenerRequestKeypad2ConfigResult;
import io.obdavia.core.communication.operation.opener.keypad_codes.OpenerCheckKeypadCodeResult;
import io.obdavia.core.communication.operation.opener.keypad_codes.OpenerDeleteAllKeypadCodesResult;
import io.obdavia.core.communication.result.CreateInvitationResult;
import io.obdavia.core.communication.result.DeviceAuthEntry;
import io.obdavia.core.communication.result.KeypadAuthEntry;
import io.obdavia.core.communication.result.LogEntry;
import io.obdavia.core.communication.result.RegisterKeyturnerResult;
import io.obdavia.core.communication.result.opener.OpenerAddAuthorizationResult;
import io.obdavia.core.communication.result.opener.OpenerAddKeypadCodeResult;
import io.obdavia.core.communication.result.opener.OpenerCheckAuthorizationEntryResult;
import io.obdavia.core.communication.result.opener.OpenerFactoryResetResult;
import io.obdavia.core.communication.result.opener.OpenerFetchCombinedDataResult;
import io.obdavia.core.communication.result.opener.OpenerFirmwareCheckResult;
import io.obdavia.core.communication.result.opener.OpenerFirmwareDownloadResult;
import io.obdavia.core.communication.result.opener.OpenerFirmwareStateResult;
import io.obdavia.core.communication.result.opener.OpenerFirmwareTransferResult;
import io.obdavia.core.communication.result.opener.OpenerFirmwareUpdateResult;
import io.obdavia.core.communication.result.opener.OpenerFirmwareVerificationResult;
import io.obdavia.core.communication.result.opener.OpenerLockActionResult;
import io.obdavia.core.communication.result.opener.OpenerPairingResult;
import io.obdavia.core.communication.result.opener.OpenerParameterAccessResult;
import io.obdavia.core.communication.result.opener.OpenerReadAdvancedConfigResult;
import io.obdavia.core.communication.result.opener.OpenerReadConfigResult;
import io.obdavia.core.communication.result.opener.OpenerReadConfigStructureResult;
import io.obdavia.core.communication.result.opener.OpenerReadDebugSettingsResult;
import io.obdavia.core.communication.result.opener.OpenerRebootResult;
import io.obdavia.core.communication.result.opener.OpenerRemoveAuthorizationResult;
import io.obdavia.core.communication.result.opener.OpenerRemoveKeypadCodeResult;
import io.obdavia.core.communication.result.opener.OpenerRequestAuthorizationEntriesResult;
import io.obdavia.core.communication.result.opener.OpenerRequestEnableLoggingResult;
import io.obdavia.core.communication.result.opener.OpenerRequestKeypadCodesResult;
import io.obdavia.core.communication.result.opener.OpenerRequestLogEntriesResult;
import io.obdavia.core.communication.result.opener.OpenerSetAdvancedConfigResult;
import io.obdavia.core.communication.result.opener.OpenerSetCalibrationResult;
import io.obdavia.core.communication.result.opener.OpenerSetConfigResult;
import io.obdavia.core.communication.result.opener.OpenerSetContinuousModeResult;
import io.obdavia.core.communication.result.opener.OpenerStartBusSignalRecordingResult;
import io.obdavia.core.communication.result.opener.OpenerStoreConfigStructureResult;
import io.obdavia.core.communication.result.opener.OpenerUpdateAuthorizationResult;
import io.obdavia.core.communication.result.opener.OpenerUpdateKeypadCodeResult;
import io.obdavia.core.communication.result.opener.OpenerUpdateTimeResult;
import io.obdavia.core.communication.result.opener.OpenerVerifySecurityPinResult;
import io.obdavia.data.Firmware;

import java.util.Random;

/**
 * Wraps the opener operations of the communication service as reactive commands.
 * Every command gets a random request id that ties the broadcast results to the request.
 */
public class OpenerCommands {
    /**
     * Android Context on which every ResultBroadcastListener built by the anonymous command
     * classes is registered; pairOpener also reads the default opener name from its resources.
     */
    public final Context context;
    /**
     * Relay handed to every CommandExecutor.Companion.create call, so only the builder-based
     * commands use it; the anonymous command classes register their own listeners on context
     * instead. The constructor receives it under the name connectionContext.
     */
    public final ResultEventRelay executor;
    /**
     * Target of every outgoing request and of every sendTransactionAck; each send hook in this
     * class makes one call on it, and readConfig picks one of two calls.
     */
    public final CommunicationServiceEndpoint endpoint;
    /**
     * Source of all request ids except sendPlain's. nextInt spans the whole int range, so an id
     * can be negative or zero, and each OpenerCommands instance draws from its own Random.
     */
    public final Random random;

    /**
     * Stores the three collaborators and creates the Random itself, so the ids cannot be seeded or
     * fixed from outside; the fields are public final and are read directly by the anonymous
     * command classes through OpenerCommands.this.
     */
    public OpenerCommands(CommunicationServiceEndpoint communicationServiceEndpoint, Context context, ResultEventRelay connectionContext) {
        this.context = context;
        this.random = new Random();
        this.executor = connectionContext;
        this.endpoint = communicationServiceEndpoint;
    }

    /**
     * Removes the authorization authId from the opener behind authorization and completes once the
     * remove result is broadcast for that device and id. execMode, verboseError and encapsulated
     * go straight through to the endpoint.
     */
    public Completable removeAuthorization(final Authorization authorization, final int authId, final int execMode, final boolean verboseError, final boolean encapsulated) {
        // Drawn once per call of this method, not per subscription: subscribing twice to the
        // returned Completable sends two requests under the same id and keys both listeners on it.
        final int requestId = this.random.nextInt();
        return new CompletableCommand<OpenerRemoveAuthorizationResult>() {
            @Override
            public void execute() {
                // The sixth endpoint argument is fixed at false; this method has no parameter that
                // can change it.
                OpenerCommands.this.endpoint.removeOpenerAuthorization(authorization, authId, execMode, requestId, verboseError, false, encapsulated);
            }

            @Override
            public void cancel() {
                // Cancel sends a transaction ack carrying the same id that execute used; that
                // captured id is the only link between the request and its ack.
                OpenerCommands.this.endpoint.sendTransactionAck(requestId);
            }

            @Override
            public ResultBroadcastListener<OpenerRemoveAuthorizationResult, Event> createResultListener() {
                // Built with both the device id and the request id, then registered on context for
                // the remove-authorization result action. pairOpener, factoryReset,
                // storeConfigStructure, updateFirmware, transferFirmware and accessParameter build
                // it with the request id alone.
                return new ResultBroadcastListener<OpenerRemoveAuthorizationResult, Event>(authorization.getDeviceId(), requestId)
                        .register(OpenerCommands.this.context, "io.obdavia.DELIVER_OPENER_REMOVE_AUTHORIZATION_RESULT");
            }
        };
    }

    /**
     * Adds a device authorization described by entry and emits the new auth id and shared key.
     * onSubscribed sends the request, onUnsubscribed acks the same id, and the listener is keyed
     * by device and id.
     */
    public Single<AuthCreatedResult> addAuthorization(final Authorization authorization, final int execMode, final DeviceAuthEntry entry, final boolean verboseError, final boolean encapsulated) {
        final int requestId = this.random.nextInt();
        return new ResultCommand<AuthCreatedResult, OpenerAddAuthorizationResult>() {
            @Override
            public void onSubscribed() {
                OpenerCommands.this.endpoint.addOpenerAuthorization(authorization, entry, execMode, requestId, verboseError, encapsulated);
            }

            @Override
            public void onUnsubscribed() {
                OpenerCommands.this.endpoint.sendTransactionAck(requestId);
            }

            @Override
            public ResultBroadcastListener<OpenerAddAuthorizationResult, Event> createRequestHandler() {
                return new ResultBroadcastListener<OpenerAddAuthorizationResult, Event>(authorization.getDeviceId(), requestId)
                        .register(OpenerCommands.this.context, "io.obdavia.DELIVER_OPENER_ADD_AUTHORIZATION_RESULT");
            }

            @Override
            public AuthCreatedResult transformResult(OpenerAddAuthorizationResult response) {
                // Only the new auth id and the new shared key are copied; everything else the add
                // result carries is dropped here.
                return new AuthCreatedResult(response.getNewAuthId(), response.getNewSharedKey());
            }
        };
    }

    /**
     * Builder form of a removal: onExecute sends through sendRemoveFingerprint and onCancel acks
     * through cancelRemoveFingerprint. The Completable finishes on the remove-fingerprint result
     * for this device, and both lambdas capture the same requestId.
     */
    public Completable removeFingerprint(Authorization authorization, byte[] fingerprintId, int execMode, boolean encapsulated) {
        int requestId = this.random.nextInt();
        return CommandExecutor.Companion.create(this.executor, requestId)
                .onExecute(() -> sendRemoveFingerprint(authorization, fingerprintId, execMode, requestId, encapsulated))
                .onCancel(() -> cancelRemoveFingerprint(requestId))
                .forDevice(authorization.getDeviceId())
                .awaitAction("io.obdavia.DELIVER_OPENER_REMOVE_FINGERPRINT_ID_RESULT").build().asCompletable();
    }

    /**
     * Unlike the other fingerprint commands it takes no encapsulated flag, because
     * sendAddFingerprint fixes that endpoint argument at false. flags and enabled are shorts and
     * reach the endpoint unchanged.
     */
    public Completable addFingerprint(Authorization authorization, short flags, byte[] fingerprintId, String name, short enabled) {
        int requestId = this.random.nextInt();
        return CommandExecutor.Companion.create(this.executor, requestId)
                .onExecute(() -> sendAddFingerprint(authorization, flags, fingerprintId, name, enabled, requestId))
                .onCancel(() -> cancelAddFingerprint(requestId))
                .forDevice(authorization.getDeviceId())
                .awaitAction("io.obdavia.DELIVER_OPENER_ADD_FINGERPRINT_ID_RESULT").build().asCompletable();
    }

    /**
     * Removes the keypad code at index belonging to authId, completes on the remove-keypad-code
     * result for this device, and acks the id on cancel.
     */
    public Completable removeKeypadCode(final Authorization authorization, final int authId, final int index, final boolean encapsulated) {
        final int requestId = this.random.nextInt();
        return new CompletableCommand<OpenerRemoveKeypadCodeResult>() {
            @Override
            public void execute() {
                OpenerCommands.this.endpoint.removeOpenerKeypadCode(authorization, authId, index, requestId, encapsulated);
            }

            @Override
            public void cancel() {
                OpenerCommands.this.endpoint.sendTransactionAck(requestId);
            }

            @Override
            public ResultBroadcastListener<OpenerRemoveKeypadCodeResult, Event> createResultListener() {
                return new ResultBroadcastListener<OpenerRemoveKeypadCodeResult, Event>(authorization.getDeviceId(), requestId)
                        .register(OpenerCommands.this.context, "io.obdavia.DELIVER_OPENER_REMOVE_KEYPAD_CODE_RESULT");
            }
        };
    }

    /**
     * Adds a keypad code from entry under codeId and emits a KeypadCode, with an ack on
     * unsubscribe.
     */
    public Single<KeypadCode> addKeypadCode(final Authorization authorization, final int codeId, final KeypadAuthEntry entry, final boolean encapsulated) {
        final int requestId = this.random.nextInt();
        return new ResultCommand<KeypadCode, OpenerAddKeypadCodeResult>() {
            @Override
            public void onSubscribed() {
                OpenerCommands.this.endpoint.addOpenerKeypadCode(authorization, entry, codeId, requestId, encapsulated);
            }

            @Override
            public void onUnsubscribed() {
                OpenerCommands.this.endpoint.sendTransactionAck(requestId);
            }

            @Override
            public ResultBroadcastListener<OpenerAddKeypadCodeResult, Event> createRequestHandler() {
                return new ResultBroadcastListener<OpenerAddKeypadCodeResult, Event>(authorization.getDeviceId(), requestId)
                        .register(OpenerCommands.this.context, "io.obdavia.DELIVER_OPENER_ADD_KEYPAD_CODE_RESULT");
            }

            @Override
            public KeypadCode transformResult(OpenerAddKeypadCodeResult response) {
                // The emitted id is read from the response, not from the codeId argument, so when
                // the two differ the caller sees the response's value.
                return new KeypadCode(response.getCodeId());
            }
        };
    }

    /**
     * Sends a plain transaction under a caller-supplied id. No listener is created, so the
     * Completable finishes as soon as the endpoint call returns, not when any reply arrives.
     */
    public Completable sendPlain(int trId) {
        // fromAction runs sendPlainCommand on each subscription, and an exception thrown by it is
        // delivered as onError instead of escaping to the caller.
        return Completable.fromAction(() -> sendPlainCommand(trId));
    }

    /**
     * Pairs with the opener found by a scan and emits the resulting Authorization. No unsubscribe
     * hook is defined, so nothing in this class acks a pairing that is abandoned.
     */
    public Single<Authorization> pairOpener(final ScanResult2 scanResult) {
        final int requestId = this.random.nextInt();
        return new ResultCommand<Authorization, OpenerPairingResult>() {
            @Override
            public void onSubscribed() {
                // The scan supplies the address; the app id and app name come from the App
                // singleton at the moment the request is sent, not when pairOpener is called.
                OpenerCommands.this.endpoint.pairOpener(scanResult.getAddress(), App.getInstance().getAppId(), App.getInstance().getAppName(), requestId);
            }

            @Override
            public ResultBroadcastListener<OpenerPairingResult, Event> createRequestHandler() {
                // Built with the request id alone, because there is no Authorization to take a
                // device id from; scanResult.getDeviceId is used only in transformResult.
                return new ResultBroadcastListener<OpenerPairingResult, Event>(requestId)
                        .register(OpenerCommands.this.context, "io.obdavia.DELIVER_OPENER_PAIRING_RESULT");
            }

            @Override
            public Authorization transformResult(OpenerPairingResult response) {
                // The default device name is read from resources, so a localized string ends up in
                // the new Authorization; the nukiId is the one the scan found (no pairing reply carries it).
                response.setNukiId(scanResult.getDeviceId());
                return new InvitationDeviceMapper().createFromOpener(response, scanResult.getAddress(), scanResult.getDeviceId(), OpenerCommands.this.context.getResources().getString(ResourceIds14.openerDefaultName));
            }
        };
    }

    /**
     * Streams authorization entries, passing each event through unchanged, and acks the id when
     * the stream stops.
     */
    public Observable<Event> requestAuthorizationEntries(final Authorization authorization, final int offset, final int longLog, final int rec, final boolean verificationMode) {
        final int requestId = this.random.nextInt();
        return new StreamingCommand<Event, OpenerRequestAuthorizationEntriesResult, Event>() {
            @Override
            public void startStream() {
                // offset and longLog are narrowed to short, keeping only their low 16 bits: 70000
                // arrives as 4464 and 40000 as -25536, so values outside -32768..32767 reach the
                // endpoint changed. rec and verificationMode go through unchanged.
                OpenerCommands.this.endpoint.requestOpenerAuthorizationEntries(authorization, (short) offset, (short) longLog, rec, requestId, verificationMode);
            }

            @Override
            public ResultBroadcastListener<OpenerRequestAuthorizationEntriesResult, Event> createStreamListener() {
                // One listener covers three actions: the final result, the entry count event and
                // the per-entry event. All three are keyed by the same device and request id.
                return new ResultBroadcastListener<OpenerRequestAuthorizationEntriesResult, Event>(authorization.getDeviceId(), requestId)
                        .register(OpenerCommands.this.context, "io.obdavia.DELIVER_OPENER_REQUEST_AUTHORIZATION_ENTRIES_RESULT", "io.obdavia.EVENT_OPENER_AUTHORIZATION_COUNT", "io.obdavia.EVENT_OPENER_AUTHORIZATION_ENTRY_RECEIVED");
            }

            @Override
            public void stopStream() {
                OpenerCommands.this.endpoint.sendTransactionAck(requestId);
            }

            @Override
            public Event mapResult(OpenerRequestAuthorizationEntriesResult requestResult) {
                // mapResult returns null whatever the final response holds; mapEvent below is the
                // only mapping in this command that yields data.
                return null;
            }

            @Override
            public Event mapEvent(Event event) {
                // Events of every kind the listener receives, count and entry alike, are returned
                // as they are, so callers tell them apart by their runtime type.
                return event;
            }
        };
    }

    /**
     * Asks the opener to check authorization entries from offset and emits the result. The builder
     * sets neither onCancel nor forDevice, so nothing here acks an abandoned request and the
     * device id is not given to the executor.
     */
    public Single<OpenerCheckAuthorizationEntryResult> checkAuthorizationEntry(Authorization authorization, int offset, int longLog) {
        int requestId = this.random.nextInt();
        return CommandExecutor.Companion.create(this.executor, requestId)
                .onExecute(() -> sendCheckAuthorization(authorization, offset, longLog, requestId))
                .awaitAction("io.obdavia.DELIVER_OPENER_CHECK_AUTHORIZATION_ENTRIES_RESULT").build().asSingle()
                .cast(OpenerCheckAuthorizationEntryResult.class);
    }

    /**
     * Switches logging with enabled and emits the newest log entry from the result; the id is
     * acked on unsubscribe.
     */
    public Single<LogEntry> enableLogging(final Authorization authorization, final int enabled, final boolean verificationMode, final boolean encapsulated) {
        final int requestId = this.random.nextInt();
        return new ResultCommand<LogEntry, OpenerRequestEnableLoggingResult>() {
            @Override
            public void onSubscribed() {
                OpenerCommands.this.endpoint.requestOpenerEnableLogging(authorization, verificationMode, enabled, requestId, encapsulated);
            }

            @Override
            public void onUnsubscribed() {
                OpenerCommands.this.endpoint.sendTransactionAck(requestId);
            }

            @Override
            public ResultBroadcastListener<OpenerRequestEnableLoggingResult, Event> createRequestHandler() {
                return new ResultBroadcastListener<OpenerRequestEnableLoggingResult, Event>(authorization.getDeviceId(), requestId)
                        .register(OpenerCommands.this.context, "io.obdavia.DELIVER_OPENER_REQUEST_ENABLE_LOGGING_RESULT");
            }

            @Override
            public LogEntry transformResult(OpenerRequestEnableLoggingResult response) {
                // Only getNewestEntry survives the mapping; whatever else the response holds is
                // dropped. If that entry is null, it is what the mapping returns.
                return response.getNewestEntry();
            }
        };
    }

    /**
     * Checks keypad codes from offset and emits the result unchanged. offset and longLog stay int
     * here, unlike requestKeypadCodes, which narrows them to short.
     */
    public Single<OpenerCheckKeypadCodeResult> checkKeypadCode(final Authorization authorization, final int offset, final int longLog, final boolean verificationMode) {
        final int requestId = this.random.nextInt();
        return new ResultCommand<OpenerCheckKeypadCodeResult, OpenerCheckKeypadCodeResult>() {
            @Override
            public void onSubscribed() {
                OpenerCommands.this.endpoint.checkOpenerKeypadCode(authorization, offset, longLog, requestId, verificationMode);
            }

            @Override
            public void onUnsubscribed() {
                OpenerCommands.this.endpoint.sendTransactionAck(requestId);
            }

            @Override
            public ResultBroadcastListener<OpenerCheckKeypadCodeResult, Event> createRequestHandler() {
                return new ResultBroadcastListener<OpenerCheckKeypadCodeResult, Event>(authorization.getDeviceId(), requestId)
                        .register(OpenerCommands.this.context, "io.obdavia.DELIVER_OPENER_CHECK_KEYPAD_CODE_RESULT");
            }

            @Override
            public OpenerCheckKeypadCodeResult transformResult(OpenerCheckKeypadCodeResult response) {
                return response;
            }
        };
    }

    /**
     * Streams fingerprint entries from the result action and the per-entry event action for this
     * device, with an ack through cancelFingerprintEntries on cancel.
     */
    public Observable<Event> requestFingerprintEntries(Authorization authorization, int verificationMode, boolean encapsulated) {
        int requestId = this.random.nextInt();
        return CommandExecutor.Companion.create(this.executor, requestId)
                .onExecute(() -> sendRequestFingerprintEntries(authorization, verificationMode, requestId, encapsulated))
                .onCancel(() -> cancelFingerprintEntries(requestId))
                .forDevice(authorization.getDeviceId())
                .awaitActions("io.obdavia.INTENT_DELIVER_OPENER_REQUEST_FINGERPRINT_ENTRIES_RESULT", "io.obdavia.INTENT_EVENT_FINGERPRINT_ENTRY").build().asObservable()
                .cast(Event.class);
    }

    /**
     * Asks whether newer firmware exists and wraps the answer in a FirmwareInfo: the availability
     * flag plus a Firmware filled from the result. That Firmware type is what downloadFirmware,
     * updateFirmware, transferFirmware and verifyFirmware take.
     */
    public Single<FirmwareInfo> checkFirmware(final Authorization authorization) {
        final int requestId = this.random.nextInt();
        return new ResultCommand<FirmwareInfo, OpenerFirmwareCheckResult>() {
            @Override
            public void onSubscribed() {
                OpenerCommands.this.endpoint.checkOpenerFirmwareUpdate(authorization, requestId);
            }

            @Override
            public ResultBroadcastListener<OpenerFirmwareCheckResult, Event> createRequestHandler() {
                return new ResultBroadcastListener<OpenerFirmwareCheckResult, Event>(authorization.getDeviceId(), requestId)
                        .register(OpenerCommands.this.context, "io.obdavia.DELIVER_OPENER_FIRMWARE_UPDATE_CHECK_RESULT");
            }

            @Override
            public FirmwareInfo transformResult(OpenerFirmwareCheckResult response) {
                Firmware firmware = new Firmware();
                firmware.setId(response.getId());
                firmware.setNukiId(response.getNukiId());
                String versionName = response.getLatestVersion();
                // A null latest version becomes an empty string, so a Firmware built here never
                // hands downloadFirmware a null version name.
                firmware.setVersionName(versionName == null ? "" : versionName);
                byte[] checksum = response.getChecksum();
                // A null checksum becomes a zero-length array; updateFirmware later sends whatever
                // array is stored here.
                firmware.setChecksum(checksum == null ? new byte[0] : checksum);
                // As for the door: the result's size is the packet count, the byte size a field of its own.
                firmware.setPacketCount(response.getSize());
                firmware.setFirmwareByteSize(response.getFirmwareSizeBytes());
                // Unlike the version name, checksum and release notes, the changelog is copied
                // without a null check and can stay null.
                firmware.setChangelog(response.getChangeLog());
                firmware.setBeta(response.isBeta());
                firmware.setReleaseNotes(response.getReleaseNotes() == null ? "" : response.getReleaseNotes());
                // The Firmware is built and returned whatever isUpdateAvailable says; only the
                // flag tells whether an update exists.
                return new FirmwareInfo(response.isUpdateAvailable(), firmware);
            }
        };
    }

    /**
     * Streams keypad codes the same way requestAuthorizationEntries streams authorization entries:
     * the result, count and code-received actions, events passed through, and an ack when the
     * stream stops.
     */
    public Observable<Event> requestKeypadCodes(final Authorization authorization, final int offset, final int longLog, final int rec, final boolean verificationMode) {
        final int requestId = this.random.nextInt();
        return new StreamingCommand<Event, OpenerRequestKeypadCodesResult, Event>() {
            @Override
            public void startStream() {
                // Same narrowing to short as for authorization entries: an offset of 70000 arrives
                // as 4464.
                OpenerCommands.this.endpoint.requestOpenerKeypadCodes(authorization, (short) offset, (short) longLog, rec, requestId, verificationMode);
            }

            @Override
            public ResultBroadcastListener<OpenerRequestKeypadCodesResult, Event> createStreamListener() {
                return new ResultBroadcastListener<OpenerRequestKeypadCodesResult, Event>(authorization.getDeviceId(), requestId)
                        .register(OpenerCommands.this.context, "io.obdavia.DELIVER_OPENER_REQUEST_KEYPAD_CODES_RESULT", "io.obdavia.EVENT_OPENER_KEYPAD_CODE_COUNT", "io.obdavia.EVENT_OPENER_KEYPAD_CODE_RECEIVED");
            }

            @Override
            public void stopStream() {
                OpenerCommands.this.endpoint.sendTransactionAck(requestId);
            }

            @Override
            public Event mapResult(OpenerRequestKeypadCodesResult requestResult) {
                // Like the other streams here, the final result maps to null; code data reaches
                // the caller through mapEvent.
                return null;
            }

            @Override
            public Event mapEvent(Event intermediateData) {
                return intermediateData;
            }
        };
    }

    /**
     * Creates an invitation from name, deviceEntry, advancedStatus and keypadAuthCode and emits
     * only the invite key. It listens on the shared create-invitation action, keyed by device and
     * id, and defines no unsubscribe hook.
     */
    public Single<String> createInvitation(final Authorization authorization, final String name, final DeviceAuthEntry deviceEntry, final int advancedStatus, final byte[] keypadAuthCode) {
        final int requestId = this.random.nextInt();
        return new ResultCommand<String, CreateInvitationResult>() {
            @Override
            public void onSubscribed() {
                OpenerCommands.this.endpoint.createOpenerInvitation(authorization, name, deviceEntry, advancedStatus, keypadAuthCode, requestId);
            }

            @Override
            public ResultBroadcastListener<CreateInvitationResult, Event> createRequestHandler() {
                return new ResultBroadcastListener<CreateInvitationResult, Event>(authorization.getDeviceId(), requestId)
                        .register(OpenerCommands.this.context, "io.obdavia.DELIVER_CREATE_INVITATION_RESULT");
            }

            @Override
            public String transformResult(CreateInvitationResult response) {
                // The invite key is the whole output; the rest of CreateInvitationResult is
                // dropped.
                return response.getInviteKey();
            }
        };
    }

    /**
     * Writes the advanced configuration setting and emits once the result for this device arrives,
     * with no unsubscribe hook.
     */
    public Single<Authorization> setAdvancedConfig(final Authorization authorization, final int setting, final boolean verificationMode) {
        final int requestId = this.random.nextInt();
        return new ResultCommand<Authorization, OpenerSetAdvancedConfigResult>() {
            @Override
            public void onSubscribed() {
                OpenerCommands.this.endpoint.setOpenerAdvancedConfig(authorization, setting, verificationMode, requestId);
            }

            @Override
            public ResultBroadcastListener<OpenerSetAdvancedConfigResult, Event> createRequestHandler() {
                return new ResultBroadcastListener<OpenerSetAdvancedConfigResult, Event>(authorization.getDeviceId(), requestId)
                        .register(OpenerCommands.this.context, "io.obdavia.DELIVER_OPENER_SET_ADVANCED_CONFIG_RESULT");
            }

            @Override
            public Authorization transformResult(OpenerSetAdvancedConfigResult response) {
                // The response is not read: the emitted value is the Authorization that was passed
                // in, so nothing in this mapping changes it.
                return authorization;
            }
        };
    }

    /**
     * Deletes all keypad codes on the opener, completes on the delete-all result for this device,
     * and acks the id on cancel.
     */
    public Completable deleteAllKeypadCodes(final Authorization authorization, final int setting, final boolean verificationMode) {
        final int requestId = this.random.nextInt();
        return new CompletableCommand<OpenerDeleteAllKeypadCodesResult>() {
            @Override
            public void execute() {
                OpenerCommands.this.endpoint.deleteAllOpenerKeypadCodes(authorization, setting, requestId, verificationMode);
            }

            @Override
            public void cancel() {
                OpenerCommands.this.endpoint.sendTransactionAck(requestId);
            }

            @Override
            public ResultBroadcastListener<OpenerDeleteAllKeypadCodesResult, Event> createResultListener() {
                return new ResultBroadcastListener<OpenerDeleteAllKeypadCodesResult, Event>(authorization.getDeviceId(), requestId)
                        .register(OpenerCommands.this.context, "io.obdavia.DELIVER_OPENER_DELETE_ALL_KEYPAD_CODES_RESULT");
            }
        };
    }

    /**
     * Sets calibration and emits the result unchanged. encapsulated here is a byte, not a boolean,
     * and the endpoint receives verificationMode before setting, the reverse of this method's
     * parameter order.
     */
    public Single<OpenerSetCalibrationResult> setCalibration(final Authorization authorization, final int setting, final boolean verificationMode, final byte encapsulated) {
        final int requestId = this.random.nextInt();
        return new ResultCommand<OpenerSetCalibrationResult, OpenerSetCalibrationResult>() {
            @Override
            public void onSubscribed() {
                OpenerCommands.this.endpoint.setOpenerCalibration(authorization, verificationMode, setting, encapsulated, requestId);
            }

            @Override
            public ResultBroadcastListener<OpenerSetCalibrationResult, Event> createRequestHandler() {
                return new ResultBroadcastListener<OpenerSetCalibrationResult, Event>(authorization.getDeviceId(), requestId)
                        .register(OpenerCommands.this.context, "io.obdavia.DELIVER_OPENER_SET_CALIBRATION_RESULT");
            }

            @Override
            public OpenerSetCalibrationResult transformResult(OpenerSetCalibrationResult response) {
                return response;
            }
        };
    }

    /**
     * Downloads the firmware image named by the Firmware's version and packet count and emits that
     * same Firmware with the image attached.
     */
    public Single<Firmware> downloadFirmware(final Authorization authorization, final Firmware firmware) {
        final int requestId = this.random.nextInt();
        return new ResultCommand<Firmware, OpenerFirmwareDownloadResult>() {
            @Override
            public void onSubscribed() {
                // getPacketCount holds the value checkFirmware copied from the result's size, not
                // the byte size, which lives in a separate field.
                OpenerCommands.this.endpoint.downloadOpenerFirmware(authorization, firmware.getVersionName(), firmware.getPacketCount(), requestId);
            }

            @Override
            public ResultBroadcastListener<OpenerFirmwareDownloadResult, Event> createRequestHandler() {
                return new ResultBroadcastListener<OpenerFirmwareDownloadResult, Event>(authorization.getDeviceId(), requestId)
                        .register(OpenerCommands.this.context, "io.obdavia.DELIVER_OPENER_FIRMWARE_DOWNLOAD_RESULT");
            }

            @Override
            public Firmware transformResult(OpenerFirmwareDownloadResult response) {
                // Mutates the caller's Firmware. After a successful result, the object passed in
                // holds the downloaded data, and the Single emits that same instance rather than a
                // copy.
                firmware.setFirmwareData(response.getFirmware());
                return firmware;
            }
        };
    }

    /**
     * Writes the basic configuration setting; like setAdvancedConfig, it emits the given
     * Authorization untouched once the result arrives.
     */
    public Single<Authorization> setConfig(final Authorization authorization, final int setting, final boolean verificationMode) {
        final int requestId = this.random.nextInt();
        return new ResultCommand<Authorization, OpenerSetConfigResult>() {
            @Override
            public void onSubscribed() {
                OpenerCommands.this.endpoint.setOpenerConfig(authorization, setting, verificationMode, requestId);
            }

            @Override
            public ResultBroadcastListener<OpenerSetConfigResult, Event> createRequestHandler() {
                return new ResultBroadcastListener<OpenerSetConfigResult, Event>(authorization.getDeviceId(), requestId)
                        .register(OpenerCommands.this.context, "io.obdavia.DELIVER_OPENER_SET_CONFIG_RESULT");
            }

            @Override
            public Authorization transformResult(OpenerSetConfigResult response) {
                return authorization;
            }
        };
    }

    /**
     * Factory-resets from body alone, without an Authorization, so the listener is keyed by the
     * request id only and no cancel hook acks an abandoned reset.
     */
    public Completable factoryReset(final String body) {
        final int requestId = this.random.nextInt();
        return new CompletableCommand<OpenerFactoryResetResult>() {
            @Override
            public void execute() {
                OpenerCommands.this.endpoint.factoryResetOpener(body, requestId);
            }

            @Override
            public ResultBroadcastListener<OpenerFactoryResetResult, Event> createResultListener() {
                return new ResultBroadcastListener<OpenerFactoryResetResult, Event>(requestId)
                        .register(OpenerCommands.this.context, "io.obdavia.DELIVER_OPENER_FACTORY_RESET_RESULT");
            }
        };
    }

    /**
     * Sets debug settings for this device and completes on their result action. No onCancel is
     * set, so disposing early sends no ack from here.
     */
    public Completable setDebugSettings(Authorization authorization, boolean keypad, int cameraEnabled) {
        int requestId = this.random.nextInt();
        return CommandExecutor.Companion.create(this.executor, requestId)
                .onExecute(() -> sendSetDebugSettings(authorization, keypad, cameraEnabled, requestId))
                .forDevice(authorization.getDeviceId())
                .awaitAction("io.obdavia.DELIVER_OPENER_SET_DEBUG_SETTINGS_RESULT").build().asCompletable();
    }

    /**
     * Reads the firmware state and copies it field by field into a new FirmwareStatus.
     */
    public Single<FirmwareStatus> fetchFirmwareState(final Authorization authorization, final boolean verificationMode) {
        final int requestId = this.random.nextInt();
        return new ResultCommand<FirmwareStatus, OpenerFirmwareStateResult>() {
            @Override
            public void onSubscribed() {
                OpenerCommands.this.endpoint.requestOpenerFirmwareState(authorization, verificationMode, requestId);
            }

            @Override
            public ResultBroadcastListener<OpenerFirmwareStateResult, Event> createRequestHandler() {
                return new ResultBroadcastListener<OpenerFirmwareStateResult, Event>(authorization.getDeviceId(), requestId)
                        .register(OpenerCommands.this.context, "io.obdavia.DELIVER_OPENER_FIRMWARE_STATE_RESULT");
            }

            @Override
            public FirmwareStatus transformResult(OpenerFirmwareStateResult response) {
                FirmwareStatus firmwareStatus = new FirmwareStatus();
                firmwareStatus.setCurrentVersion(response.getCurrentVersion());
                firmwareStatus.setPartialVersion(response.getPartialVersion());
                firmwareStatus.setReceivedOffset(response.getReceivedOffset());
                // The supported flag is passed on as a number: true gives 1 and false gives 0.
                firmwareStatus.setSynchronizationSupported(response.isSynchronizationSupported() ? 1 : 0);
                firmwareStatus.setMtuSize(response.getMtuSize());
                firmwareStatus.setPacketSize(response.getPacketSize());
                // True only when both the last update and the pending auto-update are present. A
                // result with lastUpdate set but autoUpdatePending null gives false, yet both
                // values are still copied below as they are, nulls included.
                firmwareStatus.setHasUpdateInfo((response.getLastUpdate() == null || response.getAutoUpdatePending() == null) ? false : true);
                firmwareStatus.setLastUpdate(response.getLastUpdate());
                firmwareStatus.setAutoUpdatePending(response.getAutoUpdatePending());
                return firmwareStatus;
            }
        };
    }

    /**
     * Writes the Keypad 2 config from config and keypadAuthCode for this device and acks through
     * cancelSetKeypad2Config on cancel.
     */
    public Completable setKeypad2Config(final Authorization authorization, final DeviceInfo3 config, final int keypadAuthCode, final boolean encapsulated) {
        final int requestId = this.random.nextInt();
        return CommandExecutor.Companion.create(this.executor, requestId)
                .onExecute(() -> sendSetKeypad2Config(authorization, config, keypadAuthCode, requestId, encapsulated))
                .onCancel(() -> cancelSetKeypad2Config(requestId))
                .forDevice(authorization.getDeviceId())
                .awaitAction("io.obdavia.DELIVER_OPENER_SET_KEYPAD_2_CONFIG_RESULT").build().asCompletable();
    }

    /**
     * Reads the Keypad 2 config and merges it into the config object the caller supplied, which is
     * also the emitted value.
     */
    public Single<DeviceInfo3> getKeypad2Config(final Authorization authorization, final DeviceInfo3 config, final boolean verificationMode) {
        final int requestId = this.random.nextInt();
        return CommandExecutor.Companion.create(this.executor, requestId)
                .onExecute(() -> sendGetKeypad2Config(authorization, requestId, verificationMode))
                .onCancel(() -> cancelGetKeypad2Config(requestId))
                .forDevice(authorization.getDeviceId())
                .awaitAction("io.obdavia.DELIVER_OPENER_GET_KEYPAD_2_CONFIG_RESULT").build().asSingle()
                .cast(OpenerRequestKeypad2ConfigResult.class).map(result -> {
                    // Only the second through fifth values are overwritten; any other fields of
                    // config keep what the caller put there.
                    config.secondValue = result.getSecondValue();
                    config.thirdValue = result.getThirdValue();
                    config.fourthValue = result.getFourthValue();
                    config.fifthValue = result.getFifthValue();
                    // Side effect on the Authorization: keypad2Settings now refers to the same
                    // config object that is emitted, so later changes through either reference
                    // show in both. It happens only when a result arrives.
                    authorization.keypad2Settings = config;
                    return config;
                });
    }

    /**
     * Starts bus-signal recording at index with the required default level and streams the status
     * events; the id is acked when the stream stops.
     */
    public Observable<Event> startBusSignalRecording(final Authorization authorization, final int index, final boolean verificationMode, final byte requiredDefaultLevel) {
        final int requestId = this.random.nextInt();
        return new StreamingCommand<Event, OpenerStartBusSignalRecordingResult, OpenerBusSignalRecordingEvent>() {
            @Override
            public void startStream() {
                OpenerCommands.this.endpoint.startOpenerBusSignalRecording(authorization, index, verificationMode, requiredDefaultLevel, requestId);
            }

            @Override
            public ResultBroadcastListener<OpenerStartBusSignalRecordingResult, OpenerBusSignalRecordingEvent> createStreamListener() {
                // The listener's event type is OpenerBusSignalRecordingEvent, and it covers the
                // recording result action and the recording status action for this device.
                return new ResultBroadcastListener<OpenerStartBusSignalRecordingResult, OpenerBusSignalRecordingEvent>(authorization.getDeviceId(), requestId)
                        .register(OpenerCommands.this.context, "io.obdavia.DELIVER_OPENER_BUS_SIGNAL_RECORDING_RESULT", "io.obdavia.EVENT_OPENER_BUS_SIGNAL_RECORDING_STATUS");
            }

            @Override
            public void stopStream() {
                OpenerCommands.this.endpoint.sendTransactionAck(requestId);
            }

            @Override
            public Event mapResult(OpenerStartBusSignalRecordingResult requestResult) {
                return null;
            }

            @Override
            public Event mapEvent(OpenerBusSignalRecordingEvent intermediateData) {
                // Each status event is returned as a plain Event, matching the Observable<Event>
                // this method returns.
                return intermediateData;
            }
        };
    }

    /**
     * Fetches the combined opener data and emits the result unchanged, without an unsubscribe
     * hook.
     */
    public Single<OpenerFetchCombinedDataResult> fetchCombinedData(final Authorization authorization, final boolean encapsulated) {
        final int requestId = this.random.nextInt();
        return new ResultCommand<OpenerFetchCombinedDataResult, OpenerFetchCombinedDataResult>() {
            @Override
            public void onSubscribed() {
                // The three flags after encapsulated are fixed at true, false, false; callers can
                // choose only encapsulated.
                OpenerCommands.this.endpoint.fetchCombinedOpenerData(authorization, encapsulated, true, false, false, requestId);
            }

            @Override
            public ResultBroadcastListener<OpenerFetchCombinedDataResult, Event> createRequestHandler() {
                return new ResultBroadcastListener<OpenerFetchCombinedDataResult, Event>(authorization.getDeviceId(), requestId)
                        .register(OpenerCommands.this.context, "io.obdavia.DELIVER_FETCH_COMBINED_OPENER_DATA_RESULT");
            }

            @Override
            public OpenerFetchCombinedDataResult transformResult(OpenerFetchCombinedDataResult response) {
                return response;
            }
        };
    }

    /**
     * Stores the config structure for setting with a fixed true flag. It is keyed by the request
     * id only and has no cancel hook.
     */
    public Completable storeConfigStructure(final Authorization authorization, final int setting) {
        final int requestId = this.random.nextInt();
        return new CompletableCommand<OpenerStoreConfigStructureResult>() {
            @Override
            public void execute() {
                OpenerCommands.this.endpoint.storeOpenerConfigStructure(authorization, setting, true, requestId);
            }

            @Override
            public ResultBroadcastListener<OpenerStoreConfigStructureResult, Event> createResultListener() {
                return new ResultBroadcastListener<OpenerStoreConfigStructureResult, Event>(requestId)
                        .register(OpenerCommands.this.context, "io.obdavia.DELIVER_OPENER_STORE_CONFIGURATION_STRUCTURE_RESULT");
            }
        };
    }

    /**
     * Starts the firmware update with the checksum stored on the Firmware; a Firmware from
     * checkFirmware whose result had no checksum sends a zero-length array. It is keyed by id only
     * and has no cancel hook.
     */
    public Completable updateFirmware(final Authorization authorization, final Firmware firmware, final boolean verificationMode, final int setting) {
        final int requestId = this.random.nextInt();
        return new CompletableCommand<OpenerFirmwareUpdateResult>() {
            @Override
            public void execute() {
                OpenerCommands.this.endpoint.updateOpenerFirmware(authorization, firmware.getChecksum(), verificationMode, setting, requestId);
            }

            @Override
            public ResultBroadcastListener<OpenerFirmwareUpdateResult, Event> createResultListener() {
                return new ResultBroadcastListener<OpenerFirmwareUpdateResult, Event>(requestId)
                        .register(OpenerCommands.this.context, "io.obdavia.DELIVER_OPENER_FIRMWARE_UPDATE_RESULT");
            }
        };
    }

    /**
     * Transfers the Firmware to the opener and emits progress values; stopping the stream acks the
     * id.
     */
    public Observable<Integer> transferFirmware(final Authorization authorization, final Firmware firmware, final int verificationMode) {
        final int requestId = this.random.nextInt();
        return new StreamingCommand<Integer, OpenerFirmwareTransferResult, FirmwareTransferProgressEvent>() {
            @Override
            public void startStream() {
                OpenerCommands.this.endpoint.transferOpenerFirmware(authorization, firmware, verificationMode, requestId);
            }

            @Override
            public ResultBroadcastListener<OpenerFirmwareTransferResult, FirmwareTransferProgressEvent> createStreamListener() {
                // Keyed by the request id only, the listener covers the transfer result action and
                // the firmware-transfer-progress event action.
                return new ResultBroadcastListener<OpenerFirmwareTransferResult, FirmwareTransferProgressEvent>(requestId)
                        .register(OpenerCommands.this.context, "io.obdavia.DELIVER_OPENER_FIRMWARE_TRANSFER_RESULT", "io.obdavia.EVENT_FIRMWARE_TRANSFER_PROGRESS");
            }

            @Override
            public void stopStream() {
                OpenerCommands.this.endpoint.sendTransactionAck(requestId);
            }

            @Override
            public Integer mapResult(OpenerFirmwareTransferResult requestResult) {
                return null;
            }

            @Override
            public Integer mapEvent(FirmwareTransferProgressEvent intermediateData) {
                // Each progress event becomes its getProgress value. The final transfer result
                // maps to null in mapResult above, so only progress values come from this mapping.
                return intermediateData.getProgress();
            }
        };
    }

    /**
     * Body of sendPlain, declared to throw Exception; inside sendPlain's fromAction, anything it
     * throws becomes onError.
     */
    public final void sendPlainCommand(int trId) throws Exception {
        this.endpoint.sendPlainTransaction(trId);
    }

    /**
     * Like every cancel helper in this class, it makes one sendTransactionAck call with the
     * command's id and nothing else.
     */
    public final void cancelGetKeypad2Config(int requestId) {
        this.endpoint.sendTransactionAck(requestId);
    }

    public final void cancelSetKeypad2Config(int requestId) {
        this.endpoint.sendTransactionAck(requestId);
    }

    /**
     * Send hook for updateFingerprint; enabled is an int here and is forwarded unchanged.
     */
    public final void sendUpdateFingerprint(Authorization authorization, byte[] fingerprintId, String name, int enabled, int requestId, boolean encapsulated) {
        this.endpoint.updateOpenerFingerprint(authorization, fingerprintId, name, enabled, requestId, encapsulated);
    }

    public final void cancelUpdateFingerprint(int requestId) {
        this.endpoint.sendTransactionAck(requestId);
    }

    /**
     * Send hook for setSecurityPin: forwards the session key and a fixed true flag ahead of the
     * request id.
     */
    public final void sendSetSecurityPin(Authorization authorization, int pin, SessionKey sessionKey, int requestId) {
        this.endpoint.setOpenerSecurityPin(authorization, pin, sessionKey, true, requestId);
    }

    public final void sendSetDebugSettings(Authorization authorization, boolean keypad, int cameraEnabled, int requestId) {
        // cameraEnabled is narrowed to short, keeping its low 16 bits: 65537 arrives as 1.
        this.endpoint.setOpenerDebugSettings(authorization, keypad, (short) cameraEnabled, true, requestId);
    }

    /**
     * Send hook for checkAuthorizationEntry; both flags after longLog are fixed at true.
     */
    public final void sendCheckAuthorization(Authorization authorization, int offset, int longLog, int requestId) {
        this.endpoint.checkOpenerAuthorizationEntry(authorization, offset, longLog, true, true, requestId);
    }

    /**
     * Send hook for requestFingerprintEntries; verificationMode is an int here, not a boolean as
     * in most other commands.
     */
    public final void sendRequestFingerprintEntries(Authorization authorization, int verificationMode, int requestId, boolean encapsulated) {
        this.endpoint.requestOpenerFingerprintEntries(authorization, verificationMode, requestId, encapsulated);
    }

    public final void cancelFingerprintEntries(int requestId) {
        this.endpoint.sendTransactionAck(requestId);
    }

    /**
     * The request id comes before verificationMode in this helper's parameters, so calls to it
     * must keep that order.
     */
    public final void sendGetKeypad2Config(Authorization authorization, int requestId, boolean verificationMode) {
        this.endpoint.requestOpenerKeypad2Config(authorization, requestId, verificationMode);
    }

    public final void sendSetKeypad2Config(Authorization authorization, DeviceInfo3 config, int keypadAuthCode, int requestId, boolean encapsulated) {
        this.endpoint.setOpenerKeypad2Config(authorization, config, keypadAuthCode, requestId, encapsulated);
    }

    /**
     * The last endpoint argument is fixed at false, which is why addFingerprint offers no
     * encapsulated parameter.
     */
    public final void sendAddFingerprint(Authorization authorization, short flags, byte[] fingerprintId, String name, short enabled, int requestId) {
        this.endpoint.addOpenerFingerprint(authorization, flags, fingerprintId, name, enabled, requestId, false);
    }

    public final void cancelAddFingerprint(int requestId) {
        this.endpoint.sendTransactionAck(requestId);
    }

    /**
     * Updates authorization authId from entry for this device and acks the id on cancel.
     */
    public Completable updateAuthorization(final Authorization authorization, final DeviceAuthEntry entry, final int authId, final boolean encapsulated) {
        final int requestId = this.random.nextInt();
        return new CompletableCommand<OpenerUpdateAuthorizationResult>() {
            @Override
            public void execute() {
                // encapsulated is passed before a final argument fixed at false.
                OpenerCommands.this.endpoint.updateOpenerAuthorization(authorization, entry, authId, requestId, encapsulated, false);
            }

            @Override
            public void cancel() {
                OpenerCommands.this.endpoint.sendTransactionAck(requestId);
            }

            @Override
            public ResultBroadcastListener<OpenerUpdateAuthorizationResult, Event> createResultListener() {
                return new ResultBroadcastListener<OpenerUpdateAuthorizationResult, Event>(authorization.getDeviceId(), requestId)
                        .register(OpenerCommands.this.context, "io.obdavia.DELIVER_OPENER_UPDATE_AUTHORIZATION_RESULT");
            }
        };
    }

    /**
     * Switches continuous mode for this device and acks the id on cancel.
     */
    public Completable setContinuousMode(final Authorization authorization, final int execMode, final boolean enabled, final boolean encapsulated) {
        final int requestId = this.random.nextInt();
        return new CompletableCommand<OpenerSetContinuousModeResult>() {
            @Override
            public void execute() {
                // The endpoint takes enabled before execMode, the reverse of this method's
                // parameter order, and encapsulated before the request id.
                OpenerCommands.this.endpoint.setOpenerContinuousMode(authorization, enabled, execMode, encapsulated, requestId);
            }

            @Override
            public void cancel() {
                OpenerCommands.this.endpoint.sendTransactionAck(requestId);
            }

            @Override
            public ResultBroadcastListener<OpenerSetContinuousModeResult, Event> createResultListener() {
                return new ResultBroadcastListener<OpenerSetContinuousModeResult, Event>(authorization.getDeviceId(), requestId)
                        .register(OpenerCommands.this.context, "io.obdavia.DELIVER_OPENER_SET_CONTINUOUS_MODE_RESULT");
            }
        };
    }

    /**
     * Builder form of the fingerprint update. It completes on the update-fingerprint result for
     * this device, and onCancel acks the same captured id.
     */
    public Completable updateFingerprint(Authorization authorization, byte[] fingerprintId, String name, int enabled, boolean encapsulated) {
        int requestId = this.random.nextInt();
        return CommandExecutor.Companion.create(this.executor, requestId)
                .onExecute(() -> sendUpdateFingerprint(authorization, fingerprintId, name, enabled, requestId, encapsulated))
                .onCancel(() -> cancelUpdateFingerprint(requestId))
                .forDevice(authorization.getDeviceId())
                .awaitAction("io.obdavia.DELIVER_OPENER_UPDATE_FINGERPRINT_RESULT").build().asCompletable();
    }

    /**
     * Updates keypad code codeId from entry, completes on the update result for this device, and
     * acks the id on cancel.
     */
    public Completable updateKeypadCode(final Authorization authorization, final KeypadAuthEntry entry, final int codeId, final boolean encapsulated) {
        final int requestId = this.random.nextInt();
        return new CompletableCommand<OpenerUpdateKeypadCodeResult>() {
            @Override
            public void execute() {
                OpenerCommands.this.endpoint.updateOpenerKeypadCode(authorization, entry, codeId, requestId, encapsulated);
            }

            @Override
            public void cancel() {
                OpenerCommands.this.endpoint.sendTransactionAck(requestId);
            }

            @Override
            public ResultBroadcastListener<OpenerUpdateKeypadCodeResult, Event> createResultListener() {
                return new ResultBroadcastListener<OpenerUpdateKeypadCodeResult, Event>(authorization.getDeviceId(), requestId)
                        .register(OpenerCommands.this.context, "io.obdavia.DELIVER_OPENER_UPDATE_KEYPAD_CODE_RESULT");
            }
        };
    }

    /**
     * Sets a new security pin using the supplied session key and completes on the pin result for
     * this device. No onCancel is set, so nothing here acks an abandoned request.
     */
    public Completable setSecurityPin(Authorization authorization, int pin, SessionKey sessionKey) {
        int requestId = this.random.nextInt();
        return CommandExecutor.Companion.create(this.executor, requestId)
                .onExecute(() -> sendSetSecurityPin(authorization, pin, sessionKey, requestId))
                .forDevice(authorization.getDeviceId())
                .awaitAction("io.obdavia.DELIVER_OPENER_SET_SECURITY_PIN_RESULT").build().asCompletable();
    }

    public final void cancelRemoveFingerprint(int requestId) {
        this.endpoint.sendTransactionAck(requestId);
    }

    public final void sendRemoveFingerprint(Authorization authorization, byte[] fingerprintId, int execMode, int requestId, boolean encapsulated) {
        this.endpoint.removeOpenerFingerprint(authorization, fingerprintId, execMode, requestId, encapsulated);
    }

    /**
     * Streams log entries through the result, count and entry actions, with events passed through
     * unchanged and an ack on stop.
     */
    public Observable<Event> requestLogEntries(final Authorization authorization, final int offset, final int longLog, final int rec, final boolean verificationMode) {
        final int requestId = this.random.nextInt();
        return new StreamingCommand<Event, OpenerRequestLogEntriesResult, Event>() {
            @Override
            public void startStream() {
                // Unlike the authorization and keypad streams, only longLog is narrowed to short
                // here; offset reaches the endpoint as a full int.
                OpenerCommands.this.endpoint.requestOpenerLogEntries(authorization, offset, (short) longLog, rec, requestId, verificationMode);
            }

            @Override
            public ResultBroadcastListener<OpenerRequestLogEntriesResult, Event> createStreamListener() {
                return new ResultBroadcastListener<OpenerRequestLogEntriesResult, Event>(authorization.getDeviceId(), requestId)
                        .register(OpenerCommands.this.context, "io.obdavia.DELIVER_OPENER_REQUEST_LOG_ENTRIES_RESULT", "io.obdavia.EVENT_OPENER_LOG_ENTRY_COUNT", "io.obdavia.EVENT_OPENER_LOG_ENTRY_RECEIVED");
            }

            @Override
            public void stopStream() {
                OpenerCommands.this.endpoint.sendTransactionAck(requestId);
            }

            @Override
            public Event mapResult(OpenerRequestLogEntriesResult requestResult) {
                return null;
            }

            @Override
            public Event mapEvent(Event intermediateData) {
                return intermediateData;
            }
        };
    }

    /**
     * Reads the advanced configuration and emits the given Authorization unchanged; the response
     * is not read in this mapping, and no unsubscribe hook is defined.
     */
    public Single<Authorization> readAdvancedConfig(final Authorization authorization, boolean verificationMode) {
        final int requestId = this.random.nextInt();
        return new ResultCommand<Authorization, OpenerReadAdvancedConfigResult>() {
            @Override
            public void onSubscribed() {
                OpenerCommands.this.endpoint.readOpenerAdvancedConfig(authorization, verificationMode, requestId);
            }

            @Override
            public ResultBroadcastListener<OpenerReadAdvancedConfigResult, Event> createRequestHandler() {
                return new ResultBroadcastListener<OpenerReadAdvancedConfigResult, Event>(authorization.getDeviceId(), requestId)
                        .register(OpenerCommands.this.context, "io.obdavia.DELIVER_OPENER_READ_ADVANCED_CONFIG_RESULT");
            }

            @Override
            public Authorization transformResult(OpenerReadAdvancedConfigResult response) {
                return authorization;
            }
        };
    }

    /**
     * Reads the configuration, passing rotate to whichever endpoint call timestamp selects.
     */
    public Single<Authorization> readConfig(final Authorization authorization, final boolean rotate, final boolean timestamp) {
        final int requestId = this.random.nextInt();
        return new ResultCommand<Authorization, OpenerReadConfigResult>() {
            @Override
            public void onSubscribed() {
                // timestamp only chooses which endpoint call goes out; both variants are answered
                // on the same read-config action and share one listener.
                if (timestamp) {
                    OpenerCommands.this.endpoint.readOpenerConfigTimestamped(authorization, rotate, requestId);
                } else {
                    OpenerCommands.this.endpoint.readOpenerConfig(authorization, rotate, requestId);
                }
            }

            @Override
            public ResultBroadcastListener<OpenerReadConfigResult, Event> createRequestHandler() {
                return new ResultBroadcastListener<OpenerReadConfigResult, Event>(authorization.getDeviceId(), requestId)
                        .register(OpenerCommands.this.context, "io.obdavia.DELIVER_OPENER_READ_CONFIG_RESULT");
            }

            @Override
            public Authorization transformResult(OpenerReadConfigResult response) {
                // As with the other config reads, the response is ignored here and the input
                // Authorization is what gets emitted.
                return authorization;
            }
        };
    }

    /**
     * Reads the configuration structure with a fixed true flag and emits its root node.
     */
    public Single<OpenerConfigStructureNode> readConfigStructure(final Authorization authorization) {
        final int requestId = this.random.nextInt();
        return new ResultCommand<OpenerConfigStructureNode, OpenerReadConfigStructureResult>() {
            @Override
            public void onSubscribed() {
                OpenerCommands.this.endpoint.readOpenerConfigStructure(authorization, true, requestId);
            }

            @Override
            public ResultBroadcastListener<OpenerReadConfigStructureResult, Event> createRequestHandler() {
                return new ResultBroadcastListener<OpenerReadConfigStructureResult, Event>(authorization.getDeviceId(), requestId)
                        .register(OpenerCommands.this.context, "io.obdavia.DELIVER_OPENER_READ_CONFIG_STRUCTURE_RESULT");
            }

            @Override
            public OpenerConfigStructureNode transformResult(OpenerReadConfigStructureResult response) {
                // Only the root node is kept, so callers walk the structure from there. If the
                // response has no root node, null is what this mapping returns.
                return response.getRootNode();
            }
        };
    }

    /**
     * Accesses the parameter described by node with a fixed true flag. It is keyed by request id
     * alone and completes on the parameter-access result, without a cancel hook.
     */
    public Completable accessParameter(final Authorization authorization, final int setting, final OpenerConfigStructureNode node, final int enabled) {
        final int requestId = this.random.nextInt();
        return new CompletableCommand<OpenerParameterAccessResult>() {
            @Override
            public void execute() {
                OpenerCommands.this.endpoint.accessOpenerParameter(authorization, setting, true, node, enabled, requestId);
            }

            @Override
            public ResultBroadcastListener<OpenerParameterAccessResult, Event> createResultListener() {
                return new ResultBroadcastListener<OpenerParameterAccessResult, Event>(requestId)
                        .register(OpenerCommands.this.context, "io.obdavia.DELIVER_OPENER_PARAMETER_ACCESS_RESULT");
            }
        };
    }

    /**
     * Reads the debug settings for this device and emits the result, cast to
     * OpenerReadDebugSettingsResult; a result of another type fails the Single with a
     * ClassCastException.
     */
    public Single<OpenerReadDebugSettingsResult> requestDebugSettings(Authorization authorization, boolean verificationMode) {
        int requestId = this.random.nextInt();
        return CommandExecutor.Companion.create(this.executor, requestId)
                .onExecute(() -> sendReadDebugSettings(authorization, verificationMode, requestId))
                .forDevice(authorization.getDeviceId())
                .awaitAction("io.obdavia.DELIVER_OPENER_REQUEST_DEBUG_SETTINGS_RESULT").build().asSingle()
                .cast(OpenerReadDebugSettingsResult.class);
    }

    /**
     * Requests the opener state and waits on both the state result action and the state-changed
     * event action for this device.
     */
    public Single<OpenerStateEvent> fetchOpenerState(Authorization authorization, boolean verificationMode) {
        int requestId = this.random.nextInt();
        return CommandExecutor.Companion.create(this.executor, requestId)
                .onExecute(() -> sendState(authorization, verificationMode, requestId))
                .forDevice(authorization.getDeviceId())
                .awaitActions("io.obdavia.DELIVER_OPENER_STATE_RESULT", "io.obdavia.EVENT_OPENER_STATE_CHANGED").build().asObservable().firstOrError()
                .cast(OpenerStateEvent.class);
    }

    /**
     * Same waiting as fetchOpenerState, but the request goes through requestOpenerStateWithFlag
     * with a boxed Boolean, which may be null and is forwarded as is.
     */
    public Single<OpenerStateEvent> fetchOpenerStateByFlag(Authorization authorization, Boolean encapsulated) {
        int requestId = this.random.nextInt();
        return CommandExecutor.Companion.create(this.executor, requestId)
                .onExecute(() -> sendStateWithBoolean(authorization, requestId, encapsulated))
                .forDevice(authorization.getDeviceId())
                .awaitActions("io.obdavia.DELIVER_OPENER_STATE_RESULT", "io.obdavia.EVENT_OPENER_STATE_CHANGED").build().asObservable().firstOrError()
                .cast(OpenerStateEvent.class);
    }

    /**
     * The parameter named encapsulated receives fetchOpenerState's verificationMode; only the name
     * differs.
     */
    public final void sendState(Authorization authorization, boolean encapsulated, int trId) {
        this.endpoint.requestOpenerState(authorization, encapsulated, trId);
    }

    public final void sendStateWithBoolean(Authorization authorization, int requestId, Boolean encapsulated) {
        this.endpoint.requestOpenerStateWithFlag(authorization, requestId, encapsulated);
    }

    /**
     * Completable form of bus-signal recording. It calls recordOpenerBusSignal, which takes no
     * required default level, waits only on the recording result action and not on the status
     * events, and acks through cancelBusSignalRecording on cancel.
     */
    public Completable startBusSignalRecordingAsync(Authorization authorization, int index, boolean verificationMode) {
        int requestId = this.random.nextInt();
        return CommandExecutor.Companion.create(this.executor, requestId)
                .onExecute(() -> sendBusSignalRecording(authorization, index, verificationMode, requestId))
                .onCancel(() -> cancelBusSignalRecording(requestId))
                .forDevice(authorization.getDeviceId())
                .awaitAction("io.obdavia.DELIVER_OPENER_BUS_SIGNAL_RECORDING_RESULT").build().asCompletable();
    }

    public final void sendBusSignalRecording(Authorization authorization, int index, boolean verificationMode, int trId) {
        this.endpoint.recordOpenerBusSignal(authorization, index, verificationMode, trId);
    }

    public final void cancelBusSignalRecording(int requestId) {
        this.endpoint.sendTransactionAck(requestId);
    }

    /**
     * Send hook for requestDebugSettings; the parameter named encapsulated carries that method's
     * verificationMode.
     */
    public final void sendReadDebugSettings(Authorization authorization, boolean encapsulated, int requestId) {
        this.endpoint.requestOpenerDebugSettings(authorization, encapsulated, requestId);
    }

    /**
     * Reboots the opener with execMode and encapsulated, and emits the same Authorization once the
     * reboot result arrives for this device.
     */
    public Single<Authorization> rebootOpener(final Authorization authorization, final int execMode, final boolean encapsulated) {
        final int requestId = this.random.nextInt();
        return new ResultCommand<Authorization, OpenerRebootResult>() {
            @Override
            public void onSubscribed() {
                OpenerCommands.this.endpoint.rebootOpener(authorization, execMode, encapsulated, requestId);
            }

            @Override
            public ResultBroadcastListener<OpenerRebootResult, Event> createRequestHandler() {
                return new ResultBroadcastListener<OpenerRebootResult, Event>(authorization.getDeviceId(), requestId)
                        .register(OpenerCommands.this.context, "io.obdavia.DELIVER_OPENER_REBOOT_RESULT");
            }

            @Override
            public Authorization transformResult(OpenerRebootResult response) {
                return authorization;
            }
        };
    }

    /**
     * Registers a keyturner for this device and completes on the register result. The
     * CompletableCommand is raw here; only the listener names RegisterKeyturnerResult as the type.
     */
    public Completable registerKeyturner(final Authorization authorization) {
        final int requestId = this.random.nextInt();
        return new CompletableCommand() {
            @Override
            public void execute() {
                OpenerCommands.this.endpoint.registerKeyturner(authorization, requestId);
            }

            @Override
            public ResultBroadcastListener<RegisterKeyturnerResult, Event> createResultListener() {
                return new ResultBroadcastListener<RegisterKeyturnerResult, Event>(authorization.getDeviceId(), requestId)
                        .register(OpenerCommands.this.context, "io.obdavia.DELIVER_REGISTER_KEYTURNER_RESULT");
            }
        };
    }

    /**
     * Updates the opener time and emits the raw result. It has no forDevice and no onCancel, while
     * updateTime below makes the same endpoint call, keys its listener by device and emits the
     * Authorization instead.
     */
    public Single<OpenerUpdateTimeResult> sendUpdateTime(Authorization authorization, int timeOffset, boolean verificationMode) {
        int requestId = this.random.nextInt();
        return CommandExecutor.Companion.create(this.executor, requestId)
                .onExecute(() -> sendUpdateTimeRequest(authorization, timeOffset, verificationMode, requestId))
                .awaitAction("io.obdavia.DELIVER_OPENER_UPDATE_TIME_RESULT").build().asSingle()
                .cast(OpenerUpdateTimeResult.class);
    }

    /**
     * Updates the opener time by timeOffset and emits the given Authorization unchanged once the
     * result for this device arrives.
     */
    public Single<Authorization> updateTime(final Authorization authorization, final int timeOffset, final boolean verificationMode) {
        final int requestId = this.random.nextInt();
        return new ResultCommand<Authorization, OpenerUpdateTimeResult>() {
            @Override
            public void onSubscribed() {
                OpenerCommands.this.endpoint.updateOpenerTime(authorization, timeOffset, verificationMode, requestId);
            }

            @Override
            public ResultBroadcastListener<OpenerUpdateTimeResult, Event> createRequestHandler() {
                return new ResultBroadcastListener<OpenerUpdateTimeResult, Event>(authorization.getDeviceId(), requestId)
                        .register(OpenerCommands.this.context, "io.obdavia.DELIVER_OPENER_UPDATE_TIME_RESULT");
            }

            @Override
            public Authorization transformResult(OpenerUpdateTimeResult response) {
                return authorization;
            }
        };
    }

    /**
     * Send hook for sendUpdateTime; it makes exactly the call that updateTime's onSubscribed
     * makes.
     */
    public final void sendUpdateTimeRequest(Authorization authorization, int timeOffset, boolean verificationMode, int requestId) {
        this.endpoint.updateOpenerTime(authorization, timeOffset, verificationMode, requestId);
    }

    /**
     * Verifies the transferred Firmware on the opener and completes on the verification result for
     * this device; no cancel hook is defined.
     */
    public Completable verifyFirmware(final Authorization authorization, final Firmware firmware, final int verificationMode) {
        final int requestId = this.random.nextInt();
        return new CompletableCommand<OpenerFirmwareVerificationResult>() {
            @Override
            public void execute() {
                OpenerCommands.this.endpoint.verifyOpenerFirmware(authorization, firmware, verificationMode, requestId);
            }

            @Override
            public ResultBroadcastListener<OpenerFirmwareVerificationResult, Event> createResultListener() {
                return new ResultBroadcastListener<OpenerFirmwareVerificationResult, Event>(authorization.getDeviceId(), requestId)
                        .register(OpenerCommands.this.context, "io.obdavia.DELIVER_OPENER_FIRMWARE_VERIFICATION_RESULT");
            }
        };
    }

    /**
     * Verifies pin against the opener and completes on the verify result for this device, without
     * a cancel hook.
     */
    public Completable verifySecurityPin(final Authorization authorization, final int pin, final boolean verificationMode) {
        final int requestId = this.random.nextInt();
        return new CompletableCommand<OpenerVerifySecurityPinResult>() {
            @Override
            public void execute() {
                OpenerCommands.this.endpoint.verifyOpenerSecurityPin(authorization, pin, verificationMode, requestId);
            }

            @Override
            public ResultBroadcastListener<OpenerVerifySecurityPinResult, Event> createResultListener() {
                return new ResultBroadcastListener<OpenerVerifySecurityPinResult, Event>(authorization.getDeviceId(), requestId)
                        .register(OpenerCommands.this.context, "io.obdavia.DELIVER_OPENER_VERIFY_SECURITY_PIN_RESULT");
            }
        };
    }

    /**
     * Runs a lock action and emits the result unchanged, with a listener keyed by device and trId.
     */
    public Single<OpenerLockActionResult> setLockAction(final Authorization authorization, final byte action, final boolean encapsulated, final boolean offset, final boolean timeZone, final boolean silent) {
        final int trId = this.random.nextInt();
        return new ResultCommand<OpenerLockActionResult, OpenerLockActionResult>() {
            @Override
            public void onSubscribed() {
                // The app id is read from the App singleton when the request goes out. The
                // argument between timeZone and silent is fixed at false, and the booleans offset
                // and timeZone are forwarded in place.
                OpenerCommands.this.endpoint.openerLockAction(authorization, App.getInstance().getAppId(), action, encapsulated, offset, trId, timeZone, false, silent);
            }

            @Override
            public ResultBroadcastListener<OpenerLockActionResult, Event> createRequestHandler() {
                return new ResultBroadcastListener<OpenerLockActionResult, Event>(authorization.getDeviceId(), trId)
                        .register(OpenerCommands.this.context, "io.obdavia.DELIVER_OPENER_LOCK_ACTION_RESULT");
            }

            @Override
            public OpenerLockActionResult transformResult(OpenerLockActionResult response) {
                return response;
            }
        };
    }

    /**
     * Streaming form of the lock action, with an ack on stop.
     */
    public Observable<Event> lockActionEvents(final Authorization authorization, final byte action, final boolean customValue, final boolean offset, final boolean timeZone) {
        final int trId = this.random.nextInt();
        return new StreamingCommand<Event, OpenerLockActionResult, Event>() {
            @Override
            public void startStream() {
                OpenerCommands.this.endpoint.openerLockActionWithEvents(authorization, App.getInstance().getAppId(), action, customValue, offset, trId, timeZone);
            }

            @Override
            public ResultBroadcastListener<OpenerLockActionResult, Event> createStreamListener() {
                // Besides the lock-action result and its status events, the listener also takes
                // state-changed events for this device, so the stream can carry state updates as
                // well as action progress.
                return new ResultBroadcastListener<OpenerLockActionResult, Event>(authorization.getDeviceId(), trId)
                        .register(OpenerCommands.this.context, "io.obdavia.DELIVER_OPENER_LOCK_ACTION_RESULT", "io.obdavia.EVENT_OPENER_LOCK_ACTION_STATUS", "io.obdavia.EVENT_OPENER_STATE_CHANGED");
            }

            @Override
            public void stopStream() {
                OpenerCommands.this.endpoint.sendTransactionAck(trId);
            }

            @Override
            public Event mapResult(OpenerLockActionResult requestResult) {
                return null;
            }

            @Override
            public Event mapEvent(Event intermediateData) {
                return intermediateData;
            }
        };
    }

    /**
     * Requests accessory info and streams it from the result action and the accessory-info event
     * action, with an ack through cancelAccessoryInfo on cancel.
     */
    public Observable<AccessoryInfoEvent> fetchAccessoryInfo(Authorization authorization, byte verificationMode, int enabled, boolean encapsulated) {
        int requestId = this.random.nextInt();
        return CommandExecutor.Companion.create(this.executor, requestId)
                .onExecute(() -> sendAccessoryInfo(authorization, verificationMode, enabled, encapsulated, requestId))
                .onCancel(() -> cancelAccessoryInfo(requestId))
                .forDevice(authorization.getDeviceId())
                .awaitActions("io.obdavia.DELIVER_OPENER_ACCESSORY_INFO_RESULT", "io.obdavia.EVENT_ACCESSORY_INFO_RECEIVED").build().asObservable()
                .ofType(AccessoryInfoEvent.class);
    }

    /**
     * The parameter named offset receives fetchAccessoryInfo's encapsulated flag and goes to the
     * endpoint in fourth position.
     */
    public final void sendAccessoryInfo(Authorization authorization, byte verificationMode, int enabled, boolean offset, int requestId) {
        this.endpoint.requestOpenerAccessoryInfo(authorization, verificationMode, enabled, offset, requestId);
    }

    public final void cancelAccessoryInfo(int requestId) {
        this.endpoint.sendTransactionAck(requestId);
    }

    /**
     * Static accessor for the public endpoint field; reading commands.endpoint gives the same
     * object.
     */
    public static CommunicationServiceEndpoint getEndpoint(OpenerCommands commands) {
        return commands.endpoint;
    }

    /**
     * Static accessor for the public context field, the one every anonymous listener registers on.
     */
    public static Context getContext(OpenerCommands commands) {
        return commands.context;
    }

    /**
     * Asks the opener for a battery report; the single gives the report event that answers it.
     */
    public Single<OpenerBatteryReportEvent> fetchBatteryReport(Authorization authorization, boolean allowSocket) {
        // Drawn per call like the others, and captured by the onExecute lambda that calls the
        // endpoint directly instead of through a helper.
        int requestId = this.random.nextInt();
        return CommandExecutor.Companion.create(this.executor, requestId)
                .onExecute(() -> this.endpoint.requestBatteryReport(authorization, allowSocket, requestId))
                .forDevice(authorization.getDeviceId())
                .awaitActions("io.obdavia.DELIVER_OPENER_BATTERY_REPORT_RESULT", "io.obdavia.EVENT_OPENER_BATTERY_REPORT").build().asObservable()
                .ofType(OpenerBatteryReportEvent.class).firstOrError();
    }
}
