package io.obdavia;

import io.reactivex.Completable;
import io.reactivex.Maybe;
import io.reactivex.Observable;
import io.reactivex.Single;

import io.obdavia.core.communication.event.Event;
import io.obdavia.core.communication.event.keyturner.AccessoryInfoEvent;
import io.obdavia.core.communication.event.opener.OpenerStateEvent;
import io.obdavia.core.communication.operation.opener.OpenerConfigStructureNode;
import io.obdavia.core.communication.operation.opener.keypad_codes.OpenerCheckKeypadCodeResult;
import io.obdavia.core.communication.result.DeviceAuthEntry;
import io.obdavia.core.communication.result.KeypadAuthEntry;
import io.obdavia.core.communication.result.LogEntry;
import io.obdavia.core.communication.result.opener.OpenerFetchCombinedDataResult;
import io.obdavia.core.communication.result.opener.OpenerLockActionResult;
import io.obdavia.core.communication.result.opener.OpenerUpdateTimeResult;
import io.obdavia.data.Firmware;
import io.obdavia.opener.data.DeviceModel;

import java.util.List;

/**
 * Device operations exposed as Rx types. Single yields one value, Completable signals only
 * completion, Maybe may be empty, and Observable streams events.
 */
public interface NukiDeviceApi {
    Single<List<DeviceModel>> getDeviceModels(int authenticationId);

    Single<DeviceModel> getDeviceModel(int authenticationId);

    Single<List<DeviceRecord>> getDeviceRecords();

    Single<DeviceRecord> getDeviceRecord(int authenticationId);

    /**
     * Builds an authorization from a scan result.
     */
    Single<Authorization> createAuthorization(ScanResult2 scanResult);

    Single<FirmwareStatus> getFirmwareStatus(Authorization authorization, boolean finalF);

    Single<Firmware> fetchFirmware(Authorization authorization, Firmware localFirmware);

    Single<Authorization> performLockAction(Authorization authorization, int lockAction, boolean finalF);

    Completable sendBleCommand(Authorization authorization, int bleCommand, boolean finalF);

    Completable prepareFirmwareUpdate(Authorization authorization, Firmware localFirmware, int payloadLength);

    Completable startFirmwareUpdate(Authorization authorization, Firmware firmware, boolean finalF);

    /**
     * Emits upload progress as integers while the firmware is sent.
     */
    Observable<Integer> observeFirmwareUpload(Authorization authorization, Firmware firmware, int payloadLength);

    Single<OpenerFetchCombinedDataResult> fetchCombinedData(Authorization authorization, boolean localFinal);

    Completable updateDeviceAuthEntry(Authorization authorization, DeviceAuthEntry activeKeypadCode, int bleCommand, boolean finalF);

    Single<Boolean> checkStatus(Authorization authorization, boolean finalF);

    Single<Authorization> refreshAuthorization(Authorization authorization, boolean finalF);

    Single<OpenerLockActionResult> executeOpenerLockAction(Authorization authorization, byte lockAction, boolean localFinal, boolean delay, boolean localResetFlag, boolean rateLimit);

    Completable sendCommand(Authorization authorization, int bleCommand);

    /**
     * Streams every event produced for the function code until the stream completes or fails.
     */
    Observable<Event> observeFunctionEvents(Authorization authorization, int functionCode, int payload, int bleCommand, boolean suppressResponse);

    Observable<Event> observeCommandEvents(Authorization authorization, int bleCommand, boolean finalF);

    Observable<Event> observeLockAction(Authorization authorization, byte lockStateTarget, boolean finalF, boolean delay, boolean localFinal);

    Observable<Event> observeSecondaryFunctionEvents(Authorization authorization, int functionCode, int payload, int bleCommand, boolean suppressResponse);

    Observable<Event> observeByteCommandEvents(Authorization authorization, int bleCommand, boolean localFinal, byte localResetFlag);

    Observable<Event> observeTertiaryFunctionEvents(Authorization authorization, int functionCode, int payload, int bleCommand, boolean suppressResponse);

    Observable<AccessoryInfoEvent> observeAccessoryInfo(Authorization authorization, byte lockStateTarget, int functionCode, boolean suppressResponse);

    /**
     * The path and length go with the payload. Callers keep length consistent with the payload
     * bytes.
     */
    Completable sendPayload(Authorization authorization, short event, byte[] payload, String path, short length);

    Completable writeDeviceInfo(Authorization authorization, DeviceInfo3 deviceInfo, int payloadLength, boolean finalF);

    Single<DeviceInfo3> readDeviceInfo(Authorization authorization, DeviceInfo3 deviceInfo, boolean finalF);

    Single<String> signPayload(Authorization authorization, String firmwareVersion, DeviceAuthEntry activeKeypadCode, int offset, byte[] payload);

    Completable writeBytes(Authorization authorization, byte[] bytes, int payloadLength, boolean finalF);

    Completable sendSignedFirmwareVersion(Authorization authorization, byte[] signature, String firmwareVersion, int versionLength, boolean signed);

    Completable sendFlagCommand(Authorization authorization, boolean finalF, int payloadLength);

    Completable updateKeypadAuthEntry(Authorization authorization, KeypadAuthEntry activeKeypadCode, int bleCommand, boolean finalF);

    Single<KeypadCode> createKeypadCode(Authorization authorization, KeypadAuthEntry keypadCodeId, int bleCommand, boolean finalF);

    Completable sendCombinedCommand(Authorization authorization, int bleCommand, boolean localFinal, int bleCommand2, boolean finalF);

    Single<Authorization> updateAuthorizationValue(Authorization authorization, int bleCommand, boolean finalF);

    Single<Authorization> updateAuthorizationOptions(Authorization authorization, boolean localFinal, boolean finalF);

    Single<Authorization> updateAuthorizationSetting(Authorization authorization, int bleCommand, boolean finalF);

    Single<OpenerUpdateTimeResult> updateTime(Authorization authorization, int bleCommand, boolean finalF);

    Single<Authorization> reloadAuthorization(Authorization authorization);

    /**
     * Completes empty when no authorization exists for the id, instead of raising an error.
     */
    Maybe<Authorization> findAuthorization(int authenticationId);

    Completable sendIntCommand(Authorization authorization, int bleCommand, boolean finalF);

    Single<LogEntry> fetchLogEntry(Authorization authorization, boolean localFinal, int payloadLength, boolean finalF);

    Completable sendAckCommand(Authorization authorization, int bleCommand, boolean finalF, boolean ackRequested);

    Completable sendByteCommand(Authorization authorization, int bleCommand, boolean finalF, byte appId);

    Single<Authorization> updateAuthorization(Authorization authorization, int bleCommand, boolean finalF);
    Single<AuthCreatedResult> createDeviceAuth(Authorization authorization, DeviceAuthEntry activeKeypadCode, int bleCommand, boolean finalF);
    Completable sendSettingCommand(Authorization authorization, int bleCommand, boolean finalF);
    Single<FirmwareInfo> getFirmwareInfo(Authorization authorization);
    Completable syncAuthorization(Authorization authorization);
    Single<Authorization> updateAuthorizationFlags(Authorization authorization, boolean appId, boolean localFinal);

    /**
     * Completes only if the PIN check succeeds, and signals an error otherwise.
     */
    Completable checkSecurityPin(String nukiSecurityPin, int lockAction);

    Completable sendWithSessionKey(Authorization authorization, int lockAction, SessionKey sessionKey);

    Single<OpenerStateEvent> fetchState(Authorization authorization, boolean finalF);

    /**
     * Takes a boxed Boolean, unlike fetchState, so callers can pass null.
     */
    Single<OpenerStateEvent> requestState(Authorization authorization, Boolean finalF);

    Completable installFirmware(Authorization authorization, Firmware firmware, boolean finalF, int payloadLength);

    Completable sendTwoValueCommand(Authorization authorization, int bleCommand, int payloadLength, boolean finalF);

    Single<OpenerCheckKeypadCodeResult> checkKeypadCode(Authorization authorization, int length, int payload, boolean suppressResponse);

    Single<OpenerConfigStructureNode> fetchConfigStructure(Authorization authorization);

    Completable writeConfigNode(Authorization authorization, int payloadLength, OpenerConfigStructureNode nodeData,  int payloadLength2);

    /**
     * maxRetries limits how many times the lock action is retried.
     */
    Completable sendLockAction(int lockAction, int maxRetries);
}
