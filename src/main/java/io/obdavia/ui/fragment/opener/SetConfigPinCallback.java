/*
 * Completes the wrong-PIN path of setConfig. The entered PIN replaces the fragment's securityPin
 * and, with remember, is written to the opener and saved. The progress dialog is shown again and
 * setConfig reruns with the same result callback. A canceled prompt reports (false, null, null).
 */
package io.obdavia.ui.fragment.opener;

import io.obdavia.AuthorizationStore;
import io.obdavia.PinHelper;

public class SetConfigPinCallback implements PinHelper.LegacyPinCallback {

    public final SetConfigCallback callback;

    public SetConfigPinCallback(SetConfigCallback callback) {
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
        callback.fragment.setConfig(callback.dialog, callback.resultCallback);
    }

    @Override
    public void onCanceled() {
        if (OpenerAdminFragment.LOG.isDebugEnabled()) {
            OpenerAdminFragment.LOG.debug("setConfig: onWrongPin: user canceled");
        }
        callback.resultCallback.onResult(false, null, null);
    }
}
