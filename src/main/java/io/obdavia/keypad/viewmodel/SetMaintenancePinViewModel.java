/*
 * Sets a new maintenance pin on a keypad and reports the outcome. savePin posts SAVING and then
 * runs a chain on an io thread. The chain sets the pin on the keypad, logs, either stores the pin
 * with setKeypadMaintenancePin or calls deleteKeypad depending on save, and finally refreshes the
 * keypad authorization. The refreshed authorization is published through savedAuthorization before
 * SAVED is posted, and any failure in the chain ends in CONNECTION_ERROR.
 */
package io.obdavia.keypad.viewmodel;

import androidx.lifecycle.LiveData;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.obdavia.BaseViewModel;
import io.reactivex.Completable;
import io.reactivex.CompletableSource;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.obdavia.Event2;
import io.obdavia.EventLiveData;
import io.obdavia.DeviceInfo3;
import io.reactivex.schedulers.Schedulers;
import io.obdavia.KeypadRepository2;
import androidx.lifecycle.MutableLiveData;
import io.obdavia.service.adapter.exceptions.ResultException;

import org.apache.log4j.Logger;
import org.apache.log4j.TaggedLogger;

public class SetMaintenancePinViewModel extends BaseViewModel {
    public static final Logger logger = TaggedLogger.getLogger(SetMaintenancePinViewModel.class, "ui");

    public final EventLiveData<PinSetState> state;
    public final EventLiveData<KeypadActivityViewModel.ViewAction> navigation;
    /**
     * Receives the refreshed keypad authorization returned at the end of the savePin chain.
     */
    public final MutableLiveData<DeviceInfo3> savedAuthorization;
    public final KeypadRepository2 service;
    public DeviceInfo3 authorization;
    public final CompositeDisposable disposables;

    public SetMaintenancePinViewModel(
            KeypadRepository2 service
    ) {

        this.service = service;

        this.state = new EventLiveData<>();
        this.navigation = new EventLiveData<>();

        this.savedAuthorization = new MutableLiveData<>();

        disposables = new CompositeDisposable();
    }

    /**
     * Only logs. It runs after setKeypadPin completes and before the save-or-delete step.
     */
    private void onPinSet() throws Exception {
        if (logger.isDebugEnabled()) logger.debug("maintenance pin has been set on keypad " + authorization.keypadId);
    }

    public LiveData<Event2<KeypadActivityViewModel.ViewAction>> getNavigation() {
        return navigation;
    }

    public LiveData<Event2<PinSetState>> getState() {
        return state;
    }

    /**
     * Receives the refreshed keypad authorization on the main thread. It publishes the
     * authorization first, so observers have it by the time SAVED arrives.
     */
    public final void onAuthorizationSaved(final DeviceInfo3 keypadAuthorization) throws Exception {
        if (logger.isDebugEnabled()) logger.debug("setting pin and fetched data of keypad authorization = " + keypadAuthorization);
        savedAuthorization.setValue(keypadAuthorization);
        state.postEvent(new PinSetState(PinSetStep.SAVED));
    }

    public void onAuthorizedOnKeypad() {
        navigation.postEvent(KeypadActivityViewModel.ViewAction.AUTHORIZED_ON_KEYPAD);
    }

    public void setAuthorization(final DeviceInfo3 authorization) {
        this.authorization = authorization;
    }

    @Override
    public void onCleared() {
        if (logger.isDebugEnabled()) logger.debug("onCleared");
        disposables.dispose();
    }

    public void showKeypadInformation() {
        navigation.postEvent(KeypadActivityViewModel.ViewAction.KEYPAD_INFORMATION);
    }

    /**
     * authorization must be set first, because its keypadId and the object itself are read while
     * the chain is built and again while it runs.
     */
    public void savePin(final int pin, final boolean save) {
        if (logger.isDebugEnabled()) logger.debug("user wants to set maintenance pin, save = " + save);

        state.postEvent(new PinSetState(PinSetStep.SAVING));

        // Completable.defer picks the save-or-delete source only at subscription time, after the
        // pin was set. refreshKeypad then turns the chain into a Single whose value goes to
        // onAuthorizationSaved. A failure at any step skips the rest and goes to onSetupError.
        final Disposable disposable = service.setKeypadPin(authorization, pin)
                .doOnComplete(this::onPinSet)
                .andThen(Completable.defer(() -> saveOrFetchAuthorization(save, pin)))
                .andThen(service.refreshKeypad(authorization))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        this::onAuthorizationSaved,
                        this::onSetupError
                );
        disposables.add(disposable);
    }

    /**
     * When save is true, the pin is stored for keypadId. Otherwise deleteKeypad is called with the
     * same id.
     */
    private CompletableSource saveOrFetchAuthorization(final boolean save, final int pin) throws Exception {
        if (save) {
            return service.setKeypadMaintenancePin(authorization.keypadId, pin);
        } else {
            return service.deleteKeypad(authorization.keypadId);
        }
    }

    /**
     * Error codes are copied only from a ResultException. Other errors post CONNECTION_ERROR
     * without them.
     */
    private void onSetupError(final Throwable e) throws Exception {
        logger.error("setting pin and fetching keypad authorization failed", e);
        if (e instanceof ResultException) {
            final ResultException is = (ResultException) e;
            state.postEvent(new PinSetState(PinSetStep.CONNECTION_ERROR, is.getCode(), is.getStatus()));
        } else {
            state.postEvent(new PinSetState(PinSetStep.CONNECTION_ERROR));
        }
    }

    public MutableLiveData<DeviceInfo3> getSavedAuthorization() {
        return savedAuthorization;
    }


    /**
     * Of these steps, this class posts only SAVING, SAVED and CONNECTION_ERROR.
     */
    public enum PinSetStep {
        WAITING_FOR_INPUT,
        SAVING,
        CONNECTION_ERROR,
        SAVED
    }


    /**
     * Holds one step with optional error codes, null when built from the step alone.
     */
    public static class PinSetState {
        public final PinSetStep state;
        public final Integer detailedError, internalError;

        public PinSetState(final PinSetStep state, final Integer detailedError, final Integer internalError) {
            this.detailedError = detailedError;
            this.internalError = internalError;
            this.state = state;
        }

        public PinSetState(final PinSetStep state) {
            this(state, null, null);
        }

        public Integer getDetailedError() {
            return detailedError;
        }

        public Integer getInternalError() {
            return internalError;
        }

        public PinSetStep getState() {
            return state;
        }

        @Override
        public String toString() {
            return getClass().getSimpleName() + "{" +
                    "detailedError=" + detailedError +
                    ", internalError=" + internalError +
                    ", state=" + state +
                    '}';
        }
    }
}
