/*
 * Runs door activation as one RxJava chain. The chain writes the device configuration once,
 * activates with the security PIN, marks the device, saves, stores and registers it. The chain
 * runs on the IO scheduler and reports on the main thread. Progress and errors go out as
 * ActivationStatus events, and cancel or failure paths as navigation events. The configSaved flag
 * is shared between runs, so a retry after a later failure does not rewrite configuration already
 * on the door. The device and security PIN must be set before any start method is called, and
 * onCleared disposes the running chain.
 */
package io.obdavia.door.viewmodel.initialization;

import io.obdavia.EventLiveData;

import androidx.lifecycle.LiveData;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.obdavia.AppContext;
import io.obdavia.Authorization;
import io.obdavia.BaseViewModel;
import io.reactivex.Completable;
import io.reactivex.CompletableSource;
import io.reactivex.disposables.CompositeDisposable;
import io.obdavia.DateFormats;
import io.obdavia.DeviceService;
import io.reactivex.disposables.Disposable;
import io.obdavia.DoorService;
import io.obdavia.Event2;
import androidx.lifecycle.MutableLiveData;
import io.obdavia.MutableLiveData2;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.Single;
import io.obdavia.core.communication.result.Result;
import io.obdavia.core.communication.result.door.DoorRequestActivationResult;
import io.obdavia.service.adapter.exceptions.BadPinResultException;
import io.obdavia.service.adapter.exceptions.ResultException;

import org.apache.log4j.Logger;
import org.apache.log4j.TaggedLogger;

public class ExecuteActivationViewModel extends BaseViewModel {
    public static final Logger LOG = TaggedLogger.getLogger(ExecuteActivationViewModel.class, "ui");

    public final DoorService doorUseCase;
    public final DeviceService deviceStore;

    public final EventLiveData<ActivationStatus> stateEvents;
    public final EventLiveData<ActivationEvent> navigationEvents;
    /**
     * Exposed through getDeviceStream; this class itself never assigns it a value.
     */
    public final MutableLiveData2<Authorization> deviceStream;
    /**
     * Receives true once the configuration has been written.
     */
    public final MutableLiveData2<Boolean> savedStream;
    public final CompositeDisposable disposables;

    public Authorization device;
    public int securityPin;
    /**
     * When true, prepareActivation skips writing configuration; setConfigSaved lets the host
     * restore it for a recreated screen.
     */
    public boolean configSaved;

    public ExecuteActivationViewModel(DoorService doorUseCase, DeviceService deviceStore) {
        this.doorUseCase = doorUseCase;
        this.deviceStore = deviceStore;
        stateEvents = new EventLiveData<>();
        navigationEvents = new EventLiveData<>();
        deviceStream = new MutableLiveData2<>();
        savedStream = new MutableLiveData2<>();
        disposables = new CompositeDisposable();
    }

    private void runActivation() {
        // Steps run strictly in sequence and any error skips the rest and goes to
        // onActivationFailed. The save and register calls are made while the chain is built, and
        // the sources they return are subscribed only after the earlier steps complete.
        final Disposable disposable = prepareActivation()
                .doOnSubscribe(this::onActivationStarted)
                .flatMapCompletable(authorization -> startDeviceActivation(authorization))
                .andThen(Completable.fromAction(() -> setAdminActivated()))
                .andThen(doorUseCase.save(device).ignoreElement())
                .andThen(Completable.fromAction(() -> storeDevice()))
                .concatWith(doorUseCase.register(device))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onActivationSucceeded, this::onActivationFailed);
        // Each start or retry adds a new subscription; only onCleared disposes them.
        disposables.add(disposable);
    }

    /**
     * A failed PIN request, a cancel and the back button all leave the flow through the same
     * ACTIVATION_CANCELED event.
     */
    public void onPinRequestFailed() {
        if (LOG.isDebugEnabled()) {
            LOG.debug("asking for pin failed");
        }
        navigationEvents.setEvent(ActivationEvent.ACTIVATION_CANCELED);
    }

    public void onRetry() {
        runActivation();
    }

    public void onActivationCanceled() {
        if (LOG.isDebugEnabled()) {
            LOG.debug("activation canceled");
        }
        navigationEvents.setEvent(ActivationEvent.ACTIVATION_CANCELED);
    }

    public void onBackClicked() {
        if (LOG.isDebugEnabled()) {
            LOG.debug("user clicked back");
        }
        navigationEvents.setEvent(ActivationEvent.ACTIVATION_CANCELED);
    }

    public void onActivationSuccessful() {
        navigationEvents.setEvent(ActivationEvent.ACTIVATION_SUCCESSFUL);
    }

    public MutableLiveData2<Authorization> getDeviceStream() {
        return deviceStream;
    }

    public MutableLiveData2<Boolean> getSavedStream() {
        return savedStream;
    }

    public LiveData<Event2<ActivationEvent>> getNavigationEvents() {
        return navigationEvents;
    }

    public LiveData<Event2<ActivationStatus>> getStateEvents() {
        return stateEvents;
    }

    public final void onActivationStarted(Disposable disposable) throws Exception {
        stateEvents.setEvent(new ActivationStatus(ActivationState.ACTIVATING));
    }

    public final CompletableSource startDeviceActivation(Authorization authorization) throws Exception {
        // The authorization passed in comes from prepareActivation, which always emits the device
        // field.
        return doorUseCase.activate(authorization, securityPin);
    }

    public final void setAdminActivated() {
        // Runs only after activation completes, so the flag is set before the device is saved.
        device.setLastSeen(true);
    }

    public final void storeDevice() {
        // blockingGet waits for the update; this is acceptable because the chain runs on the IO
        // scheduler, and a failure thrown here fails the whole chain.
        deviceStore.updateAuthorization(device).blockingGet();
    }

    public final void onActivationSucceeded() throws Exception {
        if (LOG.isDebugEnabled()) {
            LOG.debug("door successfully activated");
        }
        stateEvents.setEvent(new ActivationStatus(ActivationState.ACTIVATED));
    }

    /**
     * Checked in order: a bad PIN asks for the security PIN again, and a wrong maintenance PIN or
     * a locking-mechanism timeout ends in its own navigation event. Any other result is a
     * CONNECTION_ERROR with the result's detail codes, and any other error is a CONNECTION_ERROR
     * without codes.
     */
    public final void onActivationFailed(Throwable throwable) throws Exception {
        LOG.error("door activation failed", throwable);
        if (throwable instanceof BadPinResultException) {
            stateEvents.setEvent(new ActivationStatus(ActivationState.SECURITY_PIN_REQUIRED));
            return;
        }
        if (throwable instanceof ResultException) {
            final Result result = ((ResultException) throwable).getResultAs();
            // The instanceof checks mean a result of another type falls through to the
            // connection-error branch instead of failing a cast.
            if (result instanceof DoorRequestActivationResult && ((DoorRequestActivationResult) result).getWrongMaintenancePin()) {
                navigationEvents.setEvent(ActivationEvent.ACTIVATION_FAILED);
                return;
            }
            if (result instanceof DoorRequestActivationResult && ((DoorRequestActivationResult) result).getLockingMechanismTimeoutError()) {
                navigationEvents.setEvent(ActivationEvent.ACTIVATION_FAILED_LM_TIMEOUT);
                return;
            }
            stateEvents.setEvent(new ActivationStatus(ActivationState.CONNECTION_ERROR, result.getDetailedErrorState(), result.getInternalErrorCode()));
            return;
        }
        stateEvents.setEvent(new ActivationStatus(ActivationState.CONNECTION_ERROR));
    }

    public final CompletableSource saveConfig(Authorization authorization) throws Exception {
        // The third argument is passed as false here and for the advanced configuration.
        return doorUseCase.setConfig(authorization, securityPin, false);
    }

    public void retryActivation() {
        if (LOG.isInfoEnabled()) {
            LOG.info("retrying activation");
        }
        runActivation();
    }

    public final Single<Authorization> prepareActivation() {
        // the configuration is written to the device only once
        if (configSaved) {
            return Single.just(device);
        }
        // The current timezone is set on the device before the configuration is built from it.
        device.setMode(DateFormats.getTimezone(AppContext.getContext()));
        // Both configuration writes must finish before onConfigSaved marks them done. If either
        // fails, the flag stays false and the next run writes both again.
        return Single.just(device)
                .flatMapCompletable(authorization -> saveConfig(authorization))
                .andThen(doorUseCase.setAdvancedConfig(device, securityPin, false))
                .doOnComplete(this::onConfigSaved)
                .toSingleDefault(device);
    }

    public void setDevice(Authorization device) {
        this.device = device;
    }

    public void setSecurityPin(Integer securityPin) {
        this.securityPin = securityPin == null ? 0 : securityPin;
    }

    public final void onConfigSaved() {
        if (LOG.isDebugEnabled()) {
            LOG.debug("saved config to device");
        }
        configSaved = true;
        // postValue is needed because this runs on the IO thread inside the chain.
        savedStream.postValue(true);
    }

    public void setConfigSaved(boolean configSaved) {
        this.configSaved = configSaved;
    }

    public void beginActivation() {
        if (LOG.isInfoEnabled()) {
            LOG.info("starting activation");
        }
        runActivation();
    }

    @Override
    public void onCleared() {
        if (LOG.isDebugEnabled()) {
            LOG.debug("onCleared");
        }
        disposables.clear();
    }

    public enum ActivationState {
        WAITING_FOR_INPUT,
        ACTIVATING,
        CONNECTION_ERROR,
        SECURITY_PIN_REQUIRED,
        ACTIVATED
    }

    public enum ActivationEvent {
        ACTIVATION_SUCCESSFUL,
        ACTIVATION_FAILED,
        ACTIVATION_CANCELED,
        ACTIVATION_FAILED_LM_TIMEOUT,
    }

    /**
     * Immutable status snapshot; the two error codes are non-null only for a connection error
     * built from a result.
     */
    public static class ActivationStatus {
        public final Integer detailedError;
        public final Integer internalError;
        public final ActivationState state;

        public ActivationStatus(ActivationState state, Integer detailedError, Integer internalError) {
            this.detailedError = detailedError;
            this.internalError = internalError;
            this.state = state;
        }

        public ActivationStatus(ActivationState state) {
            this(state, null, null);
        }

        public Integer getDetailedError() {
            return detailedError;
        }

        public Integer getInternalError() {
            return internalError;
        }

        public ActivationState getState() {
            return state;
        }

        @Override
        public String toString() {
            return getClass().getSimpleName() +
                    "{" +
                    "detailedError=" + detailedError +
                    ", internalError=" + internalError +
                    ", state=" + state +
                    '}';
        }
    }
}
