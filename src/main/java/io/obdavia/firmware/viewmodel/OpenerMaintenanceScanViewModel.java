/*
 * Looks for the configured opener in maintenance mode and tells the UI how the search ends.
 * setDevice must run before startScan, because each result is matched against that device's id.
 * startScan posts SCANNING. The first matching result posts STOPPED and then DEVICE_FOUND on
 * navigationEvents. Any error, including a scan that ends with no match, posts SCAN_TIMEOUT.
 * goBack only emits GO_BACK, and onCleared disposes the running scan.
 */
package io.obdavia.firmware.viewmodel;

import io.obdavia.EventLiveData;
import io.obdavia.Event2;
import androidx.lifecycle.LiveData;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.obdavia.BaseViewModel;
import io.obdavia.ScanResult2;
import io.obdavia.BleScanner3;
import io.obdavia.Authorization;
import io.reactivex.disposables.Disposable;
import androidx.lifecycle.MutableLiveData;
import io.reactivex.schedulers.Schedulers;

import org.apache.log4j.Logger;
import org.apache.log4j.TaggedLogger;

public class OpenerMaintenanceScanViewModel extends BaseViewModel {
    public static final Logger LOG = TaggedLogger.getLogger(OpenerMaintenanceScanViewModel.class, "ui");

    public final BleScanner3 scanner;
    /**
     * Each startScan posts SCANNING, then either STOPPED or SCAN_TIMEOUT unless the scan is
     * disposed first.
     */
    public final EventLiveData<ScanState> state;
    public final EventLiveData<ScanResult2> navigationEvents;

    public Authorization device;
    public Disposable scanSubscription;

    public OpenerMaintenanceScanViewModel(BleScanner3 scanner) {
        this.scanner = scanner;

        state = new EventLiveData<>();
        navigationEvents = new EventLiveData<>();
    }

    public LiveData<Event2<ScanResult2>> getNavigationEvents() {
        return navigationEvents;
    }

    public LiveData<Event2<ScanState>> getState() {
        return state;
    }

    public void setDevice(Authorization device) {
        this.device = device;
    }

    public void startScan() {
        if (LOG.isDebugEnabled()) {
            LOG.debug("trying to find opener in maintenance mode");
        }

        // Posted before subscribing, so observers see SCANNING even if the scan fails at once.
        state.postEvent(new ScanState(ScanStatus.SCANNING));

        // firstOrError ends the scan at the first result whose id matches, and turns a stream that
        // completes without one into a NoSuchElementException; the scan is subscribed on the io
        // scheduler and both callbacks run on the main thread.
        scanSubscription = scanner
                .scanForMaintenanceOpeners(30L)
                .filter(scanResult -> isMatchingOpener(scanResult))
                .firstOrError()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(scanResult -> onOpenerFound(scanResult), error -> onScanError(error))
        ;
    }

    /**
     * Compares the advertised id with the value of device.getNukiId(); a null device throws inside
     * the stream and ends the scan as an error.
     */
    public final boolean isMatchingOpener(io.obdavia.ScanResult2 scanResult) throws Exception {
        return scanResult.getDeviceId() == device.getNukiId();
    }

    public final void onOpenerFound(io.obdavia.ScanResult2 scanResult) throws Exception {
        if (LOG.isDebugEnabled()) {
            LOG.debug("found opener in maintenance mode, continuing");
        }

        state.postEvent(new ScanState(ScanStatus.STOPPED));
        navigationEvents.postEvent(ScanResult2.DEVICE_FOUND);
    }

    private void onScanError(Throwable error) throws Exception {
        LOG.error("finding the device in maintenance mode failed", error);
        // Every failure, not only running out of time, is reported as SCAN_TIMEOUT.
        state.postEvent(new ScanState(ScanStatus.SCAN_TIMEOUT));
    }

    public void goBack() {
        navigationEvents.postEvent(ScanResult2.GO_BACK);
    }

    @Override
    public void onCleared() {
        if (LOG.isDebugEnabled()) {
            LOG.debug("onCleared");
        }

        // scanSubscription stays null until startScan runs, and is nulled here so a second clear
        // does nothing.
        if (scanSubscription != null) {
            scanSubscription.dispose();
            scanSubscription = null;
        }
    }

    public enum ScanResult2 {
        DEVICE_FOUND,
        GO_BACK,
    }

    public static class ScanState {
        public final ScanStatus state;

        public ScanState(ScanStatus state) {
            this.state = state;
        }

        public ScanStatus getState() {
            return state;
        }

        @Override
        public String toString() {
            return getClass().getSimpleName() + "{"
                    + ", state=" + state
                    + '}'
                    ;
        }
    }

    public enum ScanStatus {
        SCANNING,
        STOPPED,
        SCAN_TIMEOUT
    }

}
