/*
 * Runs the reset flow for the one device identified by nukiId. A short scan first checks whether
 * the device is already visible. If that scan ends in NoSuchElementException, the flow loads the
 * stored authorization and admin pin, sends a reboot through the keyturner connector, waits 10
 * seconds and scans again. Progress and failures are published as RebootState events, and a found
 * device's id and name are stored before EXECUTE_RESET is posted. Every subscription goes into
 * disposables, which stays null until createDisposables runs, so that call must come before
 * startScan, rebootAndScan, saveAdminPin, onPaused or onCleared.
 */
package io.obdavia.reset.keyturner.viewmodel;

import androidx.lifecycle.LiveData;
import io.obdavia.EventLiveData;

import io.obdavia.Authorization;
import io.obdavia.AuthorizationStore;
import io.obdavia.BaseViewModel;
import io.obdavia.BleScanner3;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.obdavia.DeviceInfo4;
import io.obdavia.DeviceService;
import io.obdavia.Event2;
import io.obdavia.KeyturnerService;
import androidx.lifecycle.MutableLiveData;
import io.obdavia.MutableLiveData2;
import io.obdavia.SchedulerProvider2;
import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.obdavia.service.adapter.exceptions.BadPinResultException;
import io.obdavia.service.adapter.exceptions.ResultException;

import java.util.NoSuchElementException;
import java.util.concurrent.TimeUnit;

import org.apache.log4j.Logger;
import org.apache.log4j.TaggedLogger;

public class KeyturnerRebootSpecificViewModel extends BaseViewModel {

    public static final Logger logger = TaggedLogger.getLogger(KeyturnerRebootSpecificViewModel.class, "ui");

    public enum ResetAction {
        EXECUTE_RESET,
        GO_BACK
    }

    public enum RebootPhase {
        REBOOTING_AND_SCANNING,
        ASK_FOR_SECURITY_PIN,
        CONNECTION_ERROR,
        SCAN_TIMEOUT
    }

    /**
     * Immutable snapshot of the flow's phase. The one-argument constructor leaves both error codes
     * null; only a CONNECTION_ERROR built from a ResultException carries them.
     */
    public static class RebootState {

        public final Integer detailedError;
        public final Integer internalError;
        public final RebootPhase state;

        public RebootState(final RebootPhase state) {
            this(state, null, null);
        }

        public RebootState(final RebootPhase state, final Integer detailedError, final Integer internalError) {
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

        public RebootPhase getState() {
            return state;
        }

        @Override
        public String toString() {
            return getClass().getSimpleName() + "{" +
                    "detailedError=" + detailedError +
                    ", internalError=" + internalError +
                    ", " + "state=" + state +
                    '}';
        }
    }

    public final EventLiveData<ResetAction> navigationEvent;
    public final EventLiveData<RebootState> errorState;
    public final MutableLiveData2<Integer> foundId;
    public final MutableLiveData2<String> foundName;

    public final SchedulerProvider2 schedulers;
    public final DeviceService adapter;
    public final KeyturnerService connector;
    public final BleScanner3 scanner;
    public CompositeDisposable disposables;

    /**
     * -1 means no pin is known yet. loadAdminPin falls back to the stored pin only while the value
     * is still -1, so any value from setAdminPin or saveAdminPin, including 0, wins over storage.
     */
    public int adminPin = -1;
    public int nukiId;

    public KeyturnerRebootSpecificViewModel(DeviceService adapter, KeyturnerService connector, BleScanner3 scanner,
                                            SchedulerProvider2 schedulers) {
        this.adapter = adapter;
        this.connector = connector;
        this.scanner = scanner;
        this.schedulers = schedulers;
        foundId = new MutableLiveData2<>();
        foundName = new MutableLiveData2<>();
        errorState = new EventLiveData<>();
        navigationEvent = new EventLiveData<>();
    }

    public LiveData<Event2<ResetAction>> getNavigationEvents() {
        return navigationEvent;
    }

    public LiveData<Event2<RebootState>> getErrorState() {
        return errorState;
    }

    public MutableLiveData2<String> getFoundNames() {
        return foundName;
    }

    public LiveData<Integer> getFoundIds() {
        return foundId;
    }

    public int getDeviceModel() {
        return AuthorizationStore.getById(nukiId).getKeypadType().getValue();
    }

    public void onNoAdminPin() {
        if(logger.isInfoEnabled()) {
            logger.info("no keyturner admin pin has been entered");
        }
        navigationEvent.postEvent(ResetAction.GO_BACK);
    }

    public void onPaused() {
        if(logger.isDebugEnabled()) {
            logger.debug("onPaused");
        }

        // A disposed CompositeDisposable disposes anything added to it later, so createDisposables
        // has to run again before the flow restarts after a pause.
        if(!disposables.isDisposed()) {
            disposables.dispose();
        }
    }

    public void goBack() {
        navigationEvent.postEvent(ResetAction.GO_BACK);
    }

    public void setAdminPin(final Integer adminPin) {
        // A null pin becomes 0, not -1, so loadAdminPin treats it as known and does not read the
        // stored pin.
        this.adminPin = adminPin != null ? adminPin : 0;
    }

    public int getNukiId() {
        return nukiId;
    }

    public void setNukiId(final Integer id) {
        nukiId = id != null ? id : 0;
    }

    public void saveAdminPin(final int pin, boolean userChanged) {
        // The in-memory pin is replaced in every case. Only a user-changed pin is persisted
        // through the adapter on the io scheduler, and a failed save is only logged.
        adminPin = pin;

        if(userChanged) {
            Disposable disposable = adapter.setPinCode(nukiId, pin).subscribeOn(schedulers.io())
                    .observeOn(schedulers.mainThread()).subscribe(
                            () -> {
                                if(logger.isDebugEnabled()) {
                                    logger.debug("successfully saved changed admin pin");
                                }
                            },
                            throwable -> logger.error("failed saving keyturner admin pin", throwable));
            disposables.add(disposable);
        }
    }

    @Override
    public void onCleared() {
        // clear() disposes running work but, unlike dispose(), keeps the container usable for
        // later subscriptions.
        disposables.clear();
    }

    public void rebootAndScan() {
        if(logger.isDebugEnabled()) {
            logger.debug("sending reboot command to nuki " + nukiId);
        }

        // An empty authorization lookup surfaces as NoSuchElementException, and the chain renames
        // it to the "no pin stored" error. Without that, onRebootError would read it as a scan
        // that found nothing and show SCAN_TIMEOUT instead of asking for the pin. loadAdminPin
        // must run before rebootKeyturner because the reboot reads the adminPin field. The
        // 10-second wait runs on the computation scheduler before scanAfterReboot.
        errorState.postEvent(new RebootState(RebootPhase.REBOOTING_AND_SCANNING));

        //load authorization and admin pin, reboot via keyturner connector (BLE connection), wait 10 seconds, rescan nuki
        Disposable disposable = adapter.getAuthorization(nukiId).toSingle()
                .onErrorResumeNext(throwable -> Single.error(throwable instanceof NoSuchElementException
                        ? new RuntimeException("no pin stored") : throwable))
                .map(this::loadAdminPin).flatMap(this::rebootKeyturner)
                .doOnSuccess(authorization -> {
                    if(logger.isInfoEnabled()) {
                        logger.info("successfully sent reboot to device, waiting 10 seconds");
                    }
                })
                .delay(10L, TimeUnit.SECONDS, schedulers.computation()).flatMap(this::scanAfterReboot)
                .subscribeOn(schedulers.computation()).observeOn(schedulers.mainThread())
                .subscribe(this::onFoundAfterReboot, this::onRebootError);
        disposables.add(disposable);
    }

    public void startScan() {
        if(logger.isDebugEnabled()) {
            logger.debug("starting with scan for nuki " + nukiId);
        }

        // The pre-scan passes a limit of 4, where the scan after a reboot passes 25. Only a
        // not-found result (NoSuchElementException) falls through to rebootAndScan, via
        // onScanError.
        errorState.postEvent(new RebootState(RebootPhase.REBOOTING_AND_SCANNING));
        Disposable disposable = scanner.scanForDevice(nukiId, 4L).subscribeOn(schedulers.computation())
                .observeOn(schedulers.mainThread())
                .subscribe(this::onFoundInScan, this::onScanError);
        disposables.add(disposable);
    }

    public void createDisposables() {
        disposables = new CompositeDisposable();
    }

    public final Authorization loadAdminPin(final Authorization authorization) {
        //check/load keyturner admin pin, at least authorization has to exist
        if(adminPin > -1) {
            return authorization;
        }
        else if(authorization.getSequenceNumber()) {
            adminPin = authorization.getSecurityPin();
            return authorization;
        }
        else {
            if(logger.isDebugEnabled()) {
                logger.debug("no admin pin stored for keyturner");
            }
            // This message must match the string tested in onRebootError and the one created in
            // rebootAndScan's error mapping, or a missing pin would show as CONNECTION_ERROR.
            throw new RuntimeException("no pin stored");
        }
    }

    public final void askForPin(final Throwable throwable) throws Exception {
        errorState.postEvent(new RebootState(RebootPhase.ASK_FOR_SECURITY_PIN));
    }

    public final SingleSource<Authorization> rebootKeyturner(final Authorization authorization) throws Exception {
        // Takes the pin from the field, not from the authorization; loadAdminPin set it earlier in
        // the same chain.
        return connector.reboot(authorization, adminPin, false);
    }

    public final SingleSource<DeviceInfo4> scanAfterReboot(final Authorization authorization) throws Exception {
        return scanner.scanForDevice(nukiId, 25L);
    }

    public final void onFoundAfterReboot(final DeviceInfo4 deviceInfo) throws Exception {
        if(logger.isInfoEnabled()) {
            logger.info("successfully found nuki " + nukiId + " in maintenance mode after reboot");
        }

        onDeviceFound(deviceInfo);
    }

    public final void onRebootError(final Throwable throwable) throws Exception {
        // Treated as the scan after the reboot finding nothing. The lookup's empty result was
        // renamed earlier, so it does not land here.
        if(throwable instanceof NoSuchElementException) {
            logger.error("failed to find nuki " + nukiId + " in maintenance mode (for reset)", throwable);
            errorState.postEvent(new RebootState(RebootPhase.SCAN_TIMEOUT));
        }
        else if(throwable instanceof BadPinResultException || (throwable instanceof RuntimeException &&
                "no pin stored".equals(throwable.getMessage()))) {
            errorState.postEvent(new RebootState(RebootPhase.ASK_FOR_SECURITY_PIN));
        }
        else {
            logger.error("failed to put nuki " + nukiId + " into maintenance mode", throwable);
            // A ResultException's code goes into detailedError and its status into internalError.
            // Any other failure gets a CONNECTION_ERROR with both left null.
            if(throwable instanceof ResultException) {
                final ResultException resultException = (ResultException) throwable;
                errorState.postEvent(new RebootState(RebootPhase.CONNECTION_ERROR, resultException.getCode(),
                        resultException.getStatus()));
            }
            else {
                errorState.postEvent(new RebootState(RebootPhase.CONNECTION_ERROR));
            }
        }
    }

    public final void onFoundInScan(final DeviceInfo4 deviceInfo) throws Exception {
        if(logger.isInfoEnabled()) {
            logger.info("found nuki " + nukiId + " in scan");
        }

        onDeviceFound(deviceInfo);
    }

    public final void onScanError(final Throwable throwable) throws Exception {
        // A not-found result in the pre-scan starts the reboot path. Any other scan error ends the
        // flow with SCAN_TIMEOUT, and no reboot is sent.
        if(throwable instanceof NoSuchElementException) {
            if(logger.isDebugEnabled()) {
                logger.debug("did not find nuki " + nukiId + " in pre-scan");
            }

            rebootAndScan();
        }
        else {
            logger.error("got unexpected error while scanning for nuki", throwable);
            errorState.postEvent(new RebootState(RebootPhase.SCAN_TIMEOUT));
        }
    }

    public final void onDeviceFound(final DeviceInfo4 deviceInfo) {
        // Id and name are set before EXECUTE_RESET is posted, so whatever handles the navigation
        // can read them.
        foundId.setValue(deviceInfo.getId());
        foundName.setValue(deviceInfo.getName());
        navigationEvent.postEvent(ResetAction.EXECUTE_RESET);
    }
}
