/*
 * Runs door discovery and pairing as a chain of asynchronous steps, reporting progress as
 * SearchState events and the current door through doorChanges. Each device found by the
 * doorRepository scan goes to onDoorFound, which looks up an existing authorization by device id.
 * A match aborts the flow as already known; otherwise the door is paired and saved. The door is
 * then registered, its firmware status requested and its config read, each callback starting the
 * next step, and a successful config read posts FINISHED. Work runs on the io scheduler with
 * callbacks on the main thread.
 */
package io.obdavia.door.viewmodel.pairing;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import androidx.lifecycle.LiveData;

import io.obdavia.Authorization;
import io.obdavia.AuthorizationStore;
import io.obdavia.BaseViewModel;
import io.obdavia.BleScanner3;
import io.obdavia.DoorService;
import io.obdavia.Event2;
import io.obdavia.EventLiveData;
import io.obdavia.FirmwareStatus;
import io.obdavia.KnobState;
import io.obdavia.PairingRequest;
import io.reactivex.SingleSource;
import androidx.lifecycle.MutableLiveData;
import io.obdavia.core.communication.result.door.DoorPairingResult;
import io.obdavia.opener.viewmodel.helper.AlreadyPairedException;
import io.obdavia.service.adapter.exceptions.ResultException;

import org.apache.log4j.Logger;
import org.apache.log4j.TaggedLogger;

public class PairingViewModel extends BaseViewModel {
    public static final Logger LOG = TaggedLogger.getLogger(PairingViewModel.class, "ui");
    /**
     * Holds the pairing, registration, firmware and config subscriptions, so onCleared, or
     * onPaused after onBack, can cancel them together.
     */
    public final CompositeDisposable disposables;
    public final BleScanner3 doorRepository;
    public final DoorService doorManager;
    public final EventLiveData<PairingEvent> stepEvents = new EventLiveData<>();
    public final EventLiveData<SearchState> stateEvents = new EventLiveData<>();
    public final MutableLiveData<Authorization> doorChanges = new MutableLiveData<>();
    public final MutableLiveData<Boolean> uninitialized = new MutableLiveData<>();
    public final MutableLiveData<Boolean> knobUnknown = new MutableLiveData<>();
    /**
     * Kept outside disposables so onPaused can stop scanning without cancelling a pairing already
     * in progress.
     */
    public Disposable searchSubscription;
    public PairingRequest doorDevice;
    /**
     * Set by onBack; onPaused clears the pairing chain only once this is true.
     */
    public boolean stopRequested = false;
    /**
     * Set when the device id already had an authorization; onBack then keeps that door instead of
     * deleting it.
     */
    public boolean alreadyPaired = false;
    public Authorization door;

    public PairingViewModel(BleScanner3 doorRepository, DoorService doorManager) {
        this.doorRepository = doorRepository;
        this.doorManager = doorManager;
        disposables = new CompositeDisposable();
    }

    private void startPairing() {
        // A stored authorization for the device id makes checkAlreadyPaired throw, which sends the
        // flow to handlePairingError as ALREADY_KNOWN. Only an empty lookup reaches switchIfEmpty.
        // Single.defer delays the pair call until that point, so no pairing starts for a known
        // door. The saved result goes to onPaired on the main thread.
        final Disposable subscription = doorManager.findAuthorization(doorDevice.getDeviceId())
                .map(this::checkAlreadyPaired)
                .switchIfEmpty(Single.defer(this::connectToDoor))
                .flatMap(doorManager::save)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onPaired, this::handlePairingError);
        disposables.add(subscription);
    }

    private void removeAlreadyPairedDevice() {
        if(LOG.isDebugEnabled()) {
            LOG.debug("removing already paired device");
        }
        // With no door set there is nothing to delete, for example when back is pressed before any
        // authorization was found or paired.
        if(door != null) {
            AuthorizationStore.delete(door);
        }

    }

    public void onBack() {
        // A door found already paired is kept; a door paired during this flow is deleted, so
        // backing out discards it.
        if(!alreadyPaired) {
            removeAlreadyPairedDevice();
        }
        stepEvents.postEvent(PairingEvent.BACK);
        stopRequested = true;
    }

    public void checkDoorInitialization() {
        if(LOG.isInfoEnabled()) {
            LOG.info(door.isInitialized() ? "device is initialized" : "device is not initialized");
        }
        // setValue updates these synchronously, so this must run on the main thread, and door must
        // already be set.
        knobUnknown.setValue(door.getKnobState() == KnobState.UNKNOWN);
        uninitialized.setValue(!door.isInitialized());
        stepEvents.postEvent(door.isInitialized() ? PairingEvent.NEXT_INITIALIZED : PairingEvent.NEXT_UNINITIALIZED);
    }

    public void onAlreadyKnown() {
        stepEvents.postEvent(PairingEvent.ALREADY_KNOWN);
    }

    public void restartSearch() {
        checkAlreadyPairedOrConnect();
    }

    public LiveData<Authorization> getDoorChanges() {
        return doorChanges;
    }

    public LiveData<Boolean> getUninitialized() {
        return uninitialized;
    }

    public LiveData<Event2<PairingEvent>> getStepEvents() {
        return stepEvents;
    }

    public EventLiveData<SearchState> getStateEvents() {
        return stateEvents;
    }

    public final void handlePairingError(final Throwable error) {
        if(error instanceof AlreadyPairedException) {
            alreadyPaired = true;
            stateEvents.postEvent(SearchState.ALREADY_KNOWN);
        } else if(error instanceof ResultException && ((DoorPairingResult)((ResultException)error).getResultAs()).isTooManyUsers()) {
            stateEvents.postEvent(SearchState.TOO_MANY_USERS);
        } else {
            stateEvents.postEvent(SearchState.CONNECTION_FAILED);
        }
    }

    public final void checkAlreadyPairedOrConnect() {
        // doOnSubscribe posts SEARCHING as the scan begins, and each found device goes to
        // onDoorFound. Both the error and the completion callbacks post NOT_FOUND. Each call
        // replaces searchSubscription with the new scan.
        searchSubscription = doorRepository.getAllItems()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(this::onSearching)
                .subscribe(this::onDoorFound, this::onScanError, this::onNoDoorFound);

    }

    // an existing authorization aborts pairing with an AlreadyPairedException
    public final Authorization checkAlreadyPaired(final Authorization authorization) throws Exception {
        // This runs in the chain before observeOn switches to the main thread, so the door is
        // published with postValue.
        if (authorization != null) {
            door = authorization;
            doorChanges.postValue(authorization);
            throw new AlreadyPairedException();
        }
        return null;
    }

    public final SingleSource<Authorization> connectToDoor() throws Exception {
        return doorManager.pair(doorDevice);
    }

    public final void onPaired(final Authorization authorization) throws Exception {
        door = authorization;
        // The auto-unlock choice comes from the scanned pairing request and is copied onto the
        // saved authorization before it is published and registered.
        door.setAutoUnlock(doorDevice.isAutoUnlock());
        doorChanges.postValue(door);
        if(LOG.isDebugEnabled()) {
            LOG.debug("finished pairing - registering door");
        }
        registerDoor();
    }

    public final void onSearching(final Disposable disposable) throws Exception {
        stateEvents.postEvent(SearchState.SEARCHING);
    }

    public final void onDoorFound(final PairingRequest doorDevice) throws Exception {
        if(LOG.isInfoEnabled()) {
            LOG.info("found door device = " + doorDevice);
        }
        stateEvents.postEvent(SearchState.CONNECTING);
        // Stored because connectToDoor and onPaired read it later in the chain.
        this.doorDevice = doorDevice;
        startPairing();
    }

    public final void onScanError(final Throwable throwable) throws Exception {
        LOG.error("device scanning failed", throwable);
        stateEvents.postEvent(SearchState.NOT_FOUND);
    }

    public final void onNoDoorFound() throws Exception {
        if(LOG.isInfoEnabled()) {
            LOG.info("no door device found");
        }
        stateEvents.postEvent(SearchState.NOT_FOUND);
    }

    public final void onRegistrationFinished() throws Exception {
        if(LOG.isDebugEnabled()) {
            LOG.debug("door registration finished");
        }
        requestFirmwareStatus();
    }

    public final void onRegistrationError(final Throwable throwable) throws Exception {
        LOG.error("failed to register door, retrying later", throwable);
        // A failed registration does not stop pairing. Firmware status is still requested and the
        // error is also posted as a state, so FINISHED can still follow if the firmware and config
        // reads succeed.
        requestFirmwareStatus();
        handlePairingError(throwable);
    }

    public final void onConfigRead(final Authorization authorization) throws Exception {
        door = authorization;
        doorChanges.postValue(door);
        stateEvents.postEvent(SearchState.FINISHED);
    }

    public final void onConfigError(final Throwable throwable) throws Exception {
        LOG.error("failed to read config - removing paired device", throwable);
        // Deletes the authorization saved earlier in the chain before CONNECTION_FAILED is posted;
        // onFirmwareStatusError does the same.
        removeAlreadyPairedDevice();
        stateEvents.postEvent(SearchState.CONNECTION_FAILED);
    }

    public final void onFirmwareStatusError(final Throwable throwable) throws Exception {
        LOG.error("failed to request door firmware status", throwable);
        removeAlreadyPairedDevice();
        stateEvents.postEvent(SearchState.CONNECTION_FAILED);
    }

    public final void onFirmwareStatus(final FirmwareStatus firmwareStatus) throws Exception {
        if(LOG.isDebugEnabled()) {
            LOG.debug("door firmware status finished");
        }
        // The firmware version is stored on the door that is passed to readConfig.
        door.setFirmwareVersion(firmwareStatus.getCurrentVersion());
        readConfig();
    }

    public void onPaused() {
        if(LOG.isDebugEnabled()) {
            LOG.debug("onPaused");
        }
        // Unless onBack ran, the pairing chain keeps running through a pause. Only the scan is
        // always stopped and dropped, so onResume or restartSearch can start a new one.
        if (stopRequested) {
            disposables.clear();
        }
        if(searchSubscription != null) {
            searchSubscription.dispose();
            searchSubscription = null;
        }
    }

    public final void registerDoor() {
        final Disposable subscribe = doorManager.register(door)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onRegistrationFinished, this::onRegistrationError);
        disposables.add(subscribe);
    }

    public final void readConfig() {
        final Disposable subscription = doorManager.readConfig(door, true)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onConfigRead, this::onConfigError);
        disposables.add(subscription);
    }

    public final void requestFirmwareStatus() {
        final Disposable subscribe = doorManager.readFirmwareStatus(door, true)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onFirmwareStatus, this::onFirmwareStatusError);
        disposables.add(subscribe);
    }

    public void onResume() {
        if(LOG.isInfoEnabled()) {
            LOG.info("previous state = " + stateEvents.getCurrentValue());
        }
        // A new view model with no state yet, or one whose last pairing FINISHED, starts a new
        // scan; any other state, such as NOT_FOUND or CONNECTION_FAILED, waits for restartSearch.
        if (stateEvents.getCurrentValue() == null || stateEvents.getCurrentValue() == SearchState.FINISHED) {
            checkAlreadyPairedOrConnect();
        }
    }

    @Override
    public void onCleared() {
        if(LOG.isDebugEnabled()) {
            LOG.debug("onCleared");
        }
        disposables.clear();
    }

    public enum PairingEvent {
        NEXT_INITIALIZED,
        NEXT_UNINITIALIZED,
        ALREADY_KNOWN,
        BACK
    }

    public enum SearchState {
        SEARCHING,
        NOT_FOUND,
        CONNECTING,
        CONNECTION_FAILED,
        FINISHED,
        ALREADY_KNOWN,
        TOO_MANY_USERS,
    }
}
