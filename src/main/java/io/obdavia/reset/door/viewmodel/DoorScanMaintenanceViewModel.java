/*
 * Runs a Bluetooth scan for a door in maintenance mode and reports the result as one-shot events.
 * startScan emits SCANNING and then does one of three things: it asks for Bluetooth, gives up with
 * STOPPED, or subscribes to the scanner and takes the first request that passes the id filter. A
 * match publishes the door id and name and then requests navigation to the reset; no match or an
 * error emits STOPPED. The Bluetooth state and the filter settings arrive through setters before
 * startScan. The subscription is disposed in stopScan and in onCleared.
 */
package io.obdavia.reset.door.viewmodel;

import androidx.lifecycle.LiveData;

import io.obdavia.BaseViewModel;
import io.obdavia.BleScanner3;
import io.obdavia.Event2;
import io.obdavia.EventLiveData;
import io.obdavia.MutableLiveData2;
import io.obdavia.PairingRequest;
import io.obdavia.SchedulerProvider2;
import io.reactivex.disposables.Disposable;

import org.apache.log4j.Logger;
import org.apache.log4j.TaggedLogger;

public class DoorScanMaintenanceViewModel extends BaseViewModel {

    public static final Logger logger = TaggedLogger.getLogger(DoorScanMaintenanceViewModel.class, "ui");

    public enum ScanState {
        SCANNING,
        STOPPED,
        FOUND
    }

    public enum NavigationEvent {
        EXECUTE_RESET,
        FINISH_ACTIVITY,
        GO_BACK
    }

    public final BleScanner3 scanner;
    public SchedulerProvider2 schedulers;

    public final EventLiveData<ScanState> viewStateEvents;
    public final EventLiveData<NavigationEvent> navigationEvents;

    public final EventLiveData<Object> enableBluetoothEvents;

    public final MutableLiveData2<Integer> doorIdLiveData;
    public final MutableLiveData2<String> doorNameLiveData;

    public Disposable scanSubscription;

    public Integer doorId;
    public boolean filterById;

    public boolean bluetoothEnabled;
    /**
     * Set when an enable request has been sent. It lets the next startScan tell a refused request
     * apart from a first attempt.
     */
    public boolean bluetoothRequested;

    public DoorScanMaintenanceViewModel(BleScanner3 scanner,
                                        SchedulerProvider2 schedulerProvider) {
        this.scanner = scanner;
        this.schedulers = schedulerProvider;

        doorIdLiveData = new MutableLiveData2<>();
        doorNameLiveData = new MutableLiveData2<>();

        viewStateEvents = new EventLiveData<>();
        navigationEvents = new EventLiveData<>();

        enableBluetoothEvents = new EventLiveData<>();
    }

    public void setBluetoothEnabled(boolean isEnabled) {
        this.bluetoothEnabled = isEnabled;
    }

    public void setFilterById(boolean filterById) {
        this.filterById = filterById;
    }

    public void setDoorId(Integer doorId) {
        this.doorId = doorId;
    }

    public LiveData<Event2<ScanState>> getViewStateEvents() {
        return viewStateEvents;
    }

    public LiveData<Event2<NavigationEvent>> getNavigationEvents() {
        return navigationEvents;
    }

    public EventLiveData<Object> getEnableBluetoothEvents() {
        return enableBluetoothEvents;
    }

    public LiveData<Integer> getDoorIdLiveData() {
        return doorIdLiveData;
    }

    public LiveData<String> getDoorNameLiveData() {
        return doorNameLiveData;
    }

    public void onNavigateBack() {
        // Back closes the whole activity when filtering by id, and otherwise pops only this
        // screen.
        if (filterById) {
            navigationEvents.sendEvent(NavigationEvent.FINISH_ACTIVITY);
        } else {
            navigationEvents.sendEvent(NavigationEvent.GO_BACK);
        }
    }

    public void retryScan() {
        startScan();
    }

    public void startScan() {
        // SCANNING is sent first on every path, so the screen shows progress even when the method
        // returns early.
        viewStateEvents.sendEvent(ScanState.SCANNING);

        // Example: the first call with Bluetooth off sets the flag and requests enabling. If
        // Bluetooth is still off on the next call, such as onResume after the prompt, the flag is
        // cleared and STOPPED is shown. A retry then asks again instead of looping.
        if (bluetoothRequested && !bluetoothEnabled) {
            logger.warn("requested bluetooth, but was not enabled!");
            bluetoothRequested = false;
            viewStateEvents.sendEvent(ScanState.STOPPED);
            return;
        }

        if (!bluetoothEnabled) {
            logger.warn("bluetooth is not enabled, requesting that user enables bluetooth");
            bluetoothRequested = true;
            enableBluetoothEvents.sendEvent(new Object());
            return;
        }

        if (logger.isInfoEnabled()) logger.info("starting general scan for doors in maintenance mode");

        bluetoothRequested = false; // bluetooth enabled and scanning start, reset flag

        // firstOrError ends the subscription at the first matching request. If the scan completes
        // with none, RxJava signals an error and onScanError shows STOPPED. The work runs on the
        // io scheduler and results arrive on the ui scheduler.
        scanSubscription = scanner
                .scan(25L)
                .filter(this::matchesDoorFilter)
                .firstOrError()
                .subscribeOn(schedulers.io())
                .observeOn(schedulers.ui())
                .subscribe(this::onDoorFound, this::onScanError);
    }

    public void stopScan() {
        if (logger.isDebugEnabled()) logger.debug("onPaused");
        if (scanSubscription != null) {
            scanSubscription.dispose();
            scanSubscription = null;
        }
    }

    private boolean matchesDoorFilter(PairingRequest request) throws Exception {
        // When not filtering, every request passes. Otherwise only a request whose device id
        // equals doorId passes.
        return !filterById || request.getDeviceId() == doorId.intValue();
    }

    private void onDoorFound(PairingRequest request) throws Exception {
        if (logger.isInfoEnabled()) logger.info("found door " + request.getDeviceId() + " in maintenance scan");
        // The id and name are updated before the navigation event is sent, and the name value
        // comes from the request's address.
        doorIdLiveData.update(request.getDeviceId());
        doorNameLiveData.update(request.getAddress());
        viewStateEvents.sendEvent(ScanState.FOUND);
        navigationEvents.sendEvent(NavigationEvent.EXECUTE_RESET);
    }

    private void onScanError(Throwable throwable) throws Exception {
        if (logger.isDebugEnabled()) logger.debug("did not find any doors in maintenance mode", throwable);
        viewStateEvents.sendEvent(ScanState.STOPPED);
    }

    @Override
    public void onCleared() {
        if (scanSubscription != null) {
            scanSubscription.dispose();
            scanSubscription = null;
        }
    }

}
