package io.obdavia.ui.fragment.door;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.obdavia.Authorization;
import io.obdavia.AuthorizationStore;
import io.obdavia.BaseViewModel;
import io.reactivex.CompletableSource;
import io.reactivex.disposables.CompositeDisposable;
import io.obdavia.DeviceService;
import io.reactivex.disposables.Disposable;
import io.obdavia.DoorService;
import androidx.lifecycle.MutableLiveData;
import io.obdavia.Event2;
import io.obdavia.EventLiveData;
import io.obdavia.PaymentState;
import io.reactivex.schedulers.Schedulers;
import io.obdavia.core.communication.result.Result;
import io.obdavia.service.adapter.exceptions.ResultException;

import org.apache.log4j.Logger;
import org.apache.log4j.TaggedLogger;

/**
 * The view model which is used to activate the remote access functionality with
 * a security code entered by the user.
 */
public class DoorRemoteAccessSuccessViewModel extends BaseViewModel {

    /**
     * the logger used to write log statements in this class
     */
    public static final Logger LOG = TaggedLogger.getLogger(DoorRemoteAccessSuccessViewModel.class, "ui");

    /**
     * Outcome of one activation attempt as posted to the view, either success or the reason it
     * stopped.
     */
    public enum ActivationStatus {
        /**
         * The activation was finished successfully.
         */
        FINISHED,

        /**
         * Remote access was not activated.
         */
        STATE_REMOTE_ACCESS_NOT_REDEEMED,

        /**
         * The request returned an error code.
         */
        STATE_REQUEST_FAILED,

        /**
         * Something went wrong which is not indicated by one of the other error codes.
         */
        STATE_ERROR_UNKNOWN
    }

    /**
     * Immutable result pushed through stateLiveData; the two error codes are only filled for
     * STATE_REQUEST_FAILED, every other state leaves them null.
     */
    public static class ActivationResult {

        public final Integer detailedError;
        public final Integer internalError;
        public final ActivationStatus state;

        /**
         * Used for states that carry no error codes, so both codes stay null.
         */
        public ActivationResult(@NonNull final ActivationStatus state) {
            this(state, null, null);
        }

        /**
         * Both codes are boxed so that "no code" can be told apart from a code of zero.
         */
        public ActivationResult(@NonNull final ActivationStatus state, @Nullable final Integer detailedError, @Nullable final Integer internalError) {
            this.detailedError = detailedError;
            this.internalError = internalError;
            this.state = state;
        }

        /**
         * @return The detailed error code of a failed request, null if the {@link #state} is not
         * {@link ActivationStatus#STATE_REQUEST_FAILED}.
         */
        public Integer getDetailedError() {
            return detailedError;
        }

        /**
         * @return The internal error code of a failed request, null if the {@link #state} is not
         * {@link ActivationStatus#STATE_REQUEST_FAILED}.
         */
        public Integer getInternalError() {
            return internalError;
        }

        @NonNull
        public ActivationStatus getState() {
            return state;
        }

        @NonNull
        @Override
        public String toString() {
            return getClass().getSimpleName() + "{" +
                    "detailedError=" + detailedError +
                    ", internalError=" + internalError +
                    ", state=" + state +
                    '}';
        }
    }

    /**
     * Reference to the door service which loads the shared key and sends the activation request.
     */
    public final DoorService repository;

    /**
     * Reference to the use which is used to activate the remote access.
     */
    public final DeviceService activationUseCase;

    /**
     * Stores references to disposables which need to be disposed when the view model is no longer in use.
     */
    public final CompositeDisposable disposables;

    /**
     * The live data representing the current state.
     */
    public final EventLiveData<ActivationResult> stateLiveData = new EventLiveData<>();

    /**
     * The authorization for which remote access will be activated.
     */
    public Authorization device;

    /**
     * The shared key which is used for the activation requests.
     */
    public byte[] sharedKey;

    /**
     * Creates the view model.
     *
     * @param repository        Reference to the door service
     * @param activationUseCase Reference to the use case which activates the remote access.
     */
    public DoorRemoteAccessSuccessViewModel(@NonNull final DoorService repository, @NonNull final DeviceService activationUseCase) {
        this.repository = repository;
        this.activationUseCase = activationUseCase;
        disposables = new CompositeDisposable();
    }

    /**
     * Stores the shared key and sends the activation request with the security code.
     *
     * @param securityCode The securityCode to send with the request.
     * @param sharedKey    The loaded shared key.
     * @return The completable of the activation request.
     * @throws Exception The exception.
     */
    private CompletableSource requestActivation(@NonNull String securityCode, byte[] sharedKey) throws Exception {

        // store the shared key for later use
        this.sharedKey = sharedKey;

        // start the request
        return repository.activate(device, securityCode, sharedKey);
    }

    /**
     * Handles errors of the activation request.
     *
     * @param throwable The throwable caught when executing the request for enabling the remote
     *                  access.
     * @throws Exception The exception.
     */
    private void onRemoteAccessError(final Throwable throwable) throws Exception {
        // Logged before the state is posted so the failure is recorded even if no observer is
        // attached.
        LOG.error("Remote access activation failed", throwable);

        // Only a ResultException carries a Result with server codes; any other throwable is
        // reported without codes.
        if (throwable instanceof ResultException) {
            final Result result = ((ResultException) throwable).getResultAs();
            stateLiveData.postEvent(new ActivationResult(ActivationStatus.STATE_REQUEST_FAILED,
                    result.getDetailedErrorState(), result.getInternalErrorCode()));
        } else {
            stateLiveData.postEvent(new ActivationResult(ActivationStatus.STATE_ERROR_UNKNOWN));
        }
    }

    /**
     * Activates the remote access with the loaded shared key.
     */
    private void activateRemoteAccess() {
        // activate the remote access with the shared key
        final Disposable disposable = activationUseCase.getPaymentState(device, sharedKey)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(paymentState -> onActivationResult(paymentState), error -> onRedeemError(error));

        // store access to the disposable
        disposables.add(disposable);
    }

    /**
     * Loads the shared key for the authorization.
     *
     * @param securityPin The security pin which is required to load the shared key.
     */
    public void loadSecret(int securityPin) {
        // load the shared key of the authorization
        final Disposable disposable = repository.requestNukiSignature(device, securityPin)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(sharedKey -> onSecretLoaded(sharedKey), error -> onSecretError(error));

        // store access to the disposable
        disposables.add(disposable);
    }

    /**
     * @return The live data representing the state of the view model.
     */
    @NonNull
    public androidx.lifecycle.LiveData<Event2<ActivationResult>> getState() {
        return stateLiveData;
    }

    /**
     * Continues the rest of the activation process when the shared key was loaded.
     *
     * @param sharedKey The shared key used for the requests required to activate the remote access functionality.
     * @throws Exception The exception.
     */
    public final void onSecretLoaded(final byte[] sharedKey) throws Exception {

        // Kept in the field because activateRemoteAccess reads sharedKey from the field rather
        // than taking a parameter.
        this.sharedKey = sharedKey;
        // The key must be stored first, or activateRemoteAccess would send the previous or a null
        // key.
        activateRemoteAccess();
    }

    /**
     * Notifies the ui about the error to load the shared data.
     *
     * @param error The error thrown.
     * @throws Exception The exception.
     */
    public final void onSecretError(final Throwable error) throws Exception {
        // This handler mirrors onRemoteAccessError so key loading failures reach the view in the
        // same shape.
        LOG.error("Remote access activation failed", error);

        // A non-result failure, such as a timeout, ends as STATE_ERROR_UNKNOWN with null codes.
        if (error instanceof ResultException) {
            final Result result = ((ResultException) error).getResultAs();
            stateLiveData.postEvent(new ActivationResult(ActivationStatus.STATE_REQUEST_FAILED,
                    result.getDetailedErrorState(), result.getInternalErrorCode()));
        } else {
            stateLiveData.postEvent(new ActivationResult(ActivationStatus.STATE_ERROR_UNKNOWN));
        }
    }

    /**
     * Handles the activation result.
     *
     * @param payment The current state of the payment
     * @throws Exception The exception.
     */
    public final void onActivationResult(final PaymentState payment) throws Exception {

        // state 3 means that the remote access was activated
        if (payment.getState() != 3) {
            // The guard skips building the message when debug logging is off.
            if (LOG.isDebugEnabled()) {
                LOG.debug("Remote Access not activated");
            }
            // Any state other than 3 leaves the authorization untouched and nothing is saved.
            stateLiveData.postEvent(new ActivationResult(ActivationStatus.STATE_REMOTE_ACCESS_NOT_REDEEMED));
        } else {
            if (LOG.isDebugEnabled()) {
                LOG.debug("Remote Access activated successfully");
            }

            // update the authorization with the returned payment state
            device.setTimeoutValue(payment.getState());
            // The authorization is only changed in this branch, so a failed activation never
            // overwrites stored values.
            device.setRemoteAccessValidUntilDate(payment.getRemoteAccessValidUntilDate());
            device.setPaymentUrl(payment.getRemoteAccessOrderUrl());
            device.setBridgeAcquiredDate(payment.getBridgeAcquiredDate());
            device.setTrialValidUntilDate(payment.getTrialValidUntilDate());
            device.setBridgeRedeemedDate(payment.getBridgeRedeemedDate());

            // store the updated authorization
            AuthorizationStore.save(device);

            // Posted only after the save, so an observer reacting to FINISHED sees the stored
            // authorization already updated.
            stateLiveData.postEvent(new ActivationResult(ActivationStatus.FINISHED));
        }
    }

    /**
     * Handles errors of the remote access activation.
     *
     * @param throwable The throwable caught when executing the request for enabling the remote
     *                  access.
     * @throws Exception The exception.
     */
    public final void onRedeemError(final Throwable throwable) throws Exception {
        // Failures of enableRemoteAccess land here, after the security code request has already
        // succeeded.
        LOG.error("Remote access activation failed", throwable);

        // Same mapping as the other two error handlers; keep all three in step when changing the
        // codes reported.
        if (throwable instanceof ResultException) {
            final Result result = ((ResultException) throwable).getResultAs();
            stateLiveData.postEvent(new ActivationResult(ActivationStatus.STATE_REQUEST_FAILED,
                    result.getDetailedErrorState(), result.getInternalErrorCode()));
        } else {
            stateLiveData.postEvent(new ActivationResult(ActivationStatus.STATE_ERROR_UNKNOWN));
        }
    }

    /**
     * Sends the request for the activation of the remote access with the security code.
     *
     * @param securityCode The security code to send.
     * @param securityPin  The security pin of the user.
     */
    public void startActivation(@NonNull final String securityCode, final int securityPin) {

        // load the shared key, send the activation request and activate the remote access
        final Disposable disposable = repository.requestNukiSignature(device, securityPin)
                .flatMapCompletable(key -> requestActivation(securityCode, key))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(() -> activateRemoteAccess(),
                        error -> onRemoteAccessError(error));

        // store access to the disposable
        disposables.add(disposable);
    }

    /**
     * Sets the authorization for which the remote access shall be activated.
     *
     * @param device The authorization to activate the remote access for.
     */
    public void setDevice(@NonNull final Authorization device) {
        this.device = device;
    }

    /**
     * Disposing stops pending callbacks so they cannot post to a cleared view model or touch
     * device afterwards.
     */
    @Override
    public void onCleared() {

        if (LOG.isDebugEnabled()) {
            LOG.debug("onCleared");
        }
        // dispose all the registered disposables
        disposables.dispose();
    }
}
