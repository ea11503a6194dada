/*
 * Shows a PIN entry dialog for one stored authorization and hands the outcome back to a target
 * fragment through onActivityResult. newInstance packs the device id, the PIN length, a
 * caller-chosen request identifier and a mode flag into the arguments. onCreateDialog reads them
 * back, loads the authorization into a view model and builds either the plain dialog or the one
 * that asks for the PIN twice. Each dialog callback only forwards to the view model, which
 * publishes a one-shot result event; handleResult consumes that event and turns it into an Intent.
 * The static getters let the receiver read that Intent.
 */
package io.obdavia.ui.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;

import androidx.lifecycle.ViewModelProvider;

import io.obdavia.Authorization;
import io.obdavia.AuthorizationStore;
import io.obdavia.PinDialog;
import io.obdavia.Event2;
import io.obdavia.AskSecurityPinDialogFragmentBase;

import org.apache.log4j.Logger;
import org.apache.log4j.TaggedLogger;

public final class AskSecurityPinDialogFragment extends AskSecurityPinDialogFragmentBase {

    public static final Logger LOG = TaggedLogger.getLogger(AskSecurityPinDialogFragment.class, "ui");

    public AskSecurityPinDialogViewModel viewModel;

    /**
     * Returns -1 both for a null Intent and when the extra is absent, so callers can't tell these
     * apart; a CANCELED result never puts this extra, so it also reads as -1.
     */
    public static int getEnteredPin(Intent intent) { return intent == null ? -1 : intent.getIntExtra("enteredPin", -1); }

    /**
     * Defaults to 0 for a null Intent or a missing extra; SUCCESS and CANCELED results both carry
     * this value.
     */
    public static int getRequestIdentifier(Intent intent) { return intent == null ? 0 : intent.getIntExtra("requestIdentifier", 0); }

    public static AskSecurityPinDialogFragment newInstance(Authorization nuki, int requestIdentifier, boolean askForNewPin) {
        AskSecurityPinDialogFragment fragment = new AskSecurityPinDialogFragment();

        Bundle args = new Bundle();
        args.putInt("nukiId", nuki.getNukiId());
        // The PIN length is worked out once here from the authorization and stored, so building
        // the dialog later needs only this argument.
        args.putInt("pinLength", AskSecurityPinDialogViewModel.getConfigValue(nuki));
        // Echoed back unchanged in every result Intent, so a caller with several open requests can
        // match each reply to its request.
        args.putInt("requestIdentifier", requestIdentifier);
        args.putBoolean("askForNewPin", askForNewPin);

        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The view model is scoped to this fragment, so its result LiveData survives a
        // configuration change together with the dialog.
        this.viewModel = new ViewModelProvider(this).get(AskSecurityPinDialogViewModel.class);

        // Arguments come from newInstance; a fragment created without them fails here rather than
        // later on a missing device.
        if (this.getArguments() == null) {
            throw new IllegalStateException("arguments were null");
        }
        int nukiId = this.getArguments().getInt("nukiId");
        int requestIdentifier = this.getArguments().getInt("requestIdentifier");

        if (LOG.isDebugEnabled()) {
            LOG.debug("asking for security pin for device " + nukiId);
        }
        // A missing "nukiId" reads as 0; whatever getById returns is handed to the view model as
        // is.
        Authorization authorization = AuthorizationStore.getById(nukiId);
        this.viewModel.setNuki(authorization);
        this.viewModel.setRequestIdentifier(requestIdentifier);

        // The observer is bound to the parent fragment's view lifecycle, so results are delivered
        // only while that view is alive; with no parent fragment nothing observes the results and
        // none are dispatched.
        if (getParentFragment() != null) {
            this.viewModel.getResults().observe(getParentFragment().getViewLifecycleOwner(), e -> this.handleResult(e));
        }

        if (this.getArguments().getBoolean("askForNewPin", false)) {
            return this.createNewPinDialog();
        }
        else {
            return this.createPinDialog();
        }
    }

    public final Dialog createPinDialog() {
        // Falls back to 4 digits only when the argument is absent, which newInstance never leaves
        // out.
        int pinLength = this.getArguments().getInt("pinLength", 4);
        // With auto-submit on, the dialog finishes as soon as pinLength digits are typed, with no
        // confirm press.
        return new PinDialog.PinDialogBuilder(this.requireActivity())
                .setCancelable(true)
                    .setHideInput(true)
                        .setAutoSubmit(true)
                            .setPinLength(pinLength)
                                .setOnPinEnteredListener(this::onPinEntered)
                                    .setOnPinChangedListener(this::onPinChanged)
                                        .setOnFinishedListener(this::onPinConfirmed)
                                            .setOnCancelListener(this::onPinCancelled)
                                                .build();
    }

    public final Dialog createNewPinDialog() {
        int pinLength = this.getArguments().getInt("pinLength", 4);
        // New-PIN mode has the PIN typed twice and turns auto-submit off, so the user finishes it
        // explicitly.
        return new PinDialog.PinDialogBuilder(this.requireActivity())
                .setCancelable(true)
                    .setHideInput(true)
                        .setConfirmPin(true)
                            .setAutoSubmit(false)
                                .setPinLength(pinLength)
                                    .setOnPinEnteredListener(this::onNewPinEntered)
                                        .setOnPinChangedListener(this::onNewPinChanged)
                                            .setOnFinishedListener(this::onNewPinConfirmed)
                                                .setOnCancelListener(this::onNewPinCancelled)
                                                    .build();
    }

    public final void handleResult(Event2<AskSecurityPinDialogViewModel.DialogResult> action) {
        // getContentIfNotHandled gives null once the event was consumed, so a LiveData value
        // delivered again is not dispatched a second time.
        AskSecurityPinDialogViewModel.DialogResult data = action.getContentIfNotHandled();

        if (data != null) {
            if (LOG.isDebugEnabled()) {
                LOG.debug("handleResultAction, data = " + data);
            }

            // Results go to the target fragment set by the caller; without one the result is
            // dropped with only a warning.
            if (this.getTargetFragment() == null) {
                LOG.warn("dispatch not possible, target fragment is null");
                return;
            }
            
            // Only SUCCESS and CANCELED are dispatched; any other action is ignored.
            switch (data.getAction()) {
                case SUCCESS: {
                    Intent intent = new Intent();
                    intent.putExtra("requestIdentifier", data.getRequestIdentifier());
                    intent.putExtra("enteredPin", data.getResultValue());
                    // The target's own request code comes back with RESULT_OK so it can route the
                    // reply; the PIN travels in the "enteredPin" extra that getEnteredPin reads.
                    this.getTargetFragment().onActivityResult(this.getTargetRequestCode(), Activity.RESULT_OK, intent);
                    break;

                }
                case CANCELED: {
                    Intent intent = new Intent();
                    intent.putExtra("requestIdentifier", data.getRequestIdentifier());
                    this.getTargetFragment().onActivityResult(this.getTargetRequestCode(), Activity.RESULT_CANCELED, intent);
                    break;
                }
            }
        }
    }

    public final void onPinEntered(int pin) {
        // The typed PIN is stored in the view model; the finished callback then calls succeed to
        // publish the result.
        this.viewModel.setResultValue(pin);
    }

    public final void onPinChanged(int pin) {
        this.viewModel.savePin(pin);
    }

    public final void onPinConfirmed() {
        this.viewModel.succeed();
    }

    public final void onPinCancelled() {
       this.viewModel.cancel();
    }

    /**
     * The new-PIN callbacks make the same view model calls as the plain ones, so both modes
     * produce results of the same shape.
     */
    public final void onNewPinEntered(int pin) {
        this.viewModel.setResultValue(pin);
    }

    public final void onNewPinChanged(int pin) {
        this.viewModel.savePin(pin);
    }

    public final void onNewPinConfirmed() {
        this.viewModel.succeed();
    }

    public final void onNewPinCancelled() {
        this.viewModel.cancel();
    }

}
