/*
 * Holds the logic for finding an opener in maintenance mode and exposes the results as LiveData
 * for the fragment. startScan either asks for Bluetooth, gives up, or subscribes to the scanner.
 * The first result that matches the target sets the found id and name, then emits FOUND followed
 * by EXECUTE_RESET. An error, or a scan that ends with no match, emits STOPPED. viewStates,
 * navigationStates and bluetoothRequests carry one-shot events, while openerIds and openerNames
 * hold plain values. The setters must be called before startScan, because startScan and the filter
 * read those fields.
 */
package io.obdavia.reset.opener.viewmodel;

import androidx.lifecycle.LiveData;

import io.obdavia.BaseViewModel;
import io.obdavia.BleScanner3;
import io.obdavia.Event2;
import io.obdavia.EventLiveData;
import io.reactivex.disposables.Disposable;
import io.obdavia.MutableLiveData2;
import io.obdavia.ScanResult2;
import io.obdavia.SchedulerProvider2;

import org.apache.log4j.Logger;
import org.apache.log4j.TaggedLogger;

public class OpenerScanMaintenanceViewModel extends BaseViewModel {
    public static final Logger log = TaggedLogger.getLogger(OpenerScanMaintenanceViewModel.class, "ui");
    public final BleScanner3 scanner;
    public final MutableLiveData2<Integer> openerIds;
    public final MutableLiveData2<String> openerNames;
    public final EventLiveData<ViewState> viewStates;
    public final EventLiveData<NavigationState> navigationStates;
    public final EventLiveData<Object> bluetoothRequests;
    public boolean hasTargetOpener;
    /**
     * Compared with each result's device id, but only when hasTargetOpener is true.
     */
    public Integer targetOpenerId;
    public boolean bluetoothEnabled;
    /**
     * Set when the user has been asked to enable Bluetooth, so the next startScan without
     * Bluetooth stops instead of asking again.
     */
    public boolean bluetoothRequested;
    /**
     * Handle of the running scan, disposed and set to null in onPause and onCleared.
     */
    public Disposable scanDisposable;
    public SchedulerProvider2 schedulers;

    public OpenerScanMaintenanceViewModel(BleScanner3 scanner,
                                          SchedulerProvider2 schedulers) {
        this.scanner = scanner;
        this.schedulers = schedulers;
        this.openerIds = new MutableLiveData2<>();
        this.openerNames = new MutableLiveData2<>();
        this.viewStates = new EventLiveData<>();
        this.navigationStates = new EventLiveData<>();
        this.bluetoothRequests = new EventLiveData<>();
    }

    /**
     * Without a target, every result passes. With a target, only results whose device id matches
     * targetOpenerId pass.
     */
    private boolean isTargetOpener(ScanResult2 scanResult) throws Exception {
        return !hasTargetOpener || scanResult.getDeviceId() == targetOpenerId;
    }

    /**
     * Runs on the ui scheduler. The device address is published as the opener name. FOUND is
     * emitted before EXECUTE_RESET, so the fragment releases the screen-on flag before it
     * navigates.
     */
    private void onOpenerFound(ScanResult2 scanResult) throws Exception {
        if (log.isInfoEnabled()) {
            log.info("found opener " + scanResult.getDeviceId() + " in maintenance scan");
        }
        openerIds.setData(scanResult.getDeviceId());
        openerNames.setData(scanResult.getAddress());
        viewStates.setEvent(ViewState.FOUND);

        navigationStates.setEvent(NavigationState.EXECUTE_RESET);
    }

    /**
     * Receives both scanner errors and the error that firstOrError raises when the scan completes
     * with no matching opener.
     */
    private void onScanError(Throwable throwable) {
        if (log.isDebugEnabled()) {
            log.debug("did not find any openers in maintenance mode", throwable);
        }
        viewStates.setEvent(ViewState.STOPPED);
    }

    public LiveData<Event2<NavigationState>> getNavigationStates() {
        return navigationStates;
    }

    public EventLiveData<Object> getBluetoothRequests() {
        return bluetoothRequests;
    }

    public LiveData<Event2<ViewState>> getViewStates() {
        return viewStates;
    }

    public void onPause() {
        if (log.isDebugEnabled()) {
            log.debug("onPaused");
        }
        if (scanDisposable != null) {
            scanDisposable.dispose();
            scanDisposable = null;
        }
    }

    public void setBluetoothEnabled(boolean bluetoothEnabled) {
        this.bluetoothEnabled = bluetoothEnabled;
    }

    public void setHasTargetOpener(boolean hasTargetOpener) {
        this.hasTargetOpener = hasTargetOpener;
    }

    public void setTargetOpenerId(Integer openerId) {
        targetOpenerId = openerId;
    }

    /**
     * Traced cases: if not yet requested and Bluetooth is off, it asks the user and returns. If
     * already requested and still off, it emits STOPPED and clears the flag, so a later retry asks
     * again. If Bluetooth is on, it scans regardless of the flag. SCANNING is emitted first in
     * every case, so a refused request shows SCANNING and then STOPPED.
     */
    public void startScan() {
        viewStates.setEvent(ViewState.SCANNING);
        // the user was already asked to enable bluetooth, so do not ask again
        if (!bluetoothRequested || bluetoothEnabled) {
            if (!bluetoothEnabled) {
                log.warn("bluetooth is not enabled, requesting that user enables bluetooth");
                bluetoothRequested = true;
                bluetoothRequests.setEvent(new Object());
                return;
            }
            if (log.isInfoEnabled()) {
                log.info("starting general scan for openers in maintenance mode");
            }
            bluetoothRequested = false;
            // firstOrError ends the subscription after the first matching result. The scanner work
            // runs on the io scheduler, and callbacks arrive on the ui scheduler.
            scanDisposable = scanner.scanForMaintenanceOpeners(25)
                    .filter(this::isTargetOpener)
                    .firstOrError()
                    .subscribeOn(this.schedulers.io())
                    .observeOn(this.schedulers.ui())
                    .subscribe(this::onOpenerFound, this::onScanError);
            return;
        }

        log.warn("requested bluetooth, but was not enabled!");
        bluetoothRequested = false;
        viewStates.setEvent(ViewState.STOPPED);
    }

    @Override
    public void onCleared() {
        if (scanDisposable != null) {
            scanDisposable.dispose();
            scanDisposable = null;
        }
    }

    /**
     * Without a target opener the screen goes back one step; with a target the whole flow
     * finishes.
     */
    public void navigateBackOrFinish() {
        if (!hasTargetOpener) {
            navigationStates.setEvent(NavigationState.GO_BACK);
        } else {
            navigationStates.setEvent(NavigationState.FINISH);
        }
    }

    /**
     * A retry passes through the same Bluetooth checks as a normal start.
     */
    public void retryScan() {
        startScan();
    }

    public LiveData<Integer> getOpenerIds() {
        return openerIds;
    }

    public LiveData<String> getOpenerNames() {
        return openerNames;
    }

    public enum NavigationState {
        EXECUTE_RESET,
        GO_BACK,
        FINISH
    }

    public enum ViewState {
        SCANNING,
        STOPPED,
        FOUND
    }
}
