/*
 * Handles the PIN prompt opened after a wrong-PIN reply. An entered PIN replaces the fragment's
 * userId and is stored in the authorization only when saved is true. The same callback is then
 * resubmitted through saveAdvancedConfig, so another wrong PIN comes back here. Cancelling ends
 * the chain with a failed result and no error codes.
 */
package io.obdavia.ui.fragment.keyturner;

import io.obdavia.AuthorizationStore;
import io.obdavia.PinHelper;

public class AdvancedConfigPinListener implements PinHelper.LegacyPinCallback {
    public final AdvancedConfigListener listener;

    public AdvancedConfigPinListener(AdvancedConfigListener listener) {
        this.listener = listener;
    }

    @Override
    public void onPinEntered(int status, int signature, boolean saved) {
        listener.fragment.userId = signature;
        if (saved) {
            listener.fragment.config.setSecurityPin(signature);
            AuthorizationStore.save(listener.fragment.config);
        }
        // saveAdvancedConfig opens a fresh dialog, so a dialog still showing is closed first.
        if (listener.fragment.progressDialog != null) {
            listener.fragment.progressDialog.dismiss();
        }
        listener.fragment.saveAdvancedConfig(listener.callback);
    }

    @Override
    public void onCanceled() {
        if (KeyturnerNightModeSettingsFragment.LOGGER.isDebugEnabled())
            KeyturnerNightModeSettingsFragment.LOGGER.debug("setAdvancedConfig: onWrongPin: user canceled");
        listener.callback.onResult(false, null, null);
    }
}
