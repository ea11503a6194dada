package io.obdavia.ui.fragment.keyturner;

import android.app.Dialog;

import androidx.fragment.app.FragmentActivity;

import io.obdavia.Authorization;
import io.obdavia.AuthorizationStore;
import io.obdavia.BaseFragment;
import io.obdavia.PinDialog;
import io.obdavia.PinHelper;

/**
 * A step of a smart lock's setup: its title and the description under it in the toolbar, and the
 * security PIN the step may ask for before it can go on.
 */
public abstract class BaseSetupFragment extends BaseFragment {

    private Dialog pinDialog;

    /** The description shown under the title (the toolbar's subtitle). */
    public abstract CharSequence getDescription();

    /** The step's title, as a string resource. */
    public abstract int getTitleResource();

    /**
     * The answer to requestSecurityPin: the entered PIN and the security PIN to use from now on,
     * both null when the entry was cancelled.
     */
    public abstract void onPinEntered(Integer pin, Integer securityPin, boolean isRequestedByAdmin);

    @Override
    public int getTitleResId() {
        return getTitleResource();
    }

    @Override
    public CharSequence getSubtitle() {
        return getDescription();
    }

    /** Asks for the device's security PIN; the answer comes to onPinEntered. */
    public void requestSecurityPin(final boolean isRequestedByAdmin) {
        Authorization device = AuthorizationStore.getById(nukiId);
        if (getContext() == null || device == null) {
            onPinEntered(null, null, isRequestedByAdmin);
            return;
        }
        pinDialog = new PinDialog.PinDialogBuilder(getContext())
                .setPinLength(PinHelper.pinLength(device))
                .setCancelable(true)
                .setOnCancelListener(() -> onPinEntered(null, null, isRequestedByAdmin))
                .setOnPinEnteredListener(pin -> onPinEntered(pin, pin, isRequestedByAdmin))
                .build();
        pinDialog.show();
    }

    /** The PIN is taken: it becomes the device's stored security PIN, and the step goes on. */
    public void continueWithPin(int pin, int securityPin) {
        Authorization device = AuthorizationStore.getById(nukiId);
        if (device != null && device.getSecurityPin() != securityPin) {
            device.setSecurityPin(securityPin);
            AuthorizationStore.save(device);
        }
    }

    /** Without the PIN the step cannot go on: the screen is left. */
    public void cancelPinEntry() {
        FragmentActivity activity = getActivity();
        if (activity != null) {
            activity.onBackPressed();
        }
    }
}
