/*
 * Shows the PIN entry dialog of the web registration flow and relays its outcome to the
 * activity-scoped NukiWebActivityViewModel, which BaseNukiWebFragment also observes. Keypad events
 * go to a per-dialog WebSecurityPinDialogViewModel seeded with the current authorization. Its
 * device, PIN and result outputs are copied back into the activity view model, and the result is
 * sent through postPinAction, but only when the dialog has a parent fragment.
 */
package io.obdavia.web.fragment;

import android.app.Dialog;
import android.os.Bundle;

import androidx.lifecycle.ViewModelProvider;

import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.LifecycleOwner;
import io.obdavia.HiltViewModelFactories;
import io.obdavia.NukiWebSecurityPinDialogFragmentArgs;
import io.obdavia.PinDialog;
import io.obdavia.web.viewmodel.NukiWebActivityViewModel;
import io.obdavia.web.viewmodel.WebSecurityPinDialogViewModel;

public class NukiWebSecurityPinDialogFragment extends DialogFragment {

	public WebSecurityPinDialogViewModel pinViewModel;

	private void onPinChanged(final int pin) {
		pinViewModel.setPin(pin);
	}

	private void onPinSubmitted(final int pin) {
		pinViewModel.savePin(pin);
	}

	private void onConfirmPin() {
		pinViewModel.confirm();
	}

	private void onCancelPin() {
		pinViewModel.cancel();
	}

	@Override
	public Dialog onCreateDialog(final Bundle savedInstanceState) {
		// Scoped to the activity, so this is the same instance the flow's fragments observe.
		final NukiWebActivityViewModel viewModel = new ViewModelProvider(requireActivity())
				.get(NukiWebActivityViewModel.class);

		pinViewModel = new ViewModelProvider(this, HiltViewModelFactories.getFragmentFactory(this, getDefaultViewModelProviderFactory()))
				.get(WebSecurityPinDialogViewModel.class);

		// Starts the PIN view model on the activity's current authorization.
		pinViewModel.setDevice(viewModel.getAuthorization().getValue());

		if (getParentFragment() != null) {
			// The parent's view lifecycle, not the dialog's, bounds these observers, so relaying
			// stops when the parent's view is destroyed.
			final LifecycleOwner parentLifecycleHolder = getParentFragment().getViewLifecycleOwner();

			pinViewModel.getDeviceLiveData().observe(parentLifecycleHolder, viewModel::setAuthorization);

			pinViewModel.getPinLiveData().observe(parentLifecycleHolder, viewModel::setSecurityPin);

			// forward the dialog result to the activity once
			pinViewModel.getResultLiveData().observe(parentLifecycleHolder, result -> {
				if (result.hasBeenHandled()) return;

				viewModel.postPinAction(result.getContent());
			});
		}

		final NukiWebSecurityPinDialogFragmentArgs args
				= NukiWebSecurityPinDialogFragmentArgs.fromBundle(requireArguments());

		// Cancelable with auto submit, sized by the navigation argument; digit changes, a complete
		// entry, finishing and cancelling map to setPin, savePin, confirm and cancel on the PIN
		// view model.
		final Dialog dialog = new PinDialog.PinDialogBuilder(requireActivity())
				.setCancelable(true)
				.setShowKeypad(true)
				.setAutoSubmit(true)
				.setPinLength(args.getPinLength())
				.setOnPinChangedListener(this::onPinChanged)
				.setOnPinEnteredListener(this::onPinSubmitted)
				.setOnFinishedListener(this::onConfirmPin)
				.setOnCancelListener(this::onCancelPin)
				.build();

		return dialog;
	}

}
