/*
 * Works out which remote access screen state applies to one authorization record, and loads that
 * record's remote access data from the server. loadData asks DoorService for a signature challenge
 * and passes it to DeviceService for the payment state. It then copies the result onto the shared
 * record, saves it and emits the derived state. refresh only remaps the cached fields. States and
 * navigation requests leave through two EventLiveData streams that the fragment observes, and
 * setDevice and setSecurityPin must be called before either refresh or loadData.
 */
package io.obdavia.ui.fragment.door;

import androidx.lifecycle.LiveData;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.obdavia.AuthorizationStore;
import io.obdavia.Authorization;
import io.obdavia.BaseViewModel;
import io.reactivex.disposables.CompositeDisposable;
import io.obdavia.DeviceService;
import io.obdavia.DoorService;
import io.reactivex.disposables.Disposable;
import io.obdavia.Event2;
import io.obdavia.EventLiveData;
import io.obdavia.PaymentState;
import android.text.TextUtils;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.SingleSource;
import io.obdavia.core.communication.result.Result;
import io.obdavia.service.adapter.exceptions.ResultException;

import org.apache.log4j.Logger;
import org.apache.log4j.TaggedLogger;

public class DoorRemoteAccessSettingsViewModel extends BaseViewModel {

    public final static Logger LOG = TaggedLogger.getLogger(DoorRemoteAccessSettingsViewModel.class, "ui");

    /**
     * Immutable snapshot; both error codes are null except in the failure state built by
     * onDataError.
     */
    public static class ViewState {

        public final Integer detailedError;
        public final Integer internalError;
        public final SettingsState state;

        public ViewState(SettingsState state) {
            this(state, null, null);
        }

        public ViewState(SettingsState state, Integer detailedError, Integer internalError) {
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

        public SettingsState getState() {
            return state;
        }

        @Override
        public String toString() {
            return getClass().getSimpleName() + "{" +
                    "detailedError=" + detailedError +
                    ", internalError=" + internalError +
                    ", state=" + state +
                    "}";
        }
    }

    public enum SettingsState {
        STATE_RA_ACTIVE_BR_CONNECTED,
        STATE_RA_ACTIVE_BR_NOT_CONNECTED,
        STATE_RA_NOT_ACTIVE_BR_NOT_CONNECTED,
        STATE_RA_NOT_ACTIVE_BR_ORDERED,
        STATE_RA_TRIAL_ACTIVE_BR_NOT_CONNECTED,
        STATE_RA_TRIAL_ACTIVE_BR_CONNECTED,
        STATE_RA_TRIAL_EXPIRED_BR_CONNECTED,
        STATE_RA_TRIAL_EXPIRED_BR_NOT_CONNECTED,
        STATE_REQUEST_DATA_LOADING,
        STATE_REQUEST_DATA_FAILED,
        STATE_REQUEST_ERROR_UNKNOWN

    }

    public enum NavigationAction {

        OPEN_BRIDGE_MANAGEMENT,
        OPEN_NO_BRIDGE_CONNECTED,
        OPEN_BUY_REMOTE_ACCESS,
        OPEN_ENTER_RAAC,
        BACK

    }

    /**
     * Supplies the signature challenge used as the first step of loadData.
     */
    public final DoorService repository;
    /**
     * Returns the payment state for the record and challenge in the second step of loadData.
     */
    public final DeviceService remoteAccessService;
    /**
     * Holds every loadData subscription so onCleared can cancel requests still running.
     */
    public final CompositeDisposable disposables;

    /**
     * The same object the fragment holds, so the fields written here are what the fragment
     * displays.
     */
    public Authorization device;
    public int securityPin;

    /**
     * Values are wrapped in Event2 and read by the fragment through getContent.
     */
    public final EventLiveData<ViewState> viewStateData;
    public final EventLiveData<NavigationAction> navigationData;

    public DoorRemoteAccessSettingsViewModel(DoorService repository, DeviceService remoteAccessService) {
        this.repository = repository;
        this.remoteAccessService = remoteAccessService;

        viewStateData = new EventLiveData<>();
        navigationData = new EventLiveData<>();

        disposables = new CompositeDisposable();
    }

    public LiveData<Event2<NavigationAction>> getNavigationEvents() {
        return navigationData;
    }

    public LiveData<Event2<ViewState>> getViewState() {
        return viewStateData;
    }

    /**
     * Declared to throw Exception so it fits as the flatMap function in loadData.
     */
    public final SingleSource<PaymentState> fetchRemoteAccessData(byte[] challenge) throws Exception {
        return remoteAccessService.getPaymentState(device, challenge);
    }

    /**
     * Runs on the main thread because of observeOn in loadData; the state value is stored through
     * setTimeoutValue.
     */
    public final void applyRemoteAccessData(PaymentState state) throws Exception {
        device.setTimeoutValue(state.getState());
        device.setRemoteAccessValidUntilDate(state.getRemoteAccessValidUntilDate());
        device.setPaymentUrl(state.getRemoteAccessOrderUrl());
        device.setBridgeAcquiredDate(state.getBridgeAcquiredDate());
        device.setTrialValidUntilDate(state.getTrialValidUntilDate());
        device.setBridgeRedeemedDate(state.getBridgeRedeemedDate());

        // Saved before emitting, so the stored record matches what refresh and other readers of
        // the store see.
        AuthorizationStore.save(device);

        updateViewState();
    }

    public final void onDataError(Throwable t) throws Exception {
        LOG.error("Failed to load data from server", t);

        // Only a ResultException carries server codes, which become the failure state the fragment
        // shows in its error dialog. Any other throwable becomes STATE_REQUEST_ERROR_UNKNOWN,
        // which is shown without codes.
        if (t instanceof ResultException) {
            Result result = ((ResultException) t).getResultAs();
            int dialogMessage = result.getDetailedErrorState();
            int responseCode = result.getInternalErrorCode();
            viewStateData.setEvent(new ViewState(SettingsState.STATE_REQUEST_DATA_FAILED, dialogMessage, responseCode));
        } else {
            viewStateData.setEvent(new ViewState(SettingsState.STATE_REQUEST_ERROR_UNKNOWN));
        }
    }

    // Maps the remote access state (0 = not active, 1 = trial, 2 = trial expired, 3 = active)
    // together with the bridge status to a view state
    private void updateViewState() {
        // Example: value 1 with isBridgeConnected() false gives
        // STATE_RA_TRIAL_ACTIVE_BR_NOT_CONNECTED. Values outside 0 to 3 emit no event, so the
        // screen keeps whatever it last showed.
        if (device.getPinChangedAt() == 0) {
            // In the not-active branch, the ordered/not-connected choice uses the bridge's acquired date. The
            // other branches use isBridgeConnected().
            viewStateData.setEvent(new ViewState(!TextUtils.isEmpty(device.getBridgeAcquiredDate()) ?
                    SettingsState.STATE_RA_NOT_ACTIVE_BR_ORDERED : SettingsState.STATE_RA_NOT_ACTIVE_BR_NOT_CONNECTED));
        } else if (device.getPinChangedAt() == 1) {
            viewStateData.setEvent(new ViewState(device.isBridgeConnected() ?
                    SettingsState.STATE_RA_TRIAL_ACTIVE_BR_CONNECTED : SettingsState.STATE_RA_TRIAL_ACTIVE_BR_NOT_CONNECTED));
        } else if (device.getPinChangedAt() == 2) {
            viewStateData.setEvent(new ViewState(device.isBridgeConnected() ?
                    SettingsState.STATE_RA_TRIAL_EXPIRED_BR_CONNECTED : SettingsState.STATE_RA_TRIAL_EXPIRED_BR_NOT_CONNECTED));
        } else if (device.getPinChangedAt() == 3) {
            viewStateData.setEvent(new ViewState(device.isBridgeConnected() ?
                    SettingsState.STATE_RA_ACTIVE_BR_CONNECTED : SettingsState.STATE_RA_ACTIVE_BR_NOT_CONNECTED));
        }
    }

    /**
     * Makes no network call and uses whatever the record currently holds.
     */
    public void refresh() {
        updateViewState();
    }

    public void loadData() {
        // Sent first, so the fragment shows its spinner before the request starts.
        viewStateData.setEvent(new ViewState(SettingsState.STATE_REQUEST_DATA_LOADING));

        // Both network steps run on an io thread. The result or error comes back on the main
        // thread, where the LiveData is set and the record is changed.
        Disposable disposable = repository.requestNukiSignature(device, securityPin)
                .flatMap(challenge -> fetchRemoteAccessData(challenge))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(state -> applyRemoteAccessData(state), e -> onDataError(e));

        disposables.add(disposable);
    }

    public void setDevice(Authorization device) {
        this.device = device;
    }

    public void setSecurityPin(int securityPin) {
        this.securityPin = securityPin;
    }

    @Override
    public void onCleared() {
        if (LOG.isDebugEnabled()) {
            LOG.debug("onCleared");
        }
        // Cancels any loadData still running, so no callback touches the record after the view
        // model is cleared.
        disposables.dispose();
    }

    /**
     * Without a bridge, buying is replaced by OPEN_NO_BRIDGE_CONNECTED, which the fragment turns
     * into the bridge settings screen.
     */
    public void navigateBuyRemoteAccess(boolean connected) {
        if (connected) {
            navigationData.setEvent(NavigationAction.OPEN_BUY_REMOTE_ACCESS);
        } else {
            navigationData.setEvent(NavigationAction.OPEN_NO_BRIDGE_CONNECTED);
        }
    }

    /**
     * Same rule as navigateBuyRemoteAccess: with no bridge it emits OPEN_NO_BRIDGE_CONNECTED
     * instead of OPEN_ENTER_RAAC.
     */
    public void navigateEnterRemoteAccessCode(boolean connected) {
        if (connected) {
            navigationData.setEvent(NavigationAction.OPEN_ENTER_RAAC);
        } else {
            navigationData.setEvent(NavigationAction.OPEN_NO_BRIDGE_CONNECTED);
        }
    }

    public void navigateBridgeManagement() {
        navigationData.setEvent(NavigationAction.OPEN_BRIDGE_MANAGEMENT);
    }

    public void navigateBridgeSettings() {
        navigationData.setEvent(NavigationAction.OPEN_BRIDGE_MANAGEMENT);
    }

}
