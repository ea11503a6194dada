package io.obdavia.ui.fragment.door;

import android.os.Bundle;
import android.view.View;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.ViewModelProvider;

import io.obdavia.Event2;
import androidx.lifecycle.LifecycleObserver;
import io.obdavia.ui.fragment.AuthViewModel;
import io.obdavia.ui.fragment.KeypadCodesFragment;

import java.util.Objects;

/**
 * Keypad code list for a door. The list view model also serves as the keypad view model for the
 * base class.
 */
public class DoorManageKeypadCodesListFragment extends HiltDoorManageKeypadCodesListBase {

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
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The view model must exist before setupObservers, which can ask createKeypadViewModel for
        // it.
        this.viewModel = (new ViewModelProvider(this)).get(DoorManageKeypadCodesListViewModel.class);
        viewModel.getObserverRequests().observe(this.getViewLifecycleOwner(), this::onBluetoothSettingsCorrect);
        this.setupObservers();
    }

    @Override
    public AuthViewModel createKeypadViewModel() {
        return this.viewModel;
    }
}
