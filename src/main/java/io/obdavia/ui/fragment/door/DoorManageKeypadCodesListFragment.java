package io.obdavia.ui.fragment.door;

import android.os.Bundle;
import android.view.View;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.ViewModelProvider;

import io.obdavia.Event2;
import io.obdavia.ListFetchListener;
import io.obdavia.viewmodel.DeviceAuthorizationsActivityViewModel;
import androidx.lifecycle.LifecycleObserver;
import io.obdavia.ui.fragment.AuthViewModel;
import io.obdavia.ui.fragment.KeypadCodesFragment;

import java.util.Objects;

/**
 * Keypad code list for a door. The list view model also serves as the keypad view model for the
 * base class.
 */
public class DoorManageKeypadCodesListFragment extends HiltDoorManageKeypadCodesListBase implements ListFetchListener {

    public DoorManageKeypadCodesListViewModel viewModel;

    public final void onBluetoothSettingsCorrect(Event2<AuthViewModel.ObserverRequest> requestEvent) {
        // Events already handled are skipped, so a redelivered event does not add or remove an
        // observer twice.
        if (requestEvent != null && !requestEvent.hasBeenHandled()) {
            AuthViewModel.ObserverRequest request = requestEvent.getContent();
            if (KeypadCodesFragment.Companion.getLogger().isDebugEnabled()) {
                KeypadCodesFragment.Companion.getLogger().debug("handleBluetoothSettingsCorrect, correct = " + request);
            }

            if (request != null) {
                // Despite the flag name, shouldDelete true adds the observer to the lifecycle and
                // then clears the request in the view model. False removes the observer.
                if (request.getShouldDelete()) {
                    Lifecycle lifecycle = this.getLifecycle();
                    LifecycleObserver observer = request.getObserver();
                    Objects.requireNonNull(observer);
                    lifecycle.addObserver(observer);
                    this.viewModel.clearObserver(request.getObserver());
                } else {
                    Lifecycle lifecycle = this.getLifecycle();
                    LifecycleObserver observer = request.getObserver();
                    Objects.requireNonNull(observer);
                    lifecycle.removeObserver(observer);
                }
            }

        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        applyArguments();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The view model must exist before setupObservers, which can ask createKeypadViewModel for
        // it.
        this.viewModel = (new ViewModelProvider(this)).get(DoorManageKeypadCodesListViewModel.class);
        viewModel.getObserverRequests().observe(this.getViewLifecycleOwner(), this::onBluetoothSettingsCorrect);
        viewModel.getUiStates().observe(getViewLifecycleOwner(), this::relayUiState);
        this.setupObservers();
    }

    @Override
    public AuthViewModel createKeypadViewModel() {
        return this.viewModel;
    }

    /** Told when the list starts or ends loading and when the security PIN it uses changed (the pager holding it). */
    private ListFetchListener.LoadingStateListener loadingStateListener;

    /** The list for the old device screens' pager: the device, its security PIN and the origin travel as arguments. */
    public static DoorManageKeypadCodesListFragment newInstance(int nukiId, int securityPin, byte origin) {
        DoorManageKeypadCodesListFragment fragment = new DoorManageKeypadCodesListFragment();
        Bundle arguments = new Bundle();
        arguments.putInt("nukiId", nukiId);
        arguments.putInt("securityPin", securityPin);
        arguments.putByte("origin", origin);
        fragment.setArguments(arguments);
        return fragment;
    }

    public void setListener(ListFetchListener.LoadingStateListener listener) {
        this.loadingStateListener = listener;
    }

    @Override
    public byte getOrigin() {
        Bundle arguments = getArguments();
        return arguments != null ? arguments.getByte("origin") : 0;
    }

    /** The pager's security PIN, used for the next requests of the list. */
    public void applySecurityPin(int securityPin) {
        new ViewModelProvider(requireActivity()).get(DeviceAuthorizationsActivityViewModel.class).setUserId(securityPin);
        if (viewModel != null) {
            viewModel.updateSecurityPin(securityPin);
        }
    }

    /**
     * A list opened with newInstance hands its device and PIN to the host's authorizations model, which the list reads:
     * once, when it is created (a PIN given later stays when its view is made again).
     */
    private void applyArguments() {
        Bundle arguments = getArguments();
        if (arguments != null && arguments.containsKey("nukiId")) {
            DeviceAuthorizationsActivityViewModel host = new ViewModelProvider(requireActivity()).get(DeviceAuthorizationsActivityViewModel.class);
            host.setDeviceId(arguments.getInt("nukiId"));
            host.setUserId(arguments.getInt("securityPin"));
        }
    }

    /** Passes the list's loading state and security PIN changes on to the pager. */
    private void relayUiState(Event2<AuthViewModel.UiState> event) {
        if (event == null || loadingStateListener == null) {
            return;
        }
        AuthViewModel.UiState state = event.peekContent();
        if (state.getState() == AuthViewModel.UiStateType.SECURITY_PIN_UPDATED) {
            if (state.getPin() != null) {
                loadingStateListener.onSecurityPinChanged(state.getPin());
            }
            return;
        }
        boolean loading = state.getCurrentlyLoading() != null
                ? state.getCurrentlyLoading()
                : state.getState() == AuthViewModel.UiStateType.SHOW_LOADING;
        loadingStateListener.onLoadingStateChanged(this, loading);
    }
}
