/*
 * Continues a setAdvancedConfig request once a PIN is entered. The PIN becomes the fragment's
 * securityPin and, if remembered, is saved with the opener. The progress dialog reappears and
 * setAdvancedConfig runs again with the same dialog and result callback. Canceling the prompt ends
 * the request with (false, null, null).
 */
package io.obdavia.ui.fragment.opener;

import io.obdavia.AuthorizationStore;
import io.obdavia.PinHelper;

public class AdvancedConfigPinCallback implements PinHelper.LegacyPinCallback {

    public final AdminAdvancedConfigCallback callback;

    public AdvancedConfigPinCallback(AdminAdvancedConfigCallback callback) {
        super();
        this.callback = callback;
    }

    @Override
    public void onPinEntered(int version, int pin, boolean remember) {
        callback.fragment.securityPin = pin;
        if (remember) {
            callback.fragment.opener.setSecurityPin(pin);
            AuthorizationStore.save(callback.fragment.opener);
        }
        if (callback.dialog != null) {
            callback.dialog.show();
        }
        callback.fragment.setAdvancedConfig(callback.dialog, callback.resultCallback);
    }

    @Override
    public void onCanceled() {
        if (OpenerAdminFragment.LOG.isDebugEnabled()) {
            OpenerAdminFragment.LOG.debug("setAdvancedConfig: onWrongPin: user canceled");
        }
        callback.resultCallback.onResult(false, null, null);
    }
}
