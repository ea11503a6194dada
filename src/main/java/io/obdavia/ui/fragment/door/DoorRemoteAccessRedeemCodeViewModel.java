/*
 * Redeems a remote-access code for one door and reports the outcome as one-shot RedeemResult
 * events. redeemCode checks the PIN, obtains a signature byte array and activates the code with
 * it. checkStatus then reads the payment state with the same bytes, and each failure or non-active
 * state maps to a RedeemState. setDevice and setSecurityPin must be called before redeemCode. Work
 * runs on a new thread, results arrive on the main thread, and onCleared drops pending
 * subscriptions.
 */
package io.obdavia.ui.fragment.door;

import io.reactivex.Completable;
import androidx.lifecycle.LiveData;

import io.obdavia.Authorization;
import io.obdavia.AuthorizationStore;
import io.obdavia.BaseViewModel;
import io.obdavia.DeviceService;
import io.obdavia.DoorService;
import io.obdavia.Event2;
import io.obdavia.EventLiveData;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.disposables.Disposable;
import io.obdavia.PaymentState;
import io.obdavia.core.communication.result.Result;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.obdavia.service.adapter.exceptions.BadPinResultException;
import io.obdavia.service.adapter.exceptions.ResultException;
import io.reactivex.disposables.CompositeDisposable;

import org.apache.log4j.Logger;
import org.apache.log4j.TaggedLogger;

public class DoorRemoteAccessRedeemCodeViewModel extends BaseViewModel {
    public static final Logger logger = TaggedLogger.getLogger(DoorRemoteAccessRedeemCodeViewModel.class, "ui");

    public final DoorService repository;
    public final DeviceService service;
    /**
     * Holds every running subscription so that onCleared can cancel them together.
     */
    public final CompositeDisposable disposables;

    public Authorization device;
    public int securityPin;
    public final EventLiveData<RedeemResult> stateLiveData;
    /**
     * Signature bytes from the latest activation; checkStatus uses them, so it must run only after
     * requestActivation.
     */
    public byte[] pinBytes;

    public DoorRemoteAccessRedeemCodeViewModel(final DoorService repository,
                                               final DeviceService service) {
        this.repository = repository;
        this.service = service;
        this.stateLiveData = new EventLiveData<>();
        this.disposables = new CompositeDisposable();
    }

    @Override
    public void onCleared() {
        if (logger.isDebugEnabled()) {
            logger.debug("onCleared");
        }

        disposables.clear();
    }

    public void setDevice(final Authorization device) {
        this.device = device;
    }

    public void setSecurityPin(final int securityPin) {
        this.securityPin = securityPin;
    }

    public LiveData<Event2<RedeemResult>> getStateLiveData() {
        return stateLiveData;
    }

    public void redeemCode(String cleanCode) {
        // Hyphens are removed before sending, so "AB-CD" becomes "ABCD"; other characters pass
        // unchanged.
        cleanCode = cleanCode.replaceAll("-", "");

        final String finalCleanCode1 = cleanCode;
        // Steps run strictly in order: PIN check, signature request, then activation. An error at
        // any step skips the rest and goes to onActivationFailed, while completion starts
        // checkStatus.
        final Disposable disposable = repository.verifyPin(device, securityPin, true)
                .andThen(repository.requestNukiSignature(device, securityPin))
                .flatMapCompletable(x -> requestActivation(finalCleanCode1, x))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.newThread())
                .subscribe(this::checkStatus, t -> onActivationFailed(t));

        disposables.add(disposable);
    }

    /**
     * Stores the signature bytes as a side effect before returning the activation request.
     */
    public final Completable requestActivation(final String code, final byte[] pin) throws Exception {
        pinBytes = pin;

        return repository.activate(device, code, pin);
    }

    public final void onActivationFailed(final Throwable e) throws Exception {
        logger.error("Remote access activation failed", e);

        // Checked before ResultException, so a bad PIN is reported as WRONG_PIN even if it is also
        // a ResultException.
        if (e instanceof BadPinResultException) {
            stateLiveData.postEvent(new RedeemResult(RedeemState.STATE_WRONG_PIN));
        } else {
            if (e instanceof ResultException) {
                final Result result = ((ResultException) e).getResultAs();

                // Detailed error 820 is reported as a wrong code. Other result errors carry both
                // codes for the fragment's error display.
                if (result.getDetailedErrorState() == 820) {
                    stateLiveData.postEvent(new RedeemResult(RedeemState.STATE_CODE_WRONG));
                } else {
                    stateLiveData.postEvent(new RedeemResult(RedeemState.STATE_REQUEST_FAILED,
                            result.getDetailedErrorState(),
                            result.getInternalErrorCode()));
                }
            } else {
                // Errors without a Result become a plain not-activated state with null codes.
                stateLiveData.postEvent(new RedeemResult(RedeemState.STATE_RA_NOT_ACTIVATED));
            }
        }
    }

    public final void checkStatus() {
        // Reuses pinBytes from the activation that has just completed.
        final Disposable disposable = service.getPaymentState(device, pinBytes)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.newThread())
                .subscribe(this::onStatusLoaded, t -> onStatusFailed(t));

        disposables.add(disposable);
    }

    public final void onStatusLoaded(final PaymentState status) throws Exception {
        // state 3 means remote access is active
        if (status.getState() == 3) {
            if (logger.isDebugEnabled()) {
                logger.debug("Remote Access activated successfully");
            }
            // Copies the fresh payment data into the stored authorization and persists it before
            // announcing success, so later reads from AuthorizationStore see the active state.
            device.setRemoteAccessState(status.getState());
            device.setRemoteAccessValidUntilDate(status.getRemoteAccessValidUntilDate());
            device.setPaymentUrl(status.getRemoteAccessOrderUrl());
            device.setBridgeAcquiredDate(status.getBridgeAcquiredDate());
            device.setTrialValidUntilDate(status.getTrialValidUntilDate());
            device.setBridgeRedeemedDate(status.getBridgeRedeemedDate());
            AuthorizationStore.save(device);

            stateLiveData.postEvent(new RedeemResult(RedeemState.STATE_RA_ACTIVATED));
        } else {
            if (logger.isDebugEnabled()) {
                logger.debug("Remote Access not activated");
            }

            // Any other state value, for example 2, counts as not activated.
            stateLiveData.postEvent(new RedeemResult(RedeemState.STATE_RA_NOT_ACTIVATED));
        }
    }

    public final void onStatusFailed(final Throwable e) throws Exception {
        logger.error("Payment state check failed", e);

        // Mirrors onActivationFailed, except that no wrong-PIN or wrong-code mapping applies at
        // this stage.
        if (e instanceof ResultException) {
            final Result result = ((ResultException) e).getResultAs();

            stateLiveData.postEvent(new RedeemResult(RedeemState.STATE_REQUEST_FAILED,
                    result.getDetailedErrorState(),
                    result.getInternalErrorCode()));
        } else {
            stateLiveData.postEvent(new RedeemResult(RedeemState.STATE_RA_NOT_ACTIVATED));
        }
    }

    /**
     * Immutable result event. Both error codes are null unless it is built with the three-argument
     * constructor, which only REQUEST_FAILED results use.
     */
    public static class RedeemResult {
        public final Integer detailedError;
        public final Integer internalError;
        public final RedeemState state;

        public RedeemResult(final RedeemState state) {
            this(state, null, null);
        }

        public RedeemResult(final RedeemState state, final Integer detailedError, final Integer internalError) {
            this.detailedError = detailedError;
            this.internalError = internalError;
            this.state = state;
        }

        public Integer getDetailedError() {
            return detailedError;
        }

        public Integer getInternalError() {
            return internalError;
        }

        public RedeemState getState() {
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

    public enum RedeemState {
        STATE_RA_ACTIVATED,
        STATE_RA_NOT_ACTIVATED,
        STATE_REQUEST_FAILED,
        STATE_CODE_WRONG,
        STATE_WRONG_PIN
    }
}
