/*
 * Checks a keyturner's state and, unless its state byte is 4, reboots it and waits to see it again
 * in a scan, then signals DEVICE_FOUND. checkMaintenanceMode reads the state first and falls back
 * to a reboot with the stored pin. startWithPin skips the read and reboots with a new pin,
 * optionally saving that pin alongside. Failures become ScanState events that ask for the pin,
 * report a reboot failure or report a scan timeout. device, and pin where a reboot needs it, must
 * be set before either entry point runs.
 */
package io.obdavia.firmware.viewmodel;

import androidx.lifecycle.LiveData;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.obdavia.Authorization;
import io.obdavia.BaseViewModel;
import io.obdavia.BleScanner3;
import io.reactivex.disposables.CompositeDisposable;
import io.obdavia.DeviceInfo4;
import io.obdavia.DeviceService;
import io.reactivex.disposables.Disposable;
import io.obdavia.KeyturnerService;
import io.obdavia.LiveEvent;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.Single;
import io.reactivex.SingleSource;
import androidx.lifecycle.MutableLiveData;
import io.obdavia.core.communication.event.keyturner.KeyturnerStateEvent;
import io.obdavia.core.communication.result.keyturner.RebootResult;
import io.obdavia.service.adapter.exceptions.BadPinResultException;
import io.obdavia.service.adapter.exceptions.ResultException;

import java.util.concurrent.TimeUnit;

import org.apache.log4j.Logger;
import org.apache.log4j.TaggedLogger;

public class KeyturnerMaintenanceScanViewModel extends BaseViewModel {

    public static final Logger LOG = TaggedLogger.getLogger(KeyturnerMaintenanceScanViewModel.class, "ui");

    public final BleScanner3 scanner;
    public final KeyturnerService keyturnerService;
    public final DeviceService pinService;

    public enum ScanStep {
        PROCESSING,
        SCAN_TIMEOUT,
        REBOOT_ASK_FOR_PIN,
        REBOOT_FAILURE
    }

    public enum MaintenanceNavigation {
        DEVICE_FOUND,
        GO_BACK
    }

    /**
     * Error codes are set only for REBOOT_FAILURE, taken from the ResultException's code and
     * status; other steps leave them null.
     */
    public static class ScanState {
        public final Integer detailedError;
        public final Integer internalError;
        public final ScanStep state;

        public ScanState(ScanStep state) {
            this(null, null, state);
        }

        public ScanState(Integer detailedError, Integer internalError, ScanStep state) {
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

        public ScanStep getState() {
            return state;
        }

        @Override
        public String toString() {
            return getClass().getSimpleName() + "{" +
                    "detailedError=" + detailedError +
                    ", internalError=" + internalError +
                    ", state=" + state +
                    "}";
        }
    }

    public final MutableLiveData<Integer> stateLiveData;
    public final LiveEvent<ScanState> stateEvents;
    public final LiveEvent<MaintenanceNavigation> navigationEvents;

    public final CompositeDisposable disposables;

    /**
     * Read when a reboot and scan is built, so startWithPin assigns pin before calling
     * rebootAndScan.
     */
    public Authorization device;
    public int pin;

    public KeyturnerMaintenanceScanViewModel(final BleScanner3 scanner, final KeyturnerService keyturnerService, final DeviceService pinService) {
        this.scanner = scanner;
        this.keyturnerService = keyturnerService;
        this.pinService = pinService;
        stateLiveData = new MutableLiveData<>();
        stateEvents = new LiveEvent<>();
        navigationEvents = new LiveEvent<>();
        disposables = new CompositeDisposable();
    }

    public void setDevice(final Authorization device) {
        this.device = device;
    }

    public void setPin(int pin) {
        this.pin = pin;
    }

    public LiveData<Integer> getStateLiveData() {
        return stateLiveData;
    }

    public LiveEvent<MaintenanceNavigation> getNavigationEvents() {
        return navigationEvents;
    }

    public int getDeviceId() {
        return device.getDeviceInfo().getId();
    }

    public LiveEvent<ScanState> getStateEvents() {
        return stateEvents;
    }

    @Override
    public void onCleared() {
        if (LOG.isDebugEnabled()) {
            LOG.debug("onCleared");
        }
        disposables.dispose();
    }

    /**
     * A state other than 4 leaves the Maybe from filter empty, and toSingle turns that into
     * NoSuchElementException. That error and any failure of the read itself both lead to
     * rebootKeyturner, so only errors from the reboot path reach onScanError.
     */
    public void checkMaintenanceMode() {
        if (LOG.isDebugEnabled()) {
            LOG.debug("trying to read current keyturner state");
        }
        Disposable subscription = keyturnerService.readKeyturnerState(device, false)
                .map(KeyturnerStateEvent::getNukiState)
                // 4: keyturner is in maintenance mode
                .filter(nukiState -> nukiState.byteValue() == 4)
                .map(nukiState -> getDeviceFromByte(nukiState))
                .toSingle()
                .doOnSuccess(o -> {
                    if (LOG.isDebugEnabled()) {
                        LOG.debug("keyturner already in maintenance mode");
                    }
                })
                .onErrorResumeNext(ex -> rebootKeyturner(ex))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onMaintenanceDeviceFound, this::onScanError);
        disposables.add(subscription);
    }

    /**
     * The pin save runs as its own subscription alongside the reboot and is not awaited. Its
     * failure is only logged and does not stop the reboot, which already uses the new pin.
     */
    public void startWithPin(int pin, boolean changePin) {
        this.pin = pin;
        if (changePin) {
            Disposable subscription = pinService.setPinCode(device.getNukiId(), this.pin)
                    .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(() -> {
                        if (LOG.isDebugEnabled()) {
                            LOG.debug("successfully saved changed admin pin");
                        }
                    }, ex -> {
                        LOG.error("failed saving keyturner admin pin", ex);
                    });
            disposables.add(subscription);
        }
        Disposable disposable = rebootAndScan()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(authorization -> onDeviceFoundAfterReboot(authorization), e -> onScanError(e));
        disposables.add(disposable);
    }

    public void goBack() {
        navigationEvents.emit(MaintenanceNavigation.GO_BACK);
    }

    /**
     * Only a ResultException carrying a RebootResult counts as a reboot error:
     * BadPinResultException asks for the pin, and any other one reports REBOOT_FAILURE with its
     * code and status. Everything else, such as the NoSuchElementException from firstOrError when
     * no matching device is seen, is shown as SCAN_TIMEOUT.
     */
    public final void onScanError(Throwable ex) {
        LOG.error("finding the device in maintenance mode failed", ex);
        if (ex instanceof ResultException && ((ResultException) ex).getResultAs() instanceof RebootResult) {
            if (ex instanceof BadPinResultException) {
                stateEvents.emit(new ScanState(ScanStep.REBOOT_ASK_FOR_PIN));
            } else {
                stateEvents.emit(new ScanState(((ResultException) ex).getCode(), ((ResultException) ex).getStatus(), ScanStep.REBOOT_FAILURE));
            }
        } else {
            stateEvents.emit(new ScanState(ScanStep.SCAN_TIMEOUT));
        }
    }

    public final void onMaintenanceDeviceFound(Authorization authorization) throws Exception {
        if (LOG.isDebugEnabled()) {
            LOG.debug("found keyturner in maintenance mode, continuing");
        }
        navigationEvents.emit(MaintenanceNavigation.DEVICE_FOUND);
    }

    /**
     * The error is ignored, so a failed read and a non-maintenance state both end here.
     */
    public final SingleSource<Authorization> rebootKeyturner(Throwable ex) throws Exception {
        if (LOG.isInfoEnabled()) {
            LOG.info("keyturner is not in maintenance mode, sending reboot");
        }
        return rebootAndScan();
    }

    /**
     * Ignores the state and returns the field device, so the found path carries the same
     * authorization that was read.
     */
    public final Authorization getDeviceFromByte(Byte nukiState) throws Exception {
        return device;
    }

    /**
     * Waits 7 seconds after a successful reboot before scanning. Single.delay passes a reboot
     * error on at once, so it skips the wait and the scan.
     */
    public final Single<Authorization> rebootAndScan() {
        return keyturnerService.reboot(device, pin, false)
                .doOnSuccess(authorization -> {
                    if (LOG.isInfoEnabled()) {
                        LOG.info("reboot successful, waiting");
                    }
                })
                .delay(7L, TimeUnit.SECONDS)
                .doOnSuccess(authorization -> {
                    if (LOG.isInfoEnabled()) {
                        LOG.info("starting scan after reboot command");
                    }
                })
                .flatMap(authorization -> scanForDevice(authorization));
    }

    /**
     * Takes the first scanned device whose nuki id equals device.getNukiId(). firstOrError fails
     * if the scan ends with no match, which onScanError reports as SCAN_TIMEOUT. The emitted
     * authorization is always the field device, not the scanned one.
     */
    public final SingleSource<Authorization> scanForDevice(final Authorization device) throws Exception {
        return scanner.scanForKeyturners(30L)
                .filter(deviceInfo -> isMatchingDevice(deviceInfo))
                .map(deviceInfo -> getDevice(deviceInfo))
                .firstOrError();
    }

    public final Authorization getDevice(final DeviceInfo4 info) throws Exception {
        return device;
    }

    /**
     * Uses the field device, so the scan looks for the same id the reboot was sent to.
     */
    public final boolean isMatchingDevice(final DeviceInfo4 deviceInfo) throws Exception {
        return deviceInfo.getId() == device.getNukiId();
    }

    /**
     * Reached only from startWithPin. checkMaintenanceMode uses onMaintenanceDeviceFound even when
     * its result came from a reboot, and both emit the same DEVICE_FOUND.
     */
    public final void onDeviceFoundAfterReboot(Authorization device) throws Exception {
        if (LOG.isDebugEnabled()) {
            LOG.debug("found keyturner in maintenance mode after reboot, continuing");
        }
        navigationEvents.emit(MaintenanceNavigation.DEVICE_FOUND);
    }
}
