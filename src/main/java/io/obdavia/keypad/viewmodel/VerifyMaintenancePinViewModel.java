/*
 * Verifies a keypad maintenance pin and, in one flow, switches the keypad's NFC mode. verifyPin
 * posts VERIFYING, decides from the pin's length whether it is the master pin, and runs a chain on
 * an io thread. The chain writes the pin into the shared authorization and calls deleteKeypad,
 * then sets the master pin or refreshes the keypad. For the smart-home tap-to-unlock screen it
 * also runs the NFC update before passing the keypad authorization on. On the main thread the
 * result is published through savedAuthorization and a success, bad-pin or connection step is
 * posted. navigateAfterVerify then uses the stored master flag to pick the next screen.
 */
package io.obdavia.keypad.viewmodel;

import androidx.lifecycle.LiveData;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.obdavia.Authorization;
import io.obdavia.BaseViewModel;
import io.reactivex.Completable;
import io.reactivex.CompletableSource;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.obdavia.Event2;
import io.obdavia.EventLiveData;
import io.obdavia.DeviceInfo3;
import io.obdavia.KeypadRepository2;
import io.obdavia.KeyturnerService;
import io.obdavia.NfcMode;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.Single;
import io.reactivex.SingleSource;
import androidx.lifecycle.MutableLiveData;
import io.obdavia.service.adapter.exceptions.BadPinResultException;
import io.obdavia.service.adapter.exceptions.ResultException;

import org.apache.log4j.Logger;
import org.apache.log4j.TaggedLogger;

public class VerifyMaintenancePinViewModel extends BaseViewModel {
    public static final Logger logger = TaggedLogger.getLogger(VerifyMaintenancePinViewModel.class, "ui");

    /**
     * Holds the latest verification step posted to the screen.
     */
    public final EventLiveData<PinVerifyState> states;
    public final EventLiveData<KeypadActivityViewModel.ViewAction> navigation;
    public final MutableLiveData<DeviceInfo3> savedAuthorization;
    public final KeypadRepository2 service;
    public DeviceInfo3 authorization;
    public final CompositeDisposable disposables;
    /**
     * Recomputed on every verifyPin call. preparePinUpdate and navigateAfterVerify read the value
     * left by the most recent call.
     */
    public boolean master = false;
    /**
     * Only TAP_TO_UNLOCK_ACTIVATE_SMART_HOME_MODE adds the NFC update to the verification chain.
     */
    public KeypadActivityViewModel.Screen flow;
    /**
     * When this is null, buildNfcUpdate skips the NFC change and completes at once.
     */
    public Authorization actorAuthorization;
    public int actorType;
    public final KeyturnerService authService;

    public VerifyMaintenancePinViewModel(
            KeypadRepository2 service,
            KeyturnerService authService
    ) {

        this.service = service;
        this.authService = authService;
        this.states = new EventLiveData<>();
        this.navigation = new EventLiveData<>();

        this.savedAuthorization = new MutableLiveData<>();

        disposables = new CompositeDisposable();
    }

    public LiveData<Event2<KeypadActivityViewModel.ViewAction>> getNavigation() {
        return navigation;
    }

    public LiveData<Event2<PinVerifyState>> getState() {
        return states;
    }

    /**
     * Runs lazily at subscription on the io thread and changes the shared authorization object in
     * place. A master pin only adds a warning, and deleteKeypad is still returned and run.
     */
    public final CompletableSource preparePinUpdate(final int pin) throws Exception {
        authorization.maintenancePin = pin;
        authorization.setMaintenanceMode(true);

        if (master) {
            logger.warn("master maintenance pin cannot be saved!");
        }
        return service.deleteKeypad(authorization.keypadId);
    }

    /**
     * In the smart-home flow, the NFC update must complete before the same keypadAuthorization is
     * emitted. In every other flow it is emitted straight away.
     */
    public final SingleSource<DeviceInfo3> continueAfterVerify(final DeviceInfo3 keypadAuthorization) throws Exception {
        if (flow == KeypadActivityViewModel.Screen.TAP_TO_UNLOCK_ACTIVATE_SMART_HOME_MODE) {
            return buildNfcUpdate(keypadAuthorization).andThen(Single.just(keypadAuthorization));
        } else {
            return Single.just(keypadAuthorization);
        }
    }

    /**
     * Posts PIN_VALIDATION_SUCCEEDED right away. When save is true, storing the pin runs as a
     * separate subscription whose outcome only gets logged and never changes the posted step.
     */
    public final void onPinVerified(final boolean save, final int pin, final DeviceInfo3 keypadAuthorization) throws Exception {
        if (logger.isDebugEnabled()) logger.debug("setting pin and fetched data of keypad authorization = " + keypadAuthorization);
        savedAuthorization.setValue(keypadAuthorization);
        if (save) {
            savePinToDatabase(pin);
        }
        states.postEvent(new PinVerifyState(PinVerifyStep.PIN_VALIDATION_SUCCEEDED));
    }

    /**
     * On failure, the current authorization is published, carrying the pin and maintenance mode
     * that preparePinUpdate set. BadPinResultException is tested first, so a wrong pin always maps
     * to PIN_VALIDATION_FAILED and never to the generic ResultException branch.
     */
    private void onVerifyError(final Throwable e) throws Exception {
        logger.error("setting pin and fetching keypad authorization failed", e);
        savedAuthorization.setValue(authorization);
        if (e instanceof BadPinResultException) {
            authorization.setMaintenanceMode(true);
            states.postEvent(new PinVerifyState(PinVerifyStep.PIN_VALIDATION_FAILED));
        } else if (e instanceof ResultException) {
            final ResultException is = (ResultException) e;
            states.postEvent(new PinVerifyState(PinVerifyStep.CONNECTION_ERROR, is.getCode(), is.getStatus()));
        } else {
            states.postEvent(new PinVerifyState(PinVerifyStep.CONNECTION_ERROR));
        }
    }

    /**
     * Writes the Aliro value into keypadAuthorization itself, so the object later published by
     * onPinVerified carries it. The config update, removeKeypad and clearKeypadData run strictly
     * in that order, each only after the previous one completes.
     */
    public final CompletableSource setAliroNfcMode(final DeviceInfo3 keypadAuthorization, final DeviceInfo3 refreshedKeypadAuthorization) throws Exception {
        keypadAuthorization.nfcMode = NfcMode.NFC_MODE_ALIRO.value; // Setting nfcMode to Aliro instead of reading from refreshedKeypadAuthorization
        return authService.updateKeypadConfig(actorAuthorization, keypadAuthorization, actorType, false)
                .concatWith(service.removeKeypad(keypadAuthorization))
                .concatWith(service.clearKeypadData(keypadAuthorization));
    }

    /**
     * Syncs the keypad and then applies setAliroNfcMode. doOnError only logs, and the error still
     * travels on to onVerifyError.
     */
    private Completable buildNfcUpdate(final DeviceInfo3 keypadAuthorization) {
        if (actorAuthorization == null) {
            logger.warn("actorAuthorization is null, skipping NFC configuration");
            return Completable.complete();
        }
        return service.syncKeypad(keypadAuthorization)
                .flatMapCompletable(refreshedKeypadAuthorization -> setAliroNfcMode(keypadAuthorization, refreshedKeypadAuthorization))
                .doOnComplete(() -> {
                    if (logger.isInfoEnabled()) logger.info("Successfully updated NFC mode to Aliro and left maintenance mode");
                })
                .doOnError(e -> logger.error("Failed to update NFC mode to Aliro", e));
    }

    public void onKeypadInformationClicked() {
        navigation.postEvent(KeypadActivityViewModel.ViewAction.KEYPAD_INFORMATION);
    }

    /**
     * authorization must be set first. Every call adds a new subscription and overwrites master.
     */
    public void verifyPin(final int pin, final boolean save) {
        if (logger.isDebugEnabled()) logger.debug("user wants to verify maintenance pin, save = " + save);

        states.postEvent(new PinVerifyState(PinVerifyStep.VERIFYING));
        // an 8-digit pin is the master pin
        master = Integer.toString(pin).length() == 8;
        // For example, pin 12345678 is a master pin and calls setMasterMaintenancePin, while 1234
        // calls refreshKeypad. Either way, the resulting authorization then passes through
        // continueAfterVerify before reaching onPinVerified.
        final Disposable disposable = Completable.defer(() -> preparePinUpdate(pin))
                .andThen(master ? service.setMasterMaintenancePin(authorization, pin) : service.refreshKeypad(authorization))
                .flatMap(this::continueAfterVerify)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        keypadAuthorization -> onPinVerified(save, pin, keypadAuthorization),
                        this::onVerifyError
                );
        disposables.add(disposable);

    }

    /**
     * Stores the pin for keypadId on its own subscription. A failure is logged without the
     * exception and does not change state.
     */
    public final void savePinToDatabase(int pin) {
        final Disposable disposable = service.setKeypadMaintenancePin(authorization.keypadId, pin)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        () -> {
                            logger.info("successfully saved pin in database");
                        },
                        e -> logger.error("failed to save maintenance pin in database")
                );
        disposables.add(disposable);
    }

    public void onPinForgotten() {
        if (logger.isDebugEnabled()) logger.debug("user clicked pin forgotten");
        navigation.postEvent(KeypadActivityViewModel.ViewAction.PIN_FORGOTTEN);
    }


    /**
     * Depends on the master value from the last verifyPin call: false leads to
     * AUTHORIZED_ON_KEYPAD and true leads to FACTORY_RESET.
     */
    public void navigateAfterVerify() {
        if (!master) {
            navigation.postEvent(KeypadActivityViewModel.ViewAction.AUTHORIZED_ON_KEYPAD);
        } else {
            logger.warn("redirecting user to factory reset page");
            navigation.postEvent(KeypadActivityViewModel.ViewAction.FACTORY_RESET);
        }
    }

    public MutableLiveData<DeviceInfo3> getSavedAuthorization() {
        return savedAuthorization;
    }

    public void setAuthorization(DeviceInfo3 authorization) {
        this.authorization = authorization;
    }

    /**
     * Both values are used only by setAliroNfcMode, as the caller's authorization and type for
     * updateKeypadConfig.
     */
    public void setActorAuthorization(final Authorization actorAuthorization, final int actorType) {
        this.actorAuthorization = actorAuthorization;
        this.actorType = actorType;
    }

    public void setFlow(KeypadActivityViewModel.Screen flow) {
        this.flow = flow;
    }

    @Override
    public void onCleared() {
        if (logger.isDebugEnabled()) logger.debug("onCleared");
        disposables.dispose();
    }

    /**
     * This class posts VERIFYING, PIN_VALIDATION_SUCCEEDED, PIN_VALIDATION_FAILED and
     * CONNECTION_ERROR, but never WAITING_FOR_INPUT.
     */
    public enum PinVerifyStep {
        WAITING_FOR_INPUT,
        VERIFYING,
        CONNECTION_ERROR,
        PIN_VALIDATION_FAILED,
        PIN_VALIDATION_SUCCEEDED
    }


    /**
     * Holds one step with optional error codes taken from a ResultException, null when built from
     * the step alone.
     */
    public static class PinVerifyState {
        public final PinVerifyStep state;
        public final Integer detailedError, internalError;

        public PinVerifyState(final PinVerifyStep state, final Integer detailedError, final Integer internalError) {
            this.detailedError = detailedError;
            this.internalError = internalError;
            this.state = state;
        }

        public PinVerifyState(final PinVerifyStep state) {
            this(state, null, null);
        }

        public Integer getDetailedError() {
            return detailedError;
        }

        public Integer getInternalError() {
            return internalError;
        }

        public PinVerifyStep getState() {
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
