/*
 * Shows a hidden six-digit PIN dialog and relays its input and outcome to
 * SecurityPinDialogViewModel. That view model's device, PIN and result streams are copied into the
 * activity-scoped PinDialogViewModel, whose pin result the activation screen observes to continue.
 * Observers are bound to the parent fragment's view lifecycle and are attached only when a parent
 * fragment exists.
 */
package io.obdavia.door.fragment.initialization;

import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ViewModelProvider;

import io.obdavia.PinDialog;
import io.obdavia.PinDialogViewModel;
import io.obdavia.door.viewmodel.initialization.SecurityPinDialogViewModel;

public class DoorSecurityPinDialogFragment extends DialogFragment {

    public SecurityPinDialogViewModel viewModel;

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(final Bundle savedInstanceState) {
        if (getParentFragment() != null) {
            // The parent's view lifecycle owner keeps these observers active as long as the
            // parent's view exists, not only while the dialog is shown.
            final LifecycleOwner lifecycleOwner = getParentFragment().getViewLifecycleOwner();
            final PinDialogViewModel mainViewModel = new ViewModelProvider(requireActivity()).get(PinDialogViewModel.class);
            this.viewModel = new ViewModelProvider(this).get(SecurityPinDialogViewModel.class);
            this.viewModel.setDevice(mainViewModel.getResult().getValue());
            this.viewModel.getDeviceStream().observe(lifecycleOwner, lock -> mainViewModel.setResult(lock));
            this.viewModel.getPinStream().observe(lifecycleOwner, securityPin -> mainViewModel.setSecurityPin(securityPin));
            this.viewModel.getNavigationEvents().observe(lifecycleOwner, action -> {
                // Skip events that were already handled
                if (!action.isHandled()) {
                    mainViewModel.setPinResult(action.getContent());
                }
            });
        }
        // Each listener set on the builder forwards to one of the public methods below, which pass
        // the value or outcome to the view model.
        return new PinDialog.PinDialogBuilder(requireActivity())
                .setCancelable(true)
                .setHideInput(true)
                .setAutoSubmit(true)
                .setPinLength(6)
                .setOnPinEnteredListener(pin -> onPinDigit(pin))
                .setOnPinChangedListener(pin -> onPinDelete(pin))
                .setOnCancelListener(() -> onPositive())
                .setOnFinishedListener(() -> onNegative())
                .build();
    }

    public final void onPinDigit(final int pin) {
        this.viewModel.postPin(pin);
    }

    public final void onPinDelete(final int pin) {
        this.viewModel.savePin(pin);
    }

    public final void onPositive() {
        this.viewModel.onCanceled();
    }

    public final void onNegative() {
        this.viewModel.onSuccess();
    }
}
