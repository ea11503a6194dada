/*
 * Runs a firmware update on one paired device and reports progress to the UI through LiveData and
 * one-shot LiveEvent streams. The setters for device, firmware, scenario and pin must run before
 * startFirmwareUpdate, since every later step reads those fields. runUpdate builds one RxJava
 * chain that sends the update, waits, polls the device state until it is valid, compares the
 * installed version with the target, runs a final version check and ends in onUpdateFinished or
 * onUpdateError on the main thread. onContinue and cancelUpdate turn the outcome into navigation
 * events, and onCleared disposes any chain still running.
 */
package io.obdavia.firmware.viewmodel;

import androidx.lifecycle.LiveData;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.obdavia.Authorization;
import io.obdavia.Authorization2;
import io.obdavia.BaseViewModel;
import io.reactivex.Completable;
import io.reactivex.CompletableSource;
import io.reactivex.disposables.CompositeDisposable;
import io.obdavia.DeviceType;
import io.reactivex.disposables.Disposable;
import io.obdavia.DoorService;
import io.obdavia.FirmwareStatus;
import io.obdavia.FirmwareVersions;
import io.reactivex.functions.Function;
import io.obdavia.KeyturnerService;
import io.obdavia.LiveEvent;
import androidx.lifecycle.MutableLiveData;
import io.obdavia.NukiDeviceApi;
import io.obdavia.ResourceIds;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.Single;
import io.obdavia.AnalyticsLogger;
import io.obdavia.ScreenViewTracker;
import io.obdavia.core.communication.event.door.DoorStateEvent;
import io.obdavia.core.communication.event.keyturner.KeyturnerStateEvent;
import io.obdavia.core.communication.event.opener.OpenerStateEvent;
import io.obdavia.core.communication.result.keyturner.KeyturnerFirmwareUpdateResult;
import io.obdavia.data.Firmware;
import io.obdavia.firmware.FirmwareUpdateActivity.Origin;
import io.obdavia.service.adapter.exceptions.ResultException;
import io.obdavia.service.exceptions.DeviceOfflineException;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import org.apache.log4j.Logger;
import org.apache.log4j.TaggedLogger;

public class InstallingViewModel extends BaseViewModel {

    public static final Logger LOG = TaggedLogger.getLogger(InstallingViewModel.class, "ui");

    /**
     * Each operation uses one of these three services, chosen from the Authorization2 subtype:
     * LockAuthorization goes to openerService, TimedBaseAuthorization to doorService and any other
     * subtype to keyturnerService.
     */
    public final KeyturnerService keyturnerService;
    public final NukiDeviceApi openerService;
    public final DoorService doorService;
    /**
     * Used only by notifyCalibrationState to log welcome-flow screen views.
     */
    public ScreenViewTracker navigator;

    public enum InstallState {
        INSTALLING,
        UPDATE_FAILED,
        UPDATE_FAILED_BINARY_MISMATCH,
        UPDATE_FINISHED,
        UPDATE_FINISHED_CALIBRATION_NECESSARY,
        UPDATE_FINISHED_SILENT_CALIBRATION,
        REBOOTING
    }

    public enum UpdateNavigation {
        FINISH,
        OPEN_CALIBRATION
    }

    /**
     * Payload of stateEvents. The error fields stay null except in onUpdateError, which fills them
     * from getDetailedError and getInternalError, for example 500 and 0 for any error that is not
     * a ResultException.
     */
    public static class UpdateState {
        public final Integer detailedError;
        public final Integer internalError;
        public final InstallState state;
        public final DeviceType device;

        public UpdateState(DeviceType device, InstallState state) {
            this(device, state, null, null);
        }

        public UpdateState(DeviceType device, InstallState state, Integer detailedError, Integer internalError) {
            this.device = device;
            this.detailedError = detailedError;
            this.internalError = internalError;
            this.state = state;
        }

        public Integer getDetailedError() {
            return detailedError;
        }

        public Integer getInternalError() {
            return internalError;
        }

        public InstallState getState() {
            return state;
        }

        @Override
        public String toString() {
            return getClass().getSimpleName() + "{" +
                    "detailedError=" + detailedError +
                    ", internalError=" + internalError +
                    ", state=" + state +
                    ", device=" + device +
                    "}";
        }
    }

    public final MutableLiveData<Authorization> deviceLiveData;
    public final MutableLiveData<DeviceInfo> deviceInfoLiveData;
    public final LiveEvent<UpdateState> stateEvents;
    public final LiveEvent<UpdateNavigation> navigationEvents;
    public final MutableLiveData<Firmware> firmwareLiveData;
    /**
     * Null until an update ends. onUpdateFinished sets true synchronously, so
     * notifyCalibrationState, called right after it, already sees the value. onUpdateError posts
     * false, which lands only after that callback returns.
     */
    public final MutableLiveData<Boolean> updateFinishedLiveData = new MutableLiveData<>();

    public final CompositeDisposable disposables;

    public Authorization device;
    public int pin;
    /**
     * Besides being the update target, this object is written during a run: storeDeviceVersion
     * copies the device's transfer version and MTU size into it on each firmware status read.
     */
    public Firmware firmware;
    public Origin scenario;

    public boolean calibrationNecessary = false;

    /**
     * Animation resource ids that pickNextState rotates through, filled by startFirmwareUpdate.
     */
    public List<Integer> candidateStates = new ArrayList<>();
    /**
     * Current animation id; pickNextState leaves it out, so it is not picked twice in a row.
     */
    public int selectedState;
    public Random random = new Random();

    public InstallingViewModel(final KeyturnerService keyturnerService,
                               final NukiDeviceApi openerService,
                               final DoorService doorService,
                               final AnalyticsLogger logger) {
        this.keyturnerService = keyturnerService;
        this.openerService = openerService;
        this.doorService = doorService;
        this.navigator = new ScreenViewTracker(logger);
        deviceLiveData = new MutableLiveData<>();
        deviceInfoLiveData = new MutableLiveData<>();
        firmwareLiveData = new MutableLiveData<>();
        stateEvents = new LiveEvent<>();
        navigationEvents = new LiveEvent<>();
        disposables = new CompositeDisposable();
    }

    public void startFirmwareUpdate() {
        deviceInfoLiveData.postValue(new DeviceInfo(DeviceType.fromType(device.getDeviceType()), firmware.getVersionName()));
        if (LOG.isDebugEnabled()) {
            LOG.debug("starting firmware update");
        }
        // dots is the first animation shown, so the first pickNextState call picks among the rest.
        // Door-sensor-based devices get no mirror_push, which leaves three candidates instead of
        // four.
        selectedState = ResourceIds.update_and_install_fwu_state_dots;
        candidateStates.add(selectedState);
        candidateStates.add(ResourceIds.update_and_install_fwu_state_mirror_pull);
        if (!(Authorization2.create(device) instanceof Authorization2.DoorSensorBaseAuthorization)) {
            candidateStates.add(ResourceIds.update_and_install_fwu_state_mirror_push);
        }
        candidateStates.add(ResourceIds.update_and_install_fwu_state_charms);
        runUpdate();
    }

    public void retry() {
        if (LOG.isDebugEnabled()) {
            LOG.debug("retrying firmware update");
        }
        runUpdate();
    }

    public void cancelUpdate() {
        if (LOG.isDebugEnabled()) {
            LOG.debug("cancel update");
        }
        // A reboot is sent only in the welcome scenario when the firmware is not set for immediate
        // install. emitRebooting shows REBOOTING on subscribe, and both reboot callbacks emit
        // FINISH, so the screen closes whether or not the reboot succeeds.
        if (scenario == Origin.WELCOME_SCENARIO && !firmware.getUseImmediateInstall()) {
            Disposable subscription = connectForUpdate(device, pin)
                    .doOnSubscribe(d -> emitRebooting(d))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(this::onRebootSent, this::onRebootFailed);
            disposables.add(subscription);
        } else {
            navigationEvents.emit(UpdateNavigation.FINISH);
        }
    }

    /**
     * Logs only for ModernAuthorization devices in the welcome scenario. It sends the done event
     * when updateFinishedLiveData holds true, and otherwise the install event, which also covers
     * null before any result and false after a failure.
     */
    public void notifyCalibrationState() {
        if (device != null
                && Authorization2.create(device) instanceof Authorization2.ModernAuthorization
                && scenario == Origin.WELCOME_SCENARIO) {
            if (Boolean.TRUE.equals(updateFinishedLiveData.getValue())) {
                navigator.logScreenViewEvent(
                        new ScreenViewTracker.ScreenViewEventData.WelcomeFlowSmartLockFirmwareUpdateDone(
                                device.getDeviceType(), (int) device.isPinStored(), (int) device.getRotationIndex(), (int) device.getTypeByte()));
            } else {
                navigator.logScreenViewEvent(
                        new ScreenViewTracker.ScreenViewEventData.WelcomeFlowSmartLockFirmwareInstall(
                                device.getDeviceType(), (int) device.isPinStored(), (int) device.getRotationIndex(), (int) device.getTypeByte()));
            }
        }
    }

    public void onContinue() {
        // Before onUpdateFinished runs, this flag is false, so the result is FINISH. When
        // calibration is needed, the welcome and old-firmware calibration scenarios still get
        // FINISH, and only the others open calibration.
        if (calibrationNecessary) {
            if (isWelcomeOrOldCalibration()) {
                navigationEvents.emit(UpdateNavigation.FINISH);
            } else {
                navigationEvents.emit(UpdateNavigation.OPEN_CALIBRATION);
            }
        } else {
            navigationEvents.emit(UpdateNavigation.FINISH);
        }
    }

    public int getNukiId() {
        return device.getNukiId();
    }

    @Override
    public void onCleared() {
        if (LOG.isDebugEnabled()) {
            LOG.debug("onCleared");
        }
        // Also stops an update or reboot chain still in flight, so its callbacks no longer emit
        // events.
        disposables.dispose();
    }

    public void setDevice(final Authorization device) {
        this.device = device;
    }

    public void setFirmware(final Firmware firmware) {
        this.firmware = firmware;
    }

    public void setScenario(final Origin scenario) {
        this.scenario = scenario;
    }

    public void setPin(int pin) {
        this.pin = pin;
    }

    public boolean isWelcomeScenario() {
        return scenario == Origin.WELCOME_SCENARIO;
    }

    public LiveData<DeviceInfo> getDeviceInfoLiveData() {
        return deviceInfoLiveData;
    }

    public LiveData<Firmware> getFirmwareLiveData() {
        return firmwareLiveData;
    }

    public LiveEvent<UpdateNavigation> getNavigationEvents() {
        return navigationEvents;
    }

    public LiveData<Boolean> getUpdateFinishedLiveData() {
        return updateFinishedLiveData;
    }

    public LiveEvent<UpdateState> getStateEvents() {
        return stateEvents;
    }

    /**
     * Copies candidateStates and removes the current id by value, since Integer.valueOf makes
     * remove match an element rather than an index, then picks at random from the rest. Example:
     * with dots, mirror_pull, mirror_push and charms and dots selected, the result is one of the
     * other three. Before startFirmwareUpdate fills the list, nextInt(0) throws
     * IllegalArgumentException.
     */
    public Integer pickNextState() {
        List<Integer> newList = new ArrayList<>(candidateStates);
        newList.remove(Integer.valueOf(selectedState));
        selectedState = newList.get(random.nextInt(newList.size()));
        return selectedState;
    }

    /**
     * Also true for a null scenario; onUpdateFinished uses it to choose the visible calibration
     * prompt over the silent one.
     */
    public final boolean isNotCalibrationScenario() {
        return scenario != Origin.WELCOME_SCENARIO &&
                scenario != Origin.CALIBRATION &&
                scenario != Origin.CALIBRATION_FW_TOO_OLD;
    }

    public final boolean isWelcomeOrOldCalibration() {
        return scenario == Origin.WELCOME_SCENARIO || scenario == Origin.CALIBRATION_FW_TOO_OLD;
    }

    /**
     * Besides the placeholder substituted by retryOnStatusError, one value is rejected per device
     * kind: 253 for ModernAuthorization or TimedBaseAuthorization devices and 255 for
     * LockAuthorization devices. Any other value is valid and stops the polling in runUpdate. For
     * example, 0 passes, while 253 from a TimedBaseAuthorization device triggers another read.
     */
    public final boolean isValidDeviceState(int state) {
        // placeholder emitted when the status check failed
        if (state == -5555555) {
            return false;
        }
        final Authorization2 auth = Authorization2.create(device);
        if (auth instanceof Authorization2.ModernAuthorization
                && state == 253) {
            LOG.error("got invalid keyturner state " + state);
            return false;
        }
        if (auth instanceof Authorization2.TimedBaseAuthorization
                && state == 253) {
            LOG.error("got invalid door state " + state);
            return false;
        }
        if (auth instanceof Authorization2.LockAuthorization
                && state == 255) {
            LOG.error("got invalid opener state " + state);
            return false;
        }
        return true;
    }

    public final void emitRebooting(Disposable disposable) throws Exception {
        stateEvents.emit(new UpdateState(DeviceType.fromType(device.getDeviceType()), InstallState.REBOOTING));
    }

    public final void onRebootSent(Authorization authorization) throws Exception {
        if (LOG.isInfoEnabled()) {
            LOG.info("successfully sent reboot command to nuki " + device.getNukiId());
        }
        navigationEvents.emit(UpdateNavigation.FINISH);
    }

    public final void onRebootFailed(Throwable ex) throws Exception {
        LOG.warn("failed sending reboot command to nuki " + device.getNukiId());
        navigationEvents.emit(UpdateNavigation.FINISH);
    }

    /**
     * FirmwareVersions.toVersionString must give exactly the target's version name. A mismatch
     * fails with a bare Exception, which passes through fallbackToVersionCheck to onUpdateError as
     * a non-ResultException. It is therefore reported as UPDATE_FAILED with errors 500 and 0.
     */
    public final CompletableSource verifyInstalledVersion(short[] version) throws Exception {
        String installedVersion = FirmwareVersions.toVersionString(version);
        if (installedVersion.equals(firmware.getVersionName())) {
            if (LOG.isInfoEnabled()) {
                LOG.info("firmware update was successful, version = " + installedVersion);
            }
            return Completable.complete();
        } else {
            LOG.warn("firmware update was not successful - device is still running firmware " + installedVersion);
            return Completable.error(new Exception());
        }
    }

    public final Completable observeInstallResult() {
        return fetchDeviceStatus(device)
                .map(FirmwareStatus::getFirmwareVersion)
                .flatMapCompletable(version -> verifyInstalledVersion(version));
    }

    /**
     * A missing MTU size is stored as 0; the status itself passes through unchanged.
     */
    public final FirmwareStatus storeDeviceVersion(FirmwareStatus status) throws Exception {
        firmware.setFirmwareTransferVersion(status.getTransferVersion());
        Short mtuSize = status.getMtuSize();
        if (mtuSize == null) {
            mtuSize = 0;
        }
        firmware.setMtuSize(mtuSize);
        return status;
    }

    /**
     * Runs the version check with postInstall false, then rethrows the original error so the chain
     * still ends in onUpdateError. If the check itself fails, andThen never subscribes the
     * rethrow, and the check's error is reported instead.
     */
    public final CompletableSource fallbackToVersionCheck(Throwable throwable) throws Exception {
        return startVersionCheck(false)
                .andThen(Completable.error(throwable));
    }

    /**
     * Runs on the main thread, where runUpdate delivers results and LiveData.setValue is allowed.
     * LockAuthorization and TimedBaseAuthorization devices always get UPDATE_FINISHED. For any
     * other device with supportsB() == 0, a scenario other than WELCOME_SCENARIO, CALIBRATION and
     * CALIBRATION_FW_TOO_OLD gives UPDATE_FINISHED_CALIBRATION_NECESSARY; those three give
     * UPDATE_FINISHED_SILENT_CALIBRATION.
     */
    public final void onUpdateFinished() throws Exception {
        calibrationNecessary = device.supportsB() == 0;
        if (LOG.isInfoEnabled()) {
            LOG.info("successfully installed firmware for nuki " + device.getNukiId() +
                    ", calibrationNecessary = " + calibrationNecessary);
        }
        // Must come before notifyCalibrationState below, which reads this value.
        updateFinishedLiveData.setValue(true);
        final Authorization2 auth = Authorization2.create(device);
        boolean isOpener = auth instanceof Authorization2.LockAuthorization
                || auth instanceof Authorization2.TimedBaseAuthorization;
        if (!calibrationNecessary || isOpener) {
            stateEvents.emit(new UpdateState(DeviceType.fromType(device.getDeviceType()), InstallState.UPDATE_FINISHED));
        } else {
            if (isNotCalibrationScenario()) {
                stateEvents.emit(new UpdateState(DeviceType.fromType(device.getDeviceType()), InstallState.UPDATE_FINISHED_CALIBRATION_NECESSARY));
            } else {
                stateEvents.emit(new UpdateState(DeviceType.fromType(device.getDeviceType()), InstallState.UPDATE_FINISHED_SILENT_CALIBRATION));
            }
        }
        notifyCalibrationState();
    }

    /**
     * Only a ResultException whose result is a KeyturnerFirmwareUpdateResult with
     * binaryMismatchError set becomes UPDATE_FAILED_BINARY_MISMATCH; every other error becomes
     * UPDATE_FAILED. Both carry the codes from getDetailedError and getInternalError.
     */
    public final void onUpdateError(Throwable ex) throws Exception {
        LOG.error("installing firmware for nuki " + device.getNukiId() + " failed", ex);
        if (ex instanceof ResultException && ((ResultException) ex).getResultAs() instanceof KeyturnerFirmwareUpdateResult) {
            KeyturnerFirmwareUpdateResult result = (KeyturnerFirmwareUpdateResult) ((ResultException) ex).getResultAs();
            if (result.binaryMismatchError) {
                stateEvents.emit(new UpdateState(DeviceType.fromType(device.getDeviceType()), InstallState.UPDATE_FAILED_BINARY_MISMATCH, getDetailedError(ex), getInternalError(ex)));
            } else {
                stateEvents.emit(new UpdateState(DeviceType.fromType(device.getDeviceType()), InstallState.UPDATE_FAILED, getDetailedError(ex), getInternalError(ex)));
            }
        } else {
            stateEvents.emit(new UpdateState(DeviceType.fromType(device.getDeviceType()), InstallState.UPDATE_FAILED, getDetailedError(ex), getInternalError(ex)));
        }
        updateFinishedLiveData.postValue(false);
    }


    public final void onInstalling(Disposable disposable) throws Exception {
        stateEvents.emit(new UpdateState(DeviceType.fromType(device.getDeviceType()), InstallState.INSTALLING));
    }

    /**
     * Each call subscribes a new chain on Schedulers.io and adds it to disposables. onInstalling
     * emits INSTALLING on subscribe, and the final callbacks run on the main thread.
     */
    public final void runUpdate() {
        if (LOG.isInfoEnabled()) {
            LOG.info("current firmware is " + FirmwareVersions.toVersionString(device.getCurrentFirmwareVersion()) +
                    ", new version is " + firmware.getVersionName());
        }
        // Wait before the first status read: 25 seconds for TimedBaseAuthorization devices, 5 for
        // the rest. After a successful update the fixed 10-second delay comes first, so reading
        // starts after about 15 or 35 seconds. Completable.delay passes errors on without waiting,
        // so an update error that handleUpdateError swallows waits only this timeout.
        int timeout = Authorization2.create(device) instanceof Authorization2.TimedBaseAuthorization ? 25 : 5;
        Completable update = startUpdate(device, firmware, pin)
                .doOnSubscribe(d -> onInstalling(d))
                .doOnComplete(() -> {
                    if (LOG.isInfoEnabled()) {
                        LOG.info("firmware update result indicated success");
                    }
                });
        Authorization2.create(device);
        // Each state read is cut off after 30 seconds. retryOnStatusError turns a ResultException,
        // TimeoutException or DeviceOfflineException into the placeholder, so the read completes
        // instead of failing. repeatWhen resubscribes 5 seconds after each completed read,
        // takeUntil stops at the first valid state and filter drops the invalid ones, so only that
        // state reaches doOnNext. Polling has no attempt limit; it ends on a valid state, an
        // unmapped error or disposal.
        Disposable subscription = update
                .delay(10L, TimeUnit.SECONDS)
                .doOnComplete(() -> {
                    if (LOG.isDebugEnabled()) {
                        LOG.debug("after initial timeout");
                    }
                })
                .onErrorResumeNext(throwable -> handleUpdateError(throwable))
                .delay(timeout, TimeUnit.SECONDS)
                .andThen(createStatusCheck(device)
                        .doOnError(ex -> LOG.error("could not read device state after update", ex))
                        .timeout(30L, TimeUnit.SECONDS)
                        .onErrorResumeNext(ex -> retryOnStatusError(ex))
                        // poll the device state every few seconds until it reports a valid state
                        .repeatWhen(completed -> completed.delay(5L, TimeUnit.SECONDS))
                        .toObservable()
                        .takeUntil((Integer state) -> isValidDeviceState(state))
                        .filter(state -> isValidDeviceState(state)))
                .doOnNext(state -> {
                    // ignoreElements then drops the state. The version verification and the
                    // postInstall version check follow, each only after the previous step
                    // completes, and any error skips to onUpdateError.
                    if (LOG.isInfoEnabled()) {
                        LOG.info("got valid device status " + state + " - checking firmware version");
                    }
                })
                .ignoreElements()
                .andThen(observeInstallResult()
                        .onErrorResumeNext(throwable -> fallbackToVersionCheck(throwable)))
                .andThen(startVersionCheck(true))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onUpdateFinished, this::onUpdateError);
        disposables.add(subscription);
    }
    
    public final Integer getDetailedError(Throwable ex) {
        if (ex instanceof ResultException) {
            return ((ResultException) ex).getCode();
        } else {
            return 500;
        }
    }

    public final Integer getInternalError(Throwable ex) {
        if (ex instanceof ResultException) {
            return ((ResultException) ex).getStatus();
        } else {
            return 0;
        }
    }

    /**
     * The service is chosen from the field device, while the call receives the argument;
     * doorService.performUpdate takes no immediate-install flag.
     */
    public final Completable startUpdate(Authorization device, Firmware firmware, int pin) {
        final Authorization2 auth = Authorization2.create(this.device);
        if (auth instanceof Authorization2.LockAuthorization) {
            return openerService.performUpdate(device, firmware, this.firmware.getUseImmediateInstall(), pin);
        } else if (auth instanceof Authorization2.TimedBaseAuthorization) {
            return doorService.performUpdate(device, firmware, pin);
        } else {
            return keyturnerService.performUpdate(device, firmware, this.firmware.getUseImmediateInstall(), pin);
        }
    }

    public final Completable startVersionCheck(boolean postInstall) {
        final Authorization2 auth = Authorization2.create(device);
        if (auth instanceof Authorization2.LockAuthorization) {
            return openerService.checkVersion(device, firmware, postInstall);
        } else if (auth instanceof Authorization2.TimedBaseAuthorization) {
            return doorService.checkVersion(device, firmware, postInstall);
        } else {
            return keyturnerService.checkVersion(device, firmware, postInstall);
        }
    }

    public final Single<FirmwareStatus> fetchDeviceStatus(Authorization authorization) {
        final Authorization2 auth = Authorization2.create(device);
        final Single statusRequest;
        if (auth instanceof Authorization2.LockAuthorization) {
            statusRequest = openerService.readFirmwareStatus(authorization, false);
        } else if (auth instanceof Authorization2.TimedBaseAuthorization) {
            statusRequest = doorService.readFirmwareStatus(authorization, false);
        } else {
            statusRequest = keyturnerService.readFirmwareStatus(authorization, false);
        }
        return statusRequest.map((Function<FirmwareStatus, FirmwareStatus>) status -> storeDeviceVersion(status));
    }

    /**
     * doorService.reboot completes without a value, so toSingleDefault makes it yield the passed
     * authorization, like the other two services, for the callbacks in cancelUpdate.
     */
    public final Single<Authorization> connectForUpdate(Authorization authorization, int pin) {
        final Authorization2 auth = Authorization2.create(authorization);
        final Single<Authorization> rebootRequest;
        if (auth instanceof Authorization2.LockAuthorization) {
            rebootRequest = openerService.reboot(authorization, pin, false);
        } else if (auth instanceof Authorization2.TimedBaseAuthorization) {
            rebootRequest = doorService.reboot(authorization, pin, false).toSingleDefault(authorization);
        } else {
            rebootRequest = keyturnerService.reboot(authorization, pin, false);
        }
        return rebootRequest;
    }

    /**
     * Reduces each service's state event to its lock state, the integer that isValidDeviceState
     * checks.
     */
    public final Single<Integer> createStatusCheck(Authorization device) {
        final Authorization2 auth = Authorization2.create(device);
        if (auth instanceof Authorization2.LockAuthorization) {
            return openerService.readState(device, false).map(OpenerStateEvent::getLockState);
        } else if (auth instanceof Authorization2.TimedBaseAuthorization) {
            return doorService.readState(device, false).map(DoorStateEvent::getLockState);
        } else {
            return keyturnerService.readKeyturnerState(device, false).map(KeyturnerStateEvent::getLockState);
        }
    }

    /**
     * Recovers only from these three error types; any other error makes the chain fail and reach
     * onUpdateError. A ResultException is recovered without a log line.
     */
    public final Single<Integer> retryOnStatusError(Throwable ex) {
        Single result = Single.just(-5555555);
        if (ex instanceof ResultException) {
            return result;
        } else if (ex instanceof TimeoutException) {
            LOG.error("device status check timed out - waiting for retry");
            return result;
        } else if (ex instanceof DeviceOfflineException) {
            LOG.error("device status check failed - waiting for retry");
            return result;
        }
        return Single.error(ex);
    }

    /**
     * getDetailedError gives 500 and getInternalError gives 0 for every Throwable that is not a
     * ResultException, so such errors are swallowed and the chain goes on to poll and verify the
     * version. A ResultException is swallowed only with code 500 and status 0. Any other error
     * skips polling and goes straight to onUpdateError.
     */
    public final CompletableSource handleUpdateError(Throwable ex) throws Exception {
        LOG.error("error at firmware update, detailedError = " + getDetailedError(ex));
        if (getDetailedError(ex) == 500 && getInternalError(ex) == 0) {
            return Completable.complete();
        } else {
            return Completable.error(ex);
        }
    }

    public static class DeviceInfo {
        public final DeviceType device;
        public final String firmwareVersion;

        public DeviceInfo(DeviceType device, final String firmwareVersion) {
            this.device = device;
            this.firmwareVersion = firmwareVersion;
        }

        public DeviceType getDevice() {
            return device;
        }

        public String getFirmwareVersion() {
            return firmwareVersion;
        }

        @Override
        public String toString() {
            return getClass().getSimpleName() + "{" +
                    "device=" + device +
                    ", firmwareVersion='" + firmwareVersion + '\'' +
                    '}';
        }
    }
}
