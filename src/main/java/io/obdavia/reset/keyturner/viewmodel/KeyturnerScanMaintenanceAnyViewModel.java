/*
 * Scans for any keyturner in maintenance mode and hands each device the scanner reports to the
 * reset step. Each found device's id and name are stored, FOUND is posted to the scan state and
 * EXECUTE_RESET to navigation. The scan state starts at SCANNING and moves to FOUND or STOPPED;
 * onScanFinished covers a scan that ends without either.
 */
package io.obdavia.reset.keyturner.viewmodel;

import androidx.lifecycle.LiveData;
import io.obdavia.EventLiveData;

import io.obdavia.BaseViewModel;
import io.obdavia.BleScanner3;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.obdavia.DeviceInfo4;
import io.obdavia.Event2;
import androidx.lifecycle.MutableLiveData;
import io.obdavia.MutableLiveData2;
import io.obdavia.SchedulerProvider2;

import org.apache.log4j.Logger;
import org.apache.log4j.TaggedLogger;

public class KeyturnerScanMaintenanceAnyViewModel extends BaseViewModel {

    public static final Logger logger = TaggedLogger.getLogger(KeyturnerScanMaintenanceAnyViewModel.class, "ui");

    public enum ScanState {
        SCANNING,
        STOPPED,
        FOUND
    }

    public enum ScanAction {
        EXECUTE_RESET,
        GO_BACK
    }

    public final EventLiveData<ScanState> scanState;
    public final EventLiveData<ScanAction> navigationEvent;
    public final MutableLiveData2<Integer> foundId;
    public final MutableLiveData2<String> foundName;

    /**
     * Holds the scan subscription; onPaused disposes it, while onCleared only clears it.
     */
    public final CompositeDisposable disposables;
    public final BleScanner3 scanner;
    public final SchedulerProvider2 schedulers;

    public KeyturnerScanMaintenanceAnyViewModel(BleScanner3 scanner, SchedulerProvider2 schedulers) {
        this.scanner = scanner;
        this.schedulers = schedulers;

        foundId = new MutableLiveData2<>();
        foundName = new MutableLiveData2<>();
        scanState = new EventLiveData<>();
        navigationEvent = new EventLiveData<>();
        disposables = new CompositeDisposable();
    }

    public LiveData<Event2<ScanAction>> getNavigationEvents() {
        return navigationEvent;
    }

    public LiveData<Event2<ScanState>> getScanState() {
        return scanState;
    }

    public LiveData<Integer> getFoundIds() {
        return foundId;
    }

    public MutableLiveData2<String> getFoundNames() {
        return foundName;
    }

    public void onPaused() {
        if(logger.isDebugEnabled()) {
            logger.debug("onPaused");
        }

        if(!disposables.isDisposed()) {
            disposables.dispose();
        }
    }

    public void goBack() {
        navigationEvent.postEvent(ScanAction.GO_BACK);
    }

    @Override
    public void onCleared() {
        disposables.clear();
    }

    public void startScan() {
        if(logger.isInfoEnabled()) {
            logger.info("starting general scan for keyturners in maintenance mode");
        }

        scanState.postEvent(ScanState.SCANNING);
        // doFinally sits after observeOn, so onScanFinished runs when the scan completes, fails or
        // is disposed, including when onPaused disposes it.
        final Disposable disposable =
                scanner.scanForKeyturners(25L).subscribeOn(schedulers.computation())
                        .observeOn(schedulers.mainThread())
                        .doFinally(this::onScanFinished).subscribe(this::onKeyturnerFound, this::onScanError);
        disposables.add(disposable);
    }

    public final void onKeyturnerFound(final DeviceInfo4 deviceInfo4) throws Exception {
        if(logger.isInfoEnabled()) {
            logger.info("found nuki " + deviceInfo4.getId() + " in maintenance scan");
        }

        // Both values are set before the events so that observers of EXECUTE_RESET can read them.
        foundId.setValue(deviceInfo4.getId());
        foundName.setValue(deviceInfo4.getName());
        scanState.postEvent(ScanState.FOUND);
        navigationEvent.postEvent(ScanAction.EXECUTE_RESET);
    }

    public final void onScanFinished() throws Exception {
        // Turns only SCANNING into STOPPED, so a FOUND or STOPPED that was already posted is not
        // overwritten; if nothing has been posted yet (null value), the state is left alone.
        if(scanState.getValue() != null && scanState.getValue().peekContent() == ScanState.SCANNING) {
            scanState.postEvent(ScanState.STOPPED);
        }
    }

    private void onScanError(final Throwable throwable) throws Exception {
        if(logger.isDebugEnabled()) {
            logger.debug("did not find any keyturners in maintenance mode", throwable);
        }

        // Any scan error, not only a not-found one, ends in STOPPED, and the error is logged only
        // at debug level.
        scanState.postEvent(ScanState.STOPPED);
    }
}
