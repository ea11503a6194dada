/*
 * Builds the six-digit PIN dialog for the deactivation flow and connects its
 * SecurityPinDialogViewModel to the activity-scoped DeactivationSharedViewModel. The dialog's view
 * model is seeded with the shared door. Each PinDialog callback goes to that view model, and its
 * door, PIN and action updates are copied into the shared model while the parent fragment's view
 * exists.
 */
package io.obdavia.ui.fragment.door.deactivation.fragment;

import android.app.Dialog;
import android.os.Bundle;

import androidx.lifecycle.ViewModelProvider;

import io.obdavia.SecurityPinDialogFragmentBase;
import io.obdavia.PinDialog;
import androidx.lifecycle.LifecycleOwner;
import io.obdavia.ui.fragment.door.deactivation.viewmodel.DeactivationSharedViewModel;
import io.obdavia.ui.fragment.door.deactivation.viewmodel.SecurityPinDialogViewModel;

public class SecurityPinDialogFragment extends SecurityPinDialogFragmentBase {

    public SecurityPinDialogViewModel viewModel;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        // Same activity-scoped instance the deactivation fragments use.
        final DeactivationSharedViewModel hostViewModel = new ViewModelProvider(requireActivity()).get(DeactivationSharedViewModel.class);

        this.viewModel = new ViewModelProvider(this).get(SecurityPinDialogViewModel.class);

        viewModel.setDoor(hostViewModel.getDoorUpdates().getValue());

        // Forward the dialog's results to the shared view model while the parent view is alive
        if (getParentFragment() != null) {
            // The observers follow the parent's view lifecycle, not the dialog's, so they are
            // removed when the parent's view is destroyed. Without a parent fragment, nothing is
            // forwarded.
            final LifecycleOwner viewLifecycleOwner = getParentFragment().getViewLifecycleOwner();

            viewModel.getDoorUpdates().observe(viewLifecycleOwner, hostViewModel::setDoor);
            viewModel.getPinUpdates().observe(viewLifecycleOwner, hostViewModel::setPinValue);
            viewModel.getEvents().observe(viewLifecycleOwner, pinDialogActionEvent -> {
                // Events already handled are skipped, so an event that was consumed is not posted
                // to the shared model again.
                if (!pinDialogActionEvent.isHandled()) {
                    hostViewModel.postPinResult(pinDialogActionEvent.getContent());
                }
            });
        }

        // The dialog is cancelable, hides the typed digits, has auto-submit on and takes 6 digits.
        return (new PinDialog.PinDialogBuilder(requireActivity()))
                .setCancelable(true)
                .setHideInput(true)
                .setAutoSubmit(true)
                .setPinLength(6)
                .setOnPinEnteredListener(this::onPinDigitEntered)
                .setOnPinChangedListener(this::onPinDigitDeleted)
                .setOnCancelListener(this::onPinCancelled)
                .setOnFinishedListener(this::onPinSubmitted)
                .build();
    }

    /**
     * Called from the pin-entered listener.
     */
    private void onPinDigitEntered(int pinValue) {
        viewModel.postPin(pinValue);
    }

    /**
     * Called from the pin-changed listener.
     */
    private void onPinDigitDeleted(int pinValue) {
        viewModel.savePin(pinValue);
    }

    /**
     * Called from the cancel listener.
     */
    private void onPinCancelled() {
        viewModel.onCancel();
    }

    /**
     * Called from the finished listener.
     */
    private void onPinSubmitted() {
        viewModel.onSuccess();
    }
}
