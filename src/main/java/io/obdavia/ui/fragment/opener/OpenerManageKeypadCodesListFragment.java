package io.obdavia.ui.fragment.opener;

import android.os.Bundle;
import android.view.View;

import androidx.lifecycle.ViewModelProvider;

import io.obdavia.Event2;
import io.obdavia.ListFetchListener;
import io.obdavia.viewmodel.DeviceAuthorizationsActivityViewModel;
import io.obdavia.ui.fragment.AuthViewModel;
import io.obdavia.ui.fragment.KeypadCodesFragment;

/**
 * Fragment for managing your keypad codes (for Opener)
 */
public class OpenerManageKeypadCodesListFragment extends OpenerManageKeypadHiltFragment implements ListFetchListener
{
    /**
     * Assigned in onViewCreated, so it is null before the view exists and getViewModel returns
     * null until then.
     */
    public OpenerManageKeypadCodesListViewModel viewModel;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        applyArguments();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        viewModel = new ViewModelProvider(this).get(OpenerManageKeypadCodesListViewModel.class);
        // Observer requests are tied to the view lifecycle, so they stop arriving once the view is
        // destroyed.
        viewModel.getObserverRequests().observe(getViewLifecycleOwner(), mEvent -> handleBluetoothSettingsCorrect(mEvent));
        viewModel.getUiStates().observe(getViewLifecycleOwner(), this::relayUiState);
        setupObservers();
    }

    @Override
    public AuthViewModel createKeypadViewModel()
    {
        return viewModel;
    }

    /**
     * Adds or removes the requested lifecycle observer. Events already marked handled and null
     * contents are ignored.
     */
    private void handleBluetoothSettingsCorrect(Event2<AuthViewModel.ObserverRequest> event)
    {
        if (event != null && !event.isHandled())
        {
            AuthViewModel.ObserverRequest correct = event.getContent();
            if (KeypadCodesFragment.Companion.getLogger().isDebugEnabled())
                KeypadCodesFragment.Companion.getLogger().debug("handleBluetoothSettingsCorrect, correct = " + correct);
            if (correct != null)
            {
                if (correct.getShouldDelete())
                {
                    // The observer is removed from the lifecycle before the view model is told, so
                    // it gets no further lifecycle callbacks.
                    getLifecycle().removeObserver(correct.getObserver());
                    viewModel.onObserverRemoved(correct.getObserver());
                } else
                {
                    // Adding an observer replays the current lifecycle state to it.
                    getLifecycle().addObserver(correct.getObserver());
                }
            }
        }
    }

    /** Told when the list starts or ends loading and when the security PIN it uses changed (the pager holding it). */
    private ListFetchListener.LoadingStateListener loadingStateListener;

    /** The list for the old device screens' pager: the device, its security PIN and the origin travel as arguments. */
    public static OpenerManageKeypadCodesListFragment newInstance(int nukiId, int securityPin, byte origin) {
        OpenerManageKeypadCodesListFragment fragment = new OpenerManageKeypadCodesListFragment();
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
    public void setSecurityPinWithProgress(int securityPin) {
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
