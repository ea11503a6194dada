/*
 * Runs a firmware update for one device: it streams the image to the device, optionally verifies
 * it, then routes the UI to installation, and can later send a reboot. setDevice and setFirmware
 * must be called before init and the transfer steps, since those dereference both.
 * Authorization2.create(device) picks which of the three injected services handles transfer,
 * verify, status reads and reboot. The device, firmware and transferOffset fields are shared state
 * that the Rx callbacks read and update. Results reach the UI through the LiveData fields as
 * progress in percent, TransferState phases and NavigationTarget values, and every subscription
 * goes into one CompositeDisposable that onCleared disposes.
 */
package io.obdavia.firmware.viewmodel;

import androidx.lifecycle.LiveData;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.obdavia.AnalyticsLogger;
import io.obdavia.Authorization;
import io.obdavia.Authorization2;
import io.obdavia.BaseViewModel;
import io.reactivex.Completable;
import io.reactivex.CompletableSource;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.obdavia.DeviceType;
import io.obdavia.DoorService;
import io.obdavia.FirmwareStatus;
import io.obdavia.KeyturnerService;
import androidx.lifecycle.MutableLiveData;
import io.obdavia.MutableLiveData2;
import io.obdavia.NukiDeviceApi;
import io.reactivex.Observable;
import org.reactivestreams.Publisher;
import io.reactivex.schedulers.Schedulers;
import io.obdavia.ScreenViewTracker;
import io.reactivex.Single;
import io.obdavia.core.communication.result.Result;
import io.obdavia.data.Firmware;
import io.obdavia.firmware.FirmwareUpdateActivity;
import io.obdavia.service.adapter.exceptions.ResultException;
import io.obdavia.service.exceptions.FirmwareVerificationException;

import org.apache.log4j.Logger;
import org.apache.log4j.TaggedLogger;

public class TransferViewModel extends BaseViewModel {
    public static final Logger LOG = TaggedLogger.getLogger(TransferViewModel.class, "ui");

    /**
     * Holds every transfer, verify and reboot subscription; onCleared disposes them all at once.
     */
    public final CompositeDisposable disposables;

    public final KeyturnerService transferService;
    public final NukiDeviceApi openerTransferService;
    public final DoorService keyturnerTransferService;

    public final MutableLiveData2<Authorization> deviceEvents;
    public final MutableLiveData2<DeviceInfo> deviceInfoEvents;
    public final MutableLiveData2<Firmware> firmwareEvents;
    public final MutableLiveData<NavigationTarget> navigationEvents;
    public final MutableLiveData2<Integer> progressEvents;
    public final MutableLiveData<TransferState> stateEvents;

    public Authorization device;
    /**
     * Set by pauseTransfer and read once by resumeTransfer, which passes it as checkStatus and
     * then clears it.
     */
    public boolean paused = false;
    public Firmware firmware;
    /**
     * Offset handed to the transfer, verify and reboot calls; only setTransferOffset changes it,
     * and createTransferFlow reads it when the flow is built, not again on each retry.
     */
    public int transferOffset;
    /**
     * Set by init; trackWelcomeScenario logs only when it is WELCOME_SCENARIO.
     */
    public FirmwareUpdateActivity.Origin origin;

    public ScreenViewTracker analytics;

    public TransferViewModel(KeyturnerService transferService, NukiDeviceApi openerTransferService, DoorService keyturnerTransferService, AnalyticsLogger analytics) {
        this.transferService = transferService;
        this.openerTransferService = openerTransferService;
        this.keyturnerTransferService = keyturnerTransferService;
        this.analytics = new ScreenViewTracker(analytics);

        deviceEvents = new MutableLiveData2<>();
        deviceInfoEvents = new MutableLiveData2<>();
        firmwareEvents = new MutableLiveData2<>();
        stateEvents = new MutableLiveData<>();
        navigationEvents = new MutableLiveData<>();
        progressEvents = new MutableLiveData2<>();
        disposables = new CompositeDisposable();
    }

    public void setDevice(Authorization device) {
        this.device = device;
    }

    public void setFirmware(Firmware firmware) {
        this.firmware = firmware;
    }

    public LiveData<Firmware> getFirmwareLiveData() {
        return firmwareEvents;
    }

    public MutableLiveData<NavigationTarget> getNavigationEvents() {
        return navigationEvents;
    }

    public LiveData<Integer> getProgressEvents() {
        return progressEvents;
    }

    public MutableLiveData<TransferState> getStateEvents() {
        return stateEvents;
    }

    public LiveData<DeviceInfo> getDeviceInfoLiveData() {
        return deviceInfoEvents;
    }

    public void setTransferOffset(int transferOffset) {
        this.transferOffset = transferOffset;
    }

    public void init(FirmwareUpdateActivity.Origin origin) {
        this.origin = origin;

        if (LOG.isDebugEnabled()) {
            LOG.debug("init");
        }

        deviceInfoEvents.setValue(new DeviceInfo(DeviceType.fromType(device.getDeviceType()), firmware.getVersionName()));
        progressEvents.setValue(0);
    }

    /**
     * transferred=true means no transfer runs: progress jumps to 100 and installation navigation
     * starts. Otherwise a transfer starts, and it re-reads the device status first only if
     * pauseTransfer was called since the last start.
     */
    public void resumeTransfer(boolean transferred) {
        if (LOG.isDebugEnabled()) {
            LOG.debug("starting transfer, paused = " + paused);
        }

        if (transferred) {
            progressEvents.setValue(100);
            onInstallPressed();
        } else {
            startTransfer(paused);
            // Cleared after startTransfer has built and subscribed the flow, so the flag affects
            // only this one start.
            paused = false;
        }
    }

    /**
     * checkStatus=true reads the device's firmware status, copies it into firmware, resets the
     * received offset to 0 and then transfers; false transfers straight away and posts progress 0
     * on subscribe. Both paths run the verify step after a completed transfer, and the outcome
     * lands in onTransferSucceeded or onTransferError on the main thread.
     */
    public final void startTransfer(boolean checkStatus) {
        Completable firmwareTransferFlow;

        if (checkStatus) {
            firmwareTransferFlow = prepareTransferStatus(device)
                    .doOnSubscribe(disposable -> onTransferStarting(disposable))
                    .flatMapCompletable(firmwareStatus -> resetOffsetAndRetry(firmwareStatus))
                    ;
        }
        else {
            firmwareTransferFlow = createTransferFlow()
                    .doOnSubscribe(disposable -> onRetryStarted(disposable))
                    ;
        }

        // The version check is evaluated once the transfer has completed, so it sees the transfer
        // version the status read may store. Version 2 and up skips
        // the separate verify step.
        Completable verificationFlow = Completable.defer(() -> firmware.getFirmwareTransferVersion() > 1
                ? Completable.complete()
                : verifyFirmware(device, firmware, transferOffset));

        // andThen subscribes to verificationFlow only after the transfer completes; a transfer
        // error skips verification and goes straight to onTransferError.
        Disposable disposable = firmwareTransferFlow
                .andThen(verificationFlow)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(() -> onTransferSucceeded(), error -> onTransferError(error))
                ;

        disposables.add(disposable);
    }

    /**
     * handleTransferError sits before retry, so every failed attempt gets its status refresh and
     * possible delay increase before shouldRetry decides. retry(3) then resubscribes the same
     * upstream at most three more times, four attempts in all. Example: three ResultExceptions
     * followed by success complete the flow, while a fourth ResultException reaches the caller.
     */
    public final Completable createTransferFlow() {
        return observeTransferProgress(device, firmware, transferOffset)
                .onErrorResumeNext((Throwable error) -> handleTransferError(error))
                .retry(3L, error -> shouldRetry(error))
                .ignoreElements()
                ;
    }

    /**
     * Maps the status through handleTransferStatus, so each subscription also overwrites the
     * firmware's transfer version, MTU size and received offset.
     */
    private Single<FirmwareStatus> prepareTransferStatus(Authorization device) {
        return getStatusObservable(device)
                .map(firmwareStatus -> handleTransferStatus(firmwareStatus))
                ;
    }

    /**
     * Retries only ResultException errors, except that a FirmwareVerificationException is never
     * retried on a ModernOpenAuthorization device; any error that is not a ResultException ends
     * the flow at once.
     */
    public final boolean shouldRetry(Throwable error) throws Exception {
        LOG.warn("testing transfer retry condition, type = " + device.getDeviceType(), error);

        boolean isValidationExceptionType = error instanceof FirmwareVerificationException;

        if (isUnsupportedDevice() && isValidationExceptionType ) {
            return false;
        }

        return error instanceof ResultException;
    }

    /**
     * True only when the typed authorization is a ModernOpenAuthorization.
     */
    public final boolean isUnsupportedDevice() {
        return Authorization2.create(device) instanceof Authorization2.ModernOpenAuthorization;
    }

    public final FirmwareStatus handleTransferStatus(FirmwareStatus firmwareStatus) throws Exception {
        if (LOG.isInfoEnabled()) {
            LOG.info("handle firmware transfer status"
                    + ", receivedOffset = " + firmwareStatus.getReceivedOffset()
                    + ", firmwareTransferVersion = " + firmwareStatus.getTransferVersion()
            );
        }

        // The stored version is also what onTransferError checks when it classifies a
        // FirmwareVerificationException.
        firmware.setFirmwareTransferVersion(firmwareStatus.getTransferVersion());

        firmware.setMtuSize(firmwareStatus.getMtuSize());
        firmware.setReceivedOffset(firmwareStatus.getReceivedOffset());

        return firmwareStatus;
    }

    public final void onTransferStarting(Disposable disposable) throws Exception {
        stateEvents.postValue(new TransferState(DeviceType.fromType(device.getDeviceType()), TransferPhase.TRANSFERRING));
    }

    /**
     * Discards the offset the status read just stored, so after a checked start the firmware's
     * received offset is 0 rather than the device-reported value.
     */
    public final CompletableSource resetOffsetAndRetry(FirmwareStatus firmwareStatus) throws Exception {
        firmware.setReceivedOffset(0);
        return createTransferFlow();
    }

    public final void onRetryStarted(Disposable disposable) throws Exception {
        // Progress restarts at 0 only on the unchecked path; the checked path posts TRANSFERRING
        // in onTransferStarting instead.
        progressEvents.postValue(0);
    }

    public final void onTransferSucceeded() throws Exception {
        if (LOG.isDebugEnabled()) {
            LOG.debug("successfully transferred and verified firmware for nuki " + device.getNukiId());
        }

        onInstallPressed();
    }

    public final void onTransferError(Throwable error) throws Exception {
        LOG.error("transferring and verifying the firmware for nuki " + device.getNukiId() + " failed", error);

        // A FirmwareVerificationException becomes TRANSFER_FAILED_ALLOW_RETRY with error codes
        // when the transfer version is above 0, and TRANSFER_FAILED_BAD_PARAMETER without codes
        // otherwise. Every other error allows a retry and carries codes.
        if (error instanceof FirmwareVerificationException) {
            if (firmware.getFirmwareTransferVersion() > 0) {
                stateEvents.postValue(new TransferState(DeviceType.fromType(device.getDeviceType()),
                        TransferPhase.TRANSFER_FAILED_ALLOW_RETRY,
                        getDetailedError(error),
                        getInternalError(error)
                ));
            } else {
                stateEvents.postValue(new TransferState(DeviceType.fromType(device.getDeviceType()), TransferPhase.TRANSFER_FAILED_BAD_PARAMETER));
            }
        } else {
            stateEvents.postValue(new TransferState(DeviceType.fromType(device.getDeviceType()),
                    TransferPhase.TRANSFER_FAILED_ALLOW_RETRY,
                    getDetailedError(error),
                    getInternalError(error)
            ));
        }
    }

    /**
     * Example: a ResultException with code 7 yields 7, and any other throwable yields 500.
     */
    private Integer getDetailedError(Throwable error) {
        if (error instanceof ResultException) {
            return ((ResultException) error).getCode();
        }

        return 500;
    }

    /**
     * Pairs with getDetailedError: the ResultException status, or 0 for any other throwable.
     */
    private Integer getInternalError(Throwable error) {
        if (error instanceof ResultException) {
            return ((ResultException) error).getStatus();
        }

        return 0;
    }

    /**
     * These hooks sit upstream of observeOn(mainThread), so they are not moved to the main thread
     * and post their values with postValue. Completion posts TRANSFER_FINISHED_AND_VERIFYING
     * before verificationFlow starts, even when verification is then skipped.
     */
    public final Observable<Integer> observeTransferProgress(Authorization device, Firmware firmware, int transferOffset) {
        return getTransferProgress(device, firmware, transferOffset)
                .doOnSubscribe(disposable -> onTransferBegin(disposable))
                .doOnNext(progress -> onProgress(progress))
                .doOnComplete(() -> onTransferFinished())
                ;
    }

    /**
     * LockAuthorization goes to openerTransferService, TimedBaseAuthorization to
     * keyturnerTransferService and every other type to transferService. verifyFirmware and
     * getStatusObservable use the same mapping, but sendRebootCommand tests ModernAuthorization
     * instead of TimedBaseAuthorization.
     */
    public final Observable<Integer> getTransferProgress(Authorization device, Firmware firmware, int transferOffset) {
        Authorization2 authorization = Authorization2.create(device);

        if (authorization instanceof Authorization2.LockAuthorization) {
            return openerTransferService.transfer(device, firmware, transferOffset);
        } else if (authorization instanceof Authorization2.TimedBaseAuthorization) {
            return keyturnerTransferService.transfer(device, firmware, transferOffset);
        } else {
            return transferService.transfer(device, firmware, transferOffset);
        }
    }

    public final void onTransferBegin(Disposable disposable) throws Exception {
        stateEvents.postValue(new TransferState(DeviceType.fromType(device.getDeviceType()), TransferPhase.TRANSFERRING));
    }

    public final void onProgress(Integer progress) throws Exception {
        // Logs only at multiples of 20, such as 0, 20 and 100, while every value is posted.
        if (progress % 20 == 0) {
            if (LOG.isInfoEnabled()) {
                LOG.info("transfer progress reached " + progress + " percent");
            }
        }

        progressEvents.postValue(progress);
    }

    public final void onTransferFinished() throws Exception {
        if (LOG.isInfoEnabled()) {
            LOG.info("transferring firmware succeeded");
        }

        stateEvents.postValue(new TransferState(DeviceType.fromType(device.getDeviceType()), TransferPhase.TRANSFER_FINISHED_AND_VERIFYING));
    }

    /**
     * Only a ResultException gets a status refresh before the original error is rethrown; any
     * other error passes through unchanged. retry(2) allows up to three status reads, and if all
     * of them fail, the status-read error replaces the original one and is what shouldRetry sees.
     */
    public final Observable<Integer> handleTransferError(Throwable error) {
        if (error instanceof ResultException) {
                Result result = ((ResultException) error).getResultAs();

                boolean isInvalidTransferParameterError = error instanceof FirmwareVerificationException;
                Authorization2 type = Authorization2.create(device);
                boolean isDeviceKnownToLoseConnectionDuringTransfer =
                        type instanceof Authorization2.ModernHandleBaseAuthorization
                        || type instanceof Authorization2.ModernDeadboltAuthorization
                        || type instanceof Authorization2.RegionalAuthorization
                        ;

                // The longer delay stays on the shared firmware object for any later attempt made
                // with it.
                if (isInvalidTransferParameterError && isDeviceKnownToLoseConnectionDuringTransfer) {
                    firmware.extendTransferDelay();

                    LOG.warn("bad parameter during fw transfer, increased transfer delay to " + firmware.getTransferDelayMillis() + " ms");
                }

                LOG.error("transferring firmware failed"
                        + " with error " + result.getDetailedErrorState() + "/" + result.getInternalErrorCode()
                        + ", badParameter = " + isInvalidTransferParameterError
                );

                // refresh the transfer status, then fail with the original error
                return prepareTransferStatus(device)
                        .retry(2L)
                        .flatMap(firmwareStatus -> Single.<Integer>error(error))
                        .toObservable()
                        ;
        } else {
            LOG.error("transferring firmware failed with unexpected error", error);
            return Observable.error(error);
        }
    }

    /**
     * Success callback of startVerification; like a full transfer, it ends in onInstallPressed.
     */
    public final void onVerifySucceeded() throws Exception {
        if (LOG.isInfoEnabled()) {
            LOG.info("successfully verified firmware for nuki " + device.getNukiId());
        }

        onInstallPressed();
    }

    /**
     * Unlike onTransferError, a non-verification failure here is TRANSFER_FAILED_DISALLOW_RETRY,
     * and a FirmwareVerificationException is always TRANSFER_FAILED_BAD_PARAMETER whatever the
     * transfer version.
     */
    public final void onVerifyError(Throwable error) throws Exception {
        LOG.warn("failed verifying firmware for nuki " + device.getNukiId());

        if (error instanceof FirmwareVerificationException) {
            stateEvents.postValue(new TransferState(DeviceType.fromType(device.getDeviceType()), TransferPhase.TRANSFER_FAILED_BAD_PARAMETER));
        } else {
            stateEvents.postValue(new TransferState(DeviceType.fromType(device.getDeviceType()),
                    TransferPhase.TRANSFER_FAILED_DISALLOW_RETRY,
                    getDetailedError(error),
                    getInternalError(error)
            ));
        }
    }

    public final Completable verifyFirmware(Authorization device, Firmware firmware, int transferOffset) {
        Authorization2 authorization = Authorization2.create(device);

        if (authorization instanceof Authorization2.LockAuthorization) {
            return openerTransferService.verify(device, firmware, transferOffset);
        } else if (authorization instanceof Authorization2.TimedBaseAuthorization) {
            return keyturnerTransferService.verify(device, firmware, transferOffset);
        } else {
            return transferService.verify(device, firmware, transferOffset);
        }
    }

    public final Single<FirmwareStatus> getStatusObservable(Authorization device) {
        Authorization2 authorization2 = Authorization2.create(device);

        if (authorization2 instanceof Authorization2.LockAuthorization) {
            return openerTransferService.readFirmwareStatus(device, false);
        } else if (authorization2 instanceof Authorization2.TimedBaseAuthorization) {
            return keyturnerTransferService.readFirmwareStatus(device, false);
        } else {
            return transferService.readFirmwareStatus(device, false);
        }
    }

    /**
     * Immediate install wins over device type. Otherwise the first matching branch of
     * ModernAuthorization, LockAuthorization and TimedBaseAuthorization picks the maintenance
     * screen, and a type matching none posts no navigation at all.
     */
    public void onInstallPressed() {
    	if (LOG.isInfoEnabled()) {
            LOG.info("user pressed install button");
        }
    	
        Authorization2 authorization2 = Authorization2.create(device);
        boolean installImmediately = firmware.getUseImmediateInstall();

        if (installImmediately) {
            if (LOG.isInfoEnabled()) {
                LOG.info("device supports immediate installation");
            }

            navigationEvents.postValue(NavigationTarget.INSTALL_IMMEDIATELY);
        } else if (authorization2 instanceof Authorization2.ModernAuthorization) {
            navigationEvents.postValue(NavigationTarget.MAINTENANCE_MODE_KEYTURNER);
        } else if (authorization2 instanceof Authorization2.LockAuthorization) {
            navigationEvents.postValue(NavigationTarget.MAINTENANCE_MODE_OPENER);
        } else if (authorization2 instanceof Authorization2.TimedBaseAuthorization) {
            navigationEvents.postValue(NavigationTarget.MAINTENANCE_MODE_DOOR);
        }
    }

    public void requestReboot() {
    	if (LOG.isInfoEnabled()) {
            LOG.info("user opted for device reboot");
        }

        // The result is handled on the main thread, and both success and failure end on
        // OPEN_DEVICES_OVERVIEW.
        Disposable disposable = sendRebootCommand(device, transferOffset)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(device -> onRebootSent(device), error -> onRebootError(error))
                ;

        disposables.add(disposable);
    }

    /**
     * Only the ModernAuthorization path retries, through rebootRetry, and it turns its Completable
     * into a Single that emits the passed device.
     */
    private Single<Authorization> sendRebootCommand(Authorization device, int transferOffset) {
        Authorization2 authorization2 = Authorization2.create(device);

        if (authorization2 instanceof Authorization2.LockAuthorization) {
            return openerTransferService.reboot(device, transferOffset, false);
        } else if (authorization2 instanceof Authorization2.ModernAuthorization) {
            return keyturnerTransferService
                    .reboot(device, transferOffset, false)
                    .retryWhen(rebootRetry(device))
                    .toSingleDefault(device)
                    ;
        } else {
            return transferService.reboot(device, transferOffset, false);
        }
    }

    /**
     * The parameter shadows the field, so the log reads the id through this.device.
     */
    public final void onRebootSent(Authorization device) throws Exception {
        if (LOG.isInfoEnabled()) {
            LOG.info("successfully sent reboot command to nuki " + this.device.getNukiId());
        }

        // Send to device overview
        navigationEvents.postValue(NavigationTarget.OPEN_DEVICES_OVERVIEW);
    }

    public final void onRebootError(Throwable error) throws Exception {
        LOG.warn("failed sending reboot command to nuki " + device.getNukiId());

        // Send to device overview
        navigationEvents.postValue(NavigationTarget.OPEN_DEVICES_OVERVIEW);
    }

    public void onUserCancel() {
    	if (LOG.isDebugEnabled()) {
            LOG.debug("user canceled firmware transfer");
        }

        navigationEvents.postValue(NavigationTarget.GO_BACK);
    }

    /**
     * Only raises the flag and does not dispose the running transfer; the next resumeTransfer with
     * transferred=false then reads the device status before transferring.
     */
    public void pauseTransfer() {
        if (LOG.isDebugEnabled()) {
            LOG.debug("pausing transfer");
        }

        paused = true;
    }

    /**
     * Runs only the verify step for the current firmware and transferOffset, with outcomes going
     * to onVerifySucceeded or onVerifyError instead of the transfer callbacks.
     */
    public void startVerification() {
    	if (LOG.isInfoEnabled()) {
            LOG.info("directly going to verify firmware");
        }

        Disposable disposable = verifyFirmware(device, firmware, transferOffset)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(() -> onVerifySucceeded(), error -> onVerifyError(error))
                ;

        disposables.add(disposable);
    }

    /**
     * Always takes the checked path, so the status is re-read and the received offset reset to 0,
     * and clears any pending pause.
     */
    public void restartTransfer() {
        if (LOG.isInfoEnabled()) {
            LOG.info("restarting transfer");
        }

        startTransfer(true);
        paused = false;
    }
    
    public enum NavigationTarget {
        GO_BACK,
        OPEN_DEVICES_OVERVIEW,
        MAINTENANCE_MODE_KEYTURNER,
        MAINTENANCE_MODE_OPENER,
        MAINTENANCE_MODE_DOOR,
        INSTALL_IMMEDIATELY
    }

    @Override
    public void onCleared() {
        if (LOG.isDebugEnabled()) {
            LOG.debug("onCleared");
        }

        // A disposed CompositeDisposable stays disposed, so any subscription added after this is
        // disposed immediately.
        disposables.dispose();
    }

    /**
     * Pushed once by init: the device type and, in the field named timestamp, the firmware's
     * version name.
     */
    public static class DeviceInfo {
        public final DeviceType deviceType;
        public final String timestamp;

        public DeviceInfo(DeviceType deviceType, String timestamp) {
            this.deviceType = deviceType;
            this.timestamp = timestamp;
        }

        public DeviceType getDeviceType() {
            return deviceType;
        }

        public String getTimestamp() {
            return timestamp;
        }
    }

    /**
     * The error codes stay null unless a failure path fills them from getDetailedError and
     * getInternalError.
     */
    public static class TransferState {
        public final DeviceType deviceType;
        
        public final Integer detailedError;

        public final Integer internalError;

        public final TransferPhase phase;

        public TransferState(DeviceType deviceType, TransferPhase phase) {
            this(deviceType, phase, null, null);
        }

        public TransferState(DeviceType deviceType, TransferPhase phase, Integer detailedError, Integer internalError) {
            this.deviceType = deviceType;
            this.detailedError = detailedError;
            this.internalError = internalError;
            this.phase = phase;
        }

        public Integer getDetailedError() {
            return detailedError;
        }

        public Integer getInternalError() {
            return internalError;
        }

        public TransferPhase getPhase() {
            return phase;
        }

        public DeviceType getDeviceType() {
            return deviceType;
        }

        @Override
        public String toString() {
            return getClass().getSimpleName() + "{"
                    + "detailedError=" + detailedError
                    + ", internalError=" + internalError
                    + ", state=" + phase
                    + ", device=" + deviceType
                    + '}'
                    ;
        }
    }

    /**
     * TRANSFER_FAILED_DISALLOW_RETRY comes only from onVerifyError; transfer failures use
     * ALLOW_RETRY or BAD_PARAMETER.
     */
    public enum TransferPhase {
        TRANSFERRING,
        TRANSFER_FAILED_ALLOW_RETRY,
        TRANSFER_FAILED_DISALLOW_RETRY,
        TRANSFER_FAILED_BAD_PARAMETER,
        TRANSFER_FINISHED_AND_VERIFYING,
    }

    /**
     * Logs the welcome-flow transfer screen view only for a ModernAuthorization device whose init
     * received WELCOME_SCENARIO. Before setDevice or init, it does nothing.
     */
    public void trackWelcomeScenario() {
        if (device != null) {
            Authorization2 typedDevice = Authorization2.create(device);

            if (typedDevice instanceof Authorization2.ModernAuthorization && origin == FirmwareUpdateActivity.Origin.WELCOME_SCENARIO) {
                analytics.logScreenViewEvent(new ScreenViewTracker.ScreenViewEventData.WelcomeFlowSmartLockFirmwareTransfer(
                        device.getDeviceType(),
                        (int) device.isPinStored(),
                        (int) device.getRotationIndex(),
                        (int) device.isPinStored()
                ));
            }
        }
    }

    /** Retries the reboot command of the device up to three times, one second apart. */
    private static io.reactivex.functions.Function<io.reactivex.Flowable<Throwable>, Publisher<?>> rebootRetry(Authorization device) {
        // retryWhen calls this handler once per subscription, so each reboot request gets a fresh
        // counter. Example: errors on attempts one to three each wait 1000 ms and resubscribe, and
        // the fourth error is emitted and reaches onRebootError.
        return errors -> {
            java.util.concurrent.atomic.AtomicInteger attempts = new java.util.concurrent.atomic.AtomicInteger();
            return errors.flatMap(error -> {
                if (attempts.incrementAndGet() <= 3) {
                    if (LOG.isInfoEnabled()) {
                        LOG.info("retrying reboot of " + device + " after " + error);
                    }
                    return io.reactivex.Flowable.timer(1000L, java.util.concurrent.TimeUnit.MILLISECONDS);
                }
                return io.reactivex.Flowable.error(error);
            });
        };
    }
}
