/*
 * Drives discovery and pairing of an opener as a chain of RxJava stages and reports progress
 * through pairingState; navigation and openerEvent carry the screen's choices and the current
 * opener. Resuming starts a scan, and a found device triggers connectToDevice, which looks up the
 * address among known openers, then connects and pairs if it is new, reads its configuration,
 * derives state values and registers it. Work runs on the io scheduler, with results delivered on
 * the Android main thread. Pairing subscriptions go into disposables, while the scan is held in
 * scanDisposable so pausing can stop it alone.
 */
package io.obdavia.opener.viewmodel.pairing;

import io.reactivex.SingleSource;
import androidx.lifecycle.LiveData;

import io.obdavia.Authorization;
import io.obdavia.AuthorizationStore;
import io.obdavia.BaseViewModel;
import io.obdavia.BleScanner3;
import io.obdavia.Event2;
import io.reactivex.schedulers.Schedulers;
import io.obdavia.EventLiveData;
import io.reactivex.disposables.Disposable;
import io.obdavia.MutableLiveData2;
import io.obdavia.NukiDeviceApi;
import io.obdavia.OpenerStates;
import io.obdavia.ScanResult2;
import io.reactivex.Single;
import io.obdavia.core.communication.result.opener.OpenerPairingResult;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.obdavia.opener.viewmodel.helper.AlreadyPairedException;
import io.obdavia.service.adapter.exceptions.ConnectionUnavailableResultException;
import io.obdavia.service.adapter.exceptions.ResultException;
import io.reactivex.disposables.CompositeDisposable;

import org.apache.log4j.Logger;
import org.apache.log4j.TaggedLogger;

public class PairingViewModel extends BaseViewModel {

    public static final Logger LOGGER = TaggedLogger.getLogger(PairingViewModel.class, "ui");

    public final BleScanner3 scanner;
    public final NukiDeviceApi pairingService;
    /**
     * Collects every pairing-chain subscription; it is cleared in onCleared, and in onPaused only
     * after goBack.
     */
    public final CompositeDisposable disposables;
    /**
     * Set by goBack so that onPaused also cancels in-flight pairing; without it a pause stops only
     * the scan.
     */
    public boolean backPressed = false;
    /**
     * Kept outside disposables so onPaused can stop scanning without cancelling pairing work.
     */
    public Disposable scanDisposable;
    public final EventLiveData<PairingStep> navigation = new EventLiveData<>();
    public final EventLiveData<PairingState> pairingState = new EventLiveData<>();
    public final MutableLiveData2<Authorization> openerEvent = new MutableLiveData2<>();
    /**
     * Set by onDeviceFound before connectToDevice runs; later stages read its address, its
     * connection and its auto-unlock setting.
     */
    public ScanResult2 foundDevice;
    public Authorization opener;


    public enum PairingStep {
        NEXT_INITIALIZED,
        NEXT_UNINITIALIZED,
        ALREADY_KNOWN,
        BACK,
    }


    public enum PairingState {
        SEARCHING,
        NOT_FOUND,
        CONNECTING,
        CONNECTION_FAILED,
        FINISHED,
        ALREADY_KNOWN,
        TOO_MANY_USERS,
    }


    public PairingViewModel(BleScanner3 scanner, NukiDeviceApi pairingService) {
        this.scanner = scanner;
        this.pairingService = pairingService;
        this.disposables = new CompositeDisposable();
    }


    private void connectToDevice() {
        // A known opener reaching checkAlreadyPaired aborts the chain into onPairingError. When
        // findOpener completes empty, Single.defer opens the connection only at that point, and
        // its result is what pairOpener receives.
        Disposable secondDisposable = pairingService.findOpener(foundDevice.getAddress())
                .map(this::checkAlreadyPaired)
                .switchIfEmpty(Single.defer(this::createConnection))
                .flatMap(this::pairOpener)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onPairingFinished, this::onPairingError);

        disposables.add(secondDisposable);
    }


    private void startScan() {
        // doOnSubscribe posts SEARCHING as soon as the scan is subscribed. Each found device goes
        // to onDeviceFound; an error and completion without a device both end in NOT_FOUND.
        scanDisposable = scanner.scan()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(this::onScanStarted)
                .subscribe(this::onDeviceFound, this::onScanError, this::onScanEmpty);
    }


    private SingleSource<?> createConnection() throws Exception {
        return pairingService.connect(foundDevice);
    }


    private void onScanStarted(Disposable disposable) throws Exception {
        pairingState.postEvent(PairingState.SEARCHING);
    }


    private void onScanError(Throwable error) throws Exception {
        LOGGER.error("device scanning failed", error);
        pairingState.postEvent(PairingState.NOT_FOUND);
    }


    private void onScanEmpty() throws Exception {
        if (LOGGER.isInfoEnabled()) {
            LOGGER.info("no opener device found");
        }

        pairingState.postEvent(PairingState.NOT_FOUND);
    }


    /**
     * The rotation maps to one state value, which is written into both swipe actions (counter, setLockTimeout)
     * before the opener is published and registration starts.
     */
    private void onPaired(Authorization opener) throws Exception {
        int state = OpenerStates.fromRotation(opener.rotation());
        opener.setCounter(state);
        opener.setLockTimeout(state);
        this.opener = opener;
        openerEvent.postValue(this.opener);
        // Registration starts only after the configured opener has been posted to observers.
        registerOpener();
    }


    private void onConfigReadError(Throwable error) throws Exception {
        LOGGER.error("Failed to read config - removing paired device", error);
        // A failed config read deletes the stored pairing before CONNECTION_FAILED is posted, so
        // the opener is not left stored as known.
        removePairedDevice();
        pairingState.postEvent(PairingState.CONNECTION_FAILED);
    }


    /**
     * Registration errors are only logged and registration is retried later, so success and
     * failure both move pairingState to FINISHED, once.
     */
    private void registerOpener() {
        Disposable disposable = pairingService.registerOpener(opener)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onRegistrationSuccess, error -> {
                    // Connection-unavailable is tested first so it gets its own log line; other
                    // error types are not logged, yet every error falls through to
                    // onRegistrationComplete.
                    if (error instanceof ConnectionUnavailableResultException) {
                        LOGGER.error("No connection available - postponing registration", error);

                    }
                    else if (error instanceof ResultException) {
                        LOGGER.error("Failed to register opener, retrying later", error);

                    }
                    onRegistrationComplete();
                });

        disposables.add(disposable);
    }


    private void readConfig() {
        // Success hands the read opener to onPaired and failure to onConfigReadError, both on the
        // main thread.
        Disposable disposable = pairingService.readConfig(opener, true, false)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onPaired, this::onConfigReadError);

        disposables.add(disposable);
    }


    public void goBack() {
        // The BACK event is posted before the flag is set; the flag matters only at the next
        // onPaused.
        navigation.postEvent(PairingStep.BACK);
        backPressed = true;
    }


    public void proceed() {
        // Requires opener to be set, which happens in onPairingFinished, checkAlreadyPaired or
        // onPaired; before any of these runs, opener is null.
        navigation.postEvent(opener.isInitialized() ? PairingStep.NEXT_INITIALIZED : PairingStep.NEXT_UNINITIALIZED);
    }


    public void onAlreadyKnown() {
        navigation.postEvent(PairingStep.ALREADY_KNOWN);
    }


    public void retryScan() {
        startScan();
    }


    public MutableLiveData2<Authorization> getOpenerEvent() {
        return openerEvent;
    }


    public LiveData<Event2<PairingStep>> getNavigation() {
        return navigation;
    }


    public EventLiveData<PairingState> getPairingState() {
        return pairingState;
    }


    public final void onPairingError(Throwable error) {
        // Checked in this order: a known opener gives ALREADY_KNOWN; a ResultException whose
        // result, read as OpenerPairingResult, reports too many users gives TOO_MANY_USERS;
        // anything else gives CONNECTION_FAILED.
        if (error instanceof AlreadyPairedException) {
            pairingState.postEvent(PairingState.ALREADY_KNOWN);

        }
        else if (error instanceof ResultException &&
                ((OpenerPairingResult)((ResultException)error).getResultAs()).isTooManyUsers())
        {
            pairingState.postEvent(PairingState.TOO_MANY_USERS);

        }
        else {
            pairingState.postEvent(PairingState.CONNECTION_FAILED);
        }
    }


    // an opener that is already known ends the pairing chain with AlreadyPairedException
    public final Object checkAlreadyPaired(Authorization opener) throws Exception {
        if (opener != null) {
            // The known opener is stored and posted before the throw, so observers hold it by the
            // time ALREADY_KNOWN arrives.
            this.opener = opener;
            openerEvent.postValue(opener);
            throw new AlreadyPairedException();
        }

        return null;
    }


    public final SingleSource<Authorization> pairOpener(Object result) throws Exception {
        // The value arrives untyped from the connect stage and is cast to Authorization before
        // pairing.
        return pairingService.pair((Authorization) result);
    }


    public final void onPairingFinished(Authorization opener) throws Exception {
        this.opener = opener;
        // Auto-unlock is taken from the scan result, so foundDevice must still hold the device
        // that was paired.
        this.opener.setAutoUnlock(foundDevice.getAutoUnlock());

        openerEvent.postValue(this.opener);

        LOGGER.debug("Finished Pairing - registering opener");
        readConfig();
    }


    public final void onDeviceFound(ScanResult2 device) throws Exception {
        if (LOGGER.isInfoEnabled()) {
            LOGGER.info("found opener device = "+device);
        }

        // CONNECTING is posted before foundDevice is stored and the connection chain starts.
        pairingState.postEvent(PairingState.CONNECTING);
        this.foundDevice = device;

        connectToDevice();
    }


    public final void onRegistrationComplete() throws Exception {
        pairingState.postEvent(PairingState.FINISHED);
    }


    public final void onRegistrationSuccess() throws Exception {
        if (LOGGER.isDebugEnabled()) {
            LOGGER.debug("opener registration finished");
        }

        pairingState.postEvent(PairingState.FINISHED);
    }


    public void onPaused() {
        if (LOGGER.isDebugEnabled()) {
            LOGGER.debug("onPaused");
        }

        if (backPressed) {
            // Pairing work is cancelled on pause only after goBack; the scan is stopped on every
            // pause.
            disposables.clear();
        }

        if (scanDisposable != null) {
            scanDisposable.dispose();
            scanDisposable = null;
        }
    }


    public void removePairedDevice() {
        // With no opener stored yet, nothing is deleted.
        if (opener != null) {
            AuthorizationStore.delete(opener);
        }
    }


    public void onResumed() {
        if (LOGGER.isInfoEnabled()) {
            LOGGER.info("previous state = "+pairingState.getLatest());
        }

        // A scan starts on the first resume (no state yet) or after a finished pairing; any other
        // latest state, such as CONNECTING or NOT_FOUND, leaves things as they are, so after
        // NOT_FOUND only retryScan scans again.
        if ((pairingState.getLatest() == null) || (pairingState.getLatest() == PairingState.FINISHED)) {
            startScan();
        }
    }


    @Override
    public void onCleared() {
        if (LOGGER.isDebugEnabled()) {
            LOGGER.debug("onCleared");
        }

        // Disposes every tracked pairing subscription; the scan is disposed only by onPaused.
        disposables.clear();
    }
}
