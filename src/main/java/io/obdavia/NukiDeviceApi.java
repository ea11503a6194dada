/*
 * Declares device, firmware and catalogue operations as RxJava sources: a Single gives one value
 * or an error, a Completable only completion or an error, a Maybe a value, nothing or an error,
 * and an Observable any number of values. Most methods take an Authorization first; reset,
 * getDevices, connect, setAdminPin, observeOpener, findOpener, fetchOpenerInfo, getManufacturers
 * and fetchDeviceSettings take ids, a token, an address, a scan result or no argument instead.
 * connect, pair, readConfig and several other calls yield an Authorization, the same type the
 * other methods take, so results can be passed into later calls.
 */
package io.obdavia;

import io.reactivex.Completable;
import io.reactivex.Maybe;
import io.reactivex.Observable;
import io.reactivex.Single;
import io.obdavia.core.communication.event.opener.OpenerBatteryReportEvent;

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

public interface NukiDeviceApi {
    Single<Firmware> download(Authorization appAuth, Firmware opener);

    Single<DeviceInfo3> getKeypadConfig(Authorization appAuth, DeviceInfo3 keypadConfig, boolean logEnable);

    /**
     * Completable: the caller learns only that the update finished or failed, and nothing about
     * the changed entry comes back.
     */
    Completable updateAuth(Authorization appAuth, DeviceAuthEntry auth, int opcode, boolean skipAck);

    Completable reset(String token, int nukiId);

    Single<Authorization> readAdvancedConfig(Authorization appAuth, boolean execute);

    /**
     * Needs no Authorization, only an int type, and yields the whole list as one value.
     */
    Single<List<DeviceModel>> getDevices(int type);

    Single<Authorization> updateOpenerTimeAndReload(Authorization appAuth, int timeOffset, boolean keepAlive);

    Single<Authorization> pair(Authorization appAuth);

    /**
     * Unlike updateAuth, which completes with no value, this yields an AuthCreatedResult.
     */
    Single<AuthCreatedResult> addAuthorization(Authorization appAuth, DeviceAuthEntry auth, int authorizationType, boolean skipAck);

    Single<FirmwareInfo> checkFirmwareUpdate(Authorization appAuth);

    Single<Authorization> readConfig(Authorization authorization, boolean openerV2, boolean isBatteryVoltage);

    Completable registerOpener(Authorization appAuth);

    /**
     * The only method that takes a ScanResult2; the Authorization it yields is the type every
     * Authorization-first method expects.
     */
    Single<Authorization> connect(ScanResult2 scanResult);

    Single<FirmwareStatus> readFirmwareStatus(Authorization appAuth, boolean keepAlive);

    Completable fetchOpenerConfig(Authorization appAuth, boolean keepAlive, int nukiId);

    Completable performUpdate(Authorization appAuth, Firmware firmware, boolean keepAlive, int nukiId);

    /**
     * Yields the invite code as a single String.
     */
    Single<String> createInviteCode(Authorization appAuth, String name, DeviceAuthEntry auth, int duration, byte[] payload);

    Completable changePin(Authorization appAuth, int nukiId, SessionKey pinPayload);

    Single<OpenerUpdateTimeResult> updateTime(Authorization appAuth, int nukiId, boolean keepAlive);

    /**
     * Takes a boxed Boolean, unlike readState, so callers can pass null.
     */
    Single<OpenerStateEvent> retrieveStateSseOnly(Authorization appAuth, Boolean signal);

    Completable writeConfigStructureNode(Authorization appAuth, int structId, OpenerConfigStructureNode rootNode, int offset);

    /**
     * Emits any number of Events until it completes or fails, while startWiringCheckRecording,
     * with nearly the same parameters, only completes.
     */
    Observable<Event> startBusSignalRecording(Authorization appAuth, int nukiId, boolean hasExtension, byte type);

    /**
     * A Maybe, so the source can complete without emitting any Authorization.
     */
    Maybe<Authorization> observeOpener(int appId);

    /** The paired device with this Bluetooth address; empty when none is paired. */
    Maybe<Authorization> findOpener(String macAddress);

    Completable startWiringCheckRecording(Authorization appAuth, int nukiId, boolean hasExtension);

    Completable storeConfigStructure(Authorization appAuth, int nukiId);

    /**
     * Takes the finger id as a String, while deleteFingerprint and updateFingerprint take it as a
     * byte array.
     */
    Completable addKeypadFingerprint(Authorization appAuth, short codeId, byte[] code, String fingerId, short deviceType);

    Completable verifyPin(Authorization appAuth, int pin, boolean keepAlive);

    Single<Manufacturer> fetchOpenerInfo(int deviceType);

    Completable verify(Authorization appAuth, Firmware firmware, int nukiId);

    Single<List<Manufacturer>> getManufacturers();

    Single<Authorization> setAdvancedConfig(Authorization appAuth, int nukiId, boolean keepAlive);

    Single<LogEntry> requestLogState(Authorization appAuth, boolean enable, int logType, boolean keepAlive);

    Single<OpenerStateEvent> readState(Authorization appAuth, boolean keepAlive);

    Completable writeFinalConfig(Authorization appAuth, int nukiId, boolean keepAlive, byte value);

    /**
     * keypadCodes, requestAuthorizationEntries and getLogEntries share the parameters state,
     * start, count and keepAlive and emit Events; readFingerprintEntries takes only a start.
     */
    Observable<Event> keypadCodes(Authorization appAuth, int state, int start, int count, boolean keepAlive);

    Single<OpenerConfigStructureNode> readConfigStructure(Authorization appAuth);

    Completable deleteAllKeypadCodes(Authorization appAuth, int pin, boolean keepAlive);

    /**
     * Same parameters and result type as readConfig.
     */
    Single<Authorization> getAdministrationFallback(Authorization appAuth, boolean openerV2, boolean isBatteryVoltage);

    Completable deleteFingerprint(Authorization appAuth, byte[] fingerId, int codeId, boolean keepAlive);

    /**
     * Identifies the device by an int app id rather than by an Authorization.
     */
    Completable setAdminPin(int appId, int adminPin);

    Observable<Event> readFingerprintEntries(Authorization appAuth, int start, boolean keepAlive);

    Single<OpenerFetchCombinedDataResult> fetchCombinedData(Authorization appAuth, boolean keepAlive);

    Completable setContinuousMode(Authorization appAuth, int nukiId, boolean enable, boolean keepAlive);

    Single<DeviceModel> fetchDeviceSettings(int deviceType);

    Completable deleteKeypadCode(Authorization appAuth, int codeId, int securityPin, boolean keepAlive);

    Single<Authorization> setConfig(Authorization appAuth, int nukiId, boolean keepAlive);

    Completable updateKeypadCode(Authorization appAuth, KeypadAuthEntry code, int pin, boolean keepAlive);

    Observable<AccessoryInfoEvent> getAccessoryInfo(Authorization appAuth, byte index, int nukiId, boolean keepAlive);

    /**
     * Same parameters as lockAction without autoLockSkip, but emits a stream of Events instead of
     * one OpenerLockActionResult.
     */
    Observable<Event> executeAction(Authorization appAuth, byte state, boolean lockActionSkip, boolean exitActionSkip, boolean keepAlive);

    Single<Authorization> reboot(Authorization appAuth, int seconds, boolean keepAlive);

    /**
     * Yields a KeypadCode, whereas updateKeypadCode and deleteKeypadCode only complete.
     */
    Single<KeypadCode> addKeypadCode(Authorization appAuth, KeypadAuthEntry code, int pin, boolean keepAlive);

    Single<OpenerCheckKeypadCodeResult> checkKeypadCode(Authorization appAuth, int pin, int codeId, boolean keepAlive);

    /**
     * Emits a sequence of Integers rather than one value; download, checkVersion, verify,
     * performUpdate and transfer all take a Firmware.
     */
    Observable<Integer> transfer(Authorization appAuth, Firmware firmware, int nukiId);

    Completable updateFingerprint(Authorization appAuth, byte[] fingerId, String name, int codeId, boolean keepAlive);

    Completable checkVersion(Authorization appAuth, Firmware firmware, boolean fakeBr2);

    Single<Boolean> readDebugSetting(Authorization appAuth, boolean keepAlive);

    Completable updateKeypadConfig(Authorization appAuth, DeviceInfo3 keypadConfig, int nukiId, boolean keepAlive);

    Single<OpenerLockActionResult> lockAction(Authorization appAuth, byte state, boolean lockActionSkip, boolean exitActionSkip, boolean autoLockSkip, boolean keepAlive);

    Observable<Event> requestAuthorizationEntries(Authorization appAuth, int state, int start, int count, boolean keepAlive);

    Completable removeAuthorization(Authorization appAuth, int authId, boolean deleteAuthEntry, int nukiId, boolean keepAlive);

    Observable<Event> getLogEntries(Authorization appAuth, int state, int start, int count, boolean keepAlive);

    /** Asks the opener for a battery report (over the socket when allowed); gives the report once it arrived. */
    Single<OpenerBatteryReportEvent> requestBatteryReport(Authorization appAuth, boolean allowSocket);
}
