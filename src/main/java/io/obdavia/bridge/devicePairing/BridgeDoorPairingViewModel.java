/*
 * Checks the trial and remote-access state of the `bridge` authorization after the fragment has
 * read the bridge's authorizations. It gets a device signature with the security PIN, passes it to
 * DeviceService.getPaymentState, stores the returned fields in the authorization and posts one
 * ViewState event for the fragment to render. The work runs on the io scheduler and delivers on
 * the main thread, and its Disposable sits in a CompositeDisposable that onCleared empties, so a
 * cleared view model posts nothing further. Failures are mapped to no-internet, request-failed or
 * unknown states.
 */
package io.obdavia.bridge.devicePairing;

import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.obdavia.AuthorizationStore;
import io.obdavia.BaseViewModel;
import io.obdavia.EventLiveData;
import io.reactivex.disposables.Disposable;
import io.obdavia.Authorization;
import io.obdavia.PaymentState;
import io.reactivex.SingleSource;
import io.reactivex.Single;
import io.obdavia.core.communication.result.PaymentStateResult;
import io.obdavia.service.adapter.exceptions.ConnectionUnavailableResultException;
import io.obdavia.service.adapter.exceptions.ResultException;
import io.obdavia.DeviceService;
import io.obdavia.DoorService;
import io.reactivex.disposables.CompositeDisposable;

import org.apache.log4j.Logger;
import org.apache.log4j.TaggedLogger;

public class BridgeDoorPairingViewModel extends BaseViewModel {

    public static final Logger LOG = TaggedLogger.getLogger(BridgeDoorPairingViewModel.class, "ui");

    public final DoorService repository;
    public final DeviceService signatureService;
    public final CompositeDisposable disposables;

    public final EventLiveData<ViewState> viewStateLiveData = new EventLiveData<>();

    /**
     * Holds the last signature passed to requestSignature; only that method writes it.
     */
    public byte[] signature;

    public BridgeDoorPairingViewModel(DoorService repository, DeviceService signatureService) {
        this.repository = repository;
        this.signatureService = signatureService;

        disposables = new CompositeDisposable();
    }

    @Override
    public void onCleared() {
        if (LOG.isDebugEnabled()) {
            LOG.debug("onCleared");
        }

        disposables.clear();
    }

    /**
     * Requests the signature from the device with the security PIN it took and sends it to the backend to check the
     * remote access state.
     */
    public void checkTrialState(Authorization bridge, int securityPin) {
        Disposable request = repository
                .requestNukiSignature(bridge, securityPin)
                .flatMap(nukiSignature -> requestSignature(bridge, nukiSignature))
                .flatMap(paymentState -> {
                    // This first save stores two fields on the io thread; handleTrialResult later
                    // saves the full set on the main thread.
                    bridge.setTimeoutValue(paymentState.getState());
                    bridge.setRemoteAccessValidUntilDate(paymentState.getRemoteAccessValidUntilDate());
                    AuthorizationStore.save(bridge);

                    return Single.just(paymentState);
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> handleTrialResult(bridge, result), error -> handleRequestError(error));

        // Keeping the request in disposables lets onCleared cancel it before it posts.
        disposables.add(request);
    }

    /**
     * Copies six payment-state fields into the authorization and persists it.
     */
    public final void applyResultToBridge(Authorization bridge, PaymentState result) {
        bridge.setTimeoutValue(result.getState());
        bridge.setRemoteAccessValidUntilDate(result.getRemoteAccessValidUntilDate());
        bridge.setPaymentUrl(result.getRemoteAccessOrderUrl());
        bridge.setBridgeAcquiredDate(result.getBridgeAcquiredDate());
        bridge.setTrialValidUntilDate(result.getTrialValidUntilDate());
        bridge.setBridgeRedeemedDate(result.getBridgeRedeemedDate());

        AuthorizationStore.save(bridge);
    }

    /**
     * Stores the signature and returns the payment-state request built from it.
     */
    public final SingleSource<PaymentState> requestSignature(Authorization bridge, byte[] nukiSignature) throws Exception {
        signature = nukiSignature;

        return signatureService.getPaymentState(bridge, nukiSignature);
    }

    public final void handleTrialResult(Authorization bridge, PaymentState result) throws Exception {
        applyResultToBridge(bridge, result);

        // 0 maps to trial activated, 1 to trial already active, 2 to expired and 3 to remote
        // access. Any other value is still saved by applyResultToBridge but posts no event, so the
        // fragment keeps its current layout.
        switch (result.getState()) {
            case 0:
                if (LOG.isDebugEnabled()) {
                    LOG.debug("No active trial or remote access");
                }

                viewStateLiveData.postEvent(new ViewState(ViewStateType.TRIAL_ACTIVATED));

                break;
            case 1:
                if (LOG.isDebugEnabled()) {
                    LOG.debug("Trial already activated");
                }

                // The trial end becomes detailText, which the fragment shows in its subtitle.
                viewStateLiveData.postEvent(new ViewState(ViewStateType.TRIAL_ALREADY_ACTIVATED, result.getTrialValidUntilDate()));

                break;
            case 2:
                if (LOG.isDebugEnabled()) {
                    LOG.debug("Trial expired");
                }

                viewStateLiveData.postEvent(new ViewState(ViewStateType.TRIAL_EXPIRED));

                break;
            case 3:
                if (LOG.isDebugEnabled()) {
                    LOG.debug("Remote access active");
                }

                viewStateLiveData.postEvent(new ViewState(ViewStateType.REMOTE_ACCESS_ACTIVE));

                break;
        }
    }

    public final void handleRequestError(Throwable error) throws Exception {
        LOG.error("Failed to request acme signature", error);

        // Checked before the general ResultException branch, so a connection failure carrying a
        // PaymentStateResult always shows no-internet.
        if (error instanceof ConnectionUnavailableResultException &&
                (((ConnectionUnavailableResultException) error).getResultAs() instanceof PaymentStateResult)) {
            viewStateLiveData.postEvent(new ViewState(ViewStateType.STATE_NO_INTERNET));

            return;
        }

        if (error instanceof ResultException) {
            ResultException resultException = (ResultException) error;

            // The code and status become detailedError and internalError, which the fragment shows
            // as the dialog counts.
            viewStateLiveData.postEvent(new ViewState(ViewStateType.STATE_REQUEST_FAILED, resultException.getCode(), resultException.getStatus()));

            return;
        }

        // Any other throwable gets the generic dialog with zero counts.
        viewStateLiveData.postEvent(new ViewState(ViewStateType.STATE_ERROR_UNKNOWN));
    }

    public EventLiveData<ViewState> getViewState() {
        return viewStateLiveData;
    }

    /**
     * One screen update: a ViewStateType plus either error codes or a detail text.
     */
    public static class ViewState {

        public final Integer detailedError;
        public final Integer internalError;
        public final ViewStateType state;
        public final String detailText;

        /**
         * Used for dated states; both error codes are 0.
         */
        public ViewState(ViewStateType state, String dateString) {
            this.detailedError = 0;
            this.internalError = 0;
            this.detailText = dateString;
            this.state = state;
        }

        /**
         * Used for errors; detailText is an empty string, never null.
         */
        public ViewState(ViewStateType state, Integer detailedError, Integer internalError) {
            this.detailedError = detailedError;
            this.internalError = internalError;
            this.detailText = "";
            this.state = state;
        }

        /**
         * Both error codes stay null here.
         */
        public ViewState(ViewStateType state) {
            this(state, null, null);
        }

        public Integer getDetailedError() {
            return detailedError;
        }

        public Integer getInternalError() {
            return internalError;
        }

        public ViewStateType getState() {
            return state;
        }

        public String getDetailText() {
            return detailText;
        }

        /**
         * detailText is not included in the output.
         */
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
     * The four order-related values are neither posted by this view model nor handled in the
     * fragment's handleViewState.
     */
    public enum ViewStateType {
        TRIAL_ACTIVATED,
        TRIAL_ALREADY_ACTIVATED,
        TRIAL_EXPIRED,
        REMOTE_ACCESS_ACTIVE,

        ORDER_STATE_CHECK_IN_PROGRESS,
        STATE_NO_BRIDGE_ORDERED,

        STATE_BRIDGE_ORDERED,
        STATE_NO_BRIDGE_ORDER_POSSIBLE,

        STATE_REQUEST_FAILED,
        STATE_ERROR_UNKNOWN,
        STATE_NO_INTERNET
    }
}
