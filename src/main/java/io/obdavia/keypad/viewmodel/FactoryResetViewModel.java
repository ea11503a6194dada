/*
 * Runs a keypad factory reset and publishes each step for the screen. setAuthorization and setMode
 * must be called before startReset, because startReset reads the maintenance pin, the paired lock
 * id and the mode from those fields. startReset posts CONNECTING and runs the repository call on
 * an io thread. Its result comes back on the main thread to onResetSucceeded or onResetFailed,
 * which republish the authorization and post the final step. onConfirmClicked and onBackPressed
 * read the latest posted step to decide between navigating away and asking for confirmation again.
 */
package io.obdavia.keypad.viewmodel;

import androidx.lifecycle.LiveData;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.obdavia.Authorization;
import io.obdavia.AuthorizationStore;
import io.obdavia.BaseViewModel;
import io.reactivex.disposables.CompositeDisposable;
import io.obdavia.NukiDeviceApi;
import io.reactivex.disposables.Disposable;
import io.obdavia.DoorService;
import io.obdavia.Event2;
import io.obdavia.EventLiveData;
import io.obdavia.DeviceInfo3;
import io.obdavia.KeypadRepository2;
import io.obdavia.KeyturnerService;
import io.reactivex.schedulers.Schedulers;
import androidx.lifecycle.MutableLiveData;
import io.obdavia.service.adapter.exceptions.ResultException;

import org.apache.log4j.Logger;
import org.apache.log4j.TaggedLogger;

public class FactoryResetViewModel extends BaseViewModel {
    public static final Logger logger = TaggedLogger.getLogger(FactoryResetViewModel.class, "ui");

    /**
     * Holds the current reset step. onBackPressed and onConfirmClicked read it through getLatest,
     * so the order in which steps are posted controls navigation.
     */
    public final EventLiveData<FactoryResetState> state;
    public final EventLiveData<FactoryResetAction> navigation;
    /**
     * Receives the keypad authorization after every reset attempt, whether it succeeded or failed.
     */
    public final MutableLiveData<DeviceInfo3> authorizationEvent;
    public final KeypadRepository2 service;
    public final NukiDeviceApi settings;
    public final KeyturnerService authService;
    public final DoorService storage;
    /**
     * Must be non-null before startReset or onResetFailed runs, because both dereference it
     * directly.
     */
    public DeviceInfo3 authorization;
    public final CompositeDisposable disposables;
    /**
     * Passed unchanged to pairKeypadWithDevice. It stays 0 unless setMode is called first.
     */
    public int mode;

    public FactoryResetViewModel(
            KeypadRepository2 service,
            KeyturnerService authService,
            DoorService storage,
            NukiDeviceApi settings
    ) {

        this.service = service;
        this.authService = authService;
        this.storage = storage;
        this.settings = settings;

        this.state = new EventLiveData<>();
        this.navigation = new EventLiveData<>();

        this.authorizationEvent = new MutableLiveData<>();

        disposables = new CompositeDisposable();
    }

    public LiveData<Event2<FactoryResetAction>> getNavigation() {
        return navigation;
    }

    public LiveData<Event2<FactoryResetState>> getState() {
        return state;
    }

    /**
     * Runs on the main thread because the subscription observes on it, so the setValue call is
     * allowed here.
     */
    public final void onResetSucceeded() throws Exception {
        if (logger.isDebugEnabled()) logger.debug("successfully executed factory reset");
        authorizationEvent.setValue(authorization);
        state.postEvent(new FactoryResetState(FactoryResetStep.RESET_SUCCESSFUL));
    }

    /**
     * Maps an error to a step. detailedError carries ResultException.getCode and internalError
     * carries getStatus, and any other Throwable gets a step with both left null.
     */
    public final void onResetFailed(final Throwable e) throws Exception {
        authorizationEvent.setValue(authorization);
        if (e instanceof ResultException) {
            final ResultException is = (ResultException) e;
            // When the failing result names the same lock that the keypad is paired with, the
            // reset counts as done and only the authorization delete failed. Any other id is
            // reported as a connection error.
            if (is.getResultAs().getNukiId() == authorization.pairedNukiId) {
                logger.error("keypad factory reset success, but authorization was not deleted from acme device", e);
                state.postEvent(new FactoryResetState(FactoryResetStep.RESET_SUCCESS_BUT_AUTH_DELETE_ERROR, is.getCode(), is.getStatus()));
            } else {
                logger.error("keypad factory reset has failed", e);
                state.postEvent(new FactoryResetState(FactoryResetStep.CONNECTION_ERROR, is.getCode(), is.getStatus()));
            }
        } else {
            logger.error("keypad factory reset has failed", e);
            state.postEvent(new FactoryResetState(FactoryResetStep.CONNECTION_ERROR));
        }
    }

    /**
     * Starts a fresh subscription. The earlier one stays in disposables until onCleared.
     */
    public void onRetryClicked() {
        if (logger.isInfoEnabled()) logger.info("reset retry clicked");
        startReset();
    }

    public void setAuthorization(final DeviceInfo3 authorization) {
        this.authorization = authorization;
    }

    public void setMode(final int mode) {
        this.mode = mode;
    }

    @Override
    public void onCleared() {
        if (logger.isDebugEnabled()) logger.debug("onCleared");
        // Cancels any reset still running, so neither result callback fires after the view model
        // is gone.
        disposables.dispose();
    }

    public void showInitialExplanation() {
        state.postEvent(new FactoryResetState(FactoryResetStep.SHOW_INITIAL_EXPLANATION));

    }

    /**
     * Returns true, meaning the press is consumed, only when the latest step is RESET_SUCCESSFUL.
     * After RESET_SUCCESS_BUT_AUTH_DELETE_ERROR or any other step it returns false.
     */
    public boolean onBackPressed() {
        if (logger.isInfoEnabled()) logger.info("back-press received while on factory reset page");

        if (state.getLatest() != null && state.getLatest().getState() == FactoryResetStep.RESET_SUCCESSFUL) {
            navigation.postEvent(FactoryResetAction.RESET_FINISHED);
            return true;
        } else {
            return false;
        }
    }

    /**
     * After either success step, confirm finishes the flow. With no state yet, or in any other
     * step, it posts CONFIRM_RESET instead.
     */
    public void onConfirmClicked() {
        if (state.getLatest() != null && (
                state.getLatest().getState() == FactoryResetStep.RESET_SUCCESSFUL ||
                        state.getLatest().getState() == FactoryResetStep.RESET_SUCCESS_BUT_AUTH_DELETE_ERROR)) {
            navigation.postEvent(FactoryResetAction.RESET_FINISHED);
        } else {
            state.postEvent(new FactoryResetState(FactoryResetStep.CONFIRM_RESET));
        }
    }

    /**
     * Requires setAuthorization first, and a stored lock authorization for authorization.pairedNukiId.
     * Success and failure are delivered on the main thread.
     */
    public void startReset() {
        // an 8-digit pin is the master pin
        final boolean master = Integer.toString(authorization.maintenancePin).length() == 8;

        // For example, maintenancePin 12345678 is eight characters long, so master is true, while
        // 123456 is six and gives false. An int drops leading zeros, so 01234567 is counted as
        // seven digits.
        if (logger.isInfoEnabled()) logger.info("user confirmed reset of keypad, master = " + master);
        // Posted before the work is subscribed, so the screen shows progress while the io thread
        // runs.
        state.postEvent(new FactoryResetState(FactoryResetStep.CONNECTING));

        // The lock's stored authorization is looked up by the keypad's paired lock id and passed
        // to the repository together with the keypad authorization.
        final Authorization lockAuthorization = AuthorizationStore.getById(authorization.pairedNukiId);

        // The work runs on Schedulers.io and both callbacks are delivered on the main thread.
        // Completion means success, and any error goes to onResetFailed.
        final Disposable disposable = service.pairKeypadWithDevice(authorization, lockAuthorization, authorization.maintenancePin, mode, master)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        () -> onResetSucceeded(),
                        (e) -> onResetFailed(e)
                );
        disposables.add(disposable);
    }

    public LiveData<DeviceInfo3> getAuthorizationEvent() {
        return authorizationEvent;
    }

    /**
     * The order in which startReset and its callbacks post these steps is CONNECTING, then one of
     * the two success steps or CONNECTION_ERROR.
     */
    public enum FactoryResetStep {
        SHOW_INITIAL_EXPLANATION,
        CONFIRM_RESET,
        CONNECTING,
        CONNECTION_ERROR,
        RESET_SUCCESS_BUT_AUTH_DELETE_ERROR,
        RESET_SUCCESSFUL
    }

    public enum FactoryResetAction {
        RESET_FINISHED
    }


    /**
     * Holds one step plus optional error codes, immutable once built.
     */
    public static class FactoryResetState {
        public final FactoryResetStep state;
        /**
         * Both fields are null when the one-argument constructor is used.
         */
        public final Integer detailedError, internalError;

        public FactoryResetState(final FactoryResetStep state, final Integer detailedError, final Integer internalError) {
            this.detailedError = detailedError;
            this.internalError = internalError;
            this.state = state;
        }

        public FactoryResetState(final FactoryResetStep state) {
            this(state, null, null);
        }

        public Integer getDetailedError() {
            return detailedError;
        }

        public Integer getInternalError() {
            return internalError;
        }

        public FactoryResetStep getState() {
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
