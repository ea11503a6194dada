package io.obdavia.ui.fragment.opener;

import io.obdavia.AuthorizationStore;
import io.obdavia.PinHelper;

/**
 * After a wrong PIN on a continuous mode request: stores the PIN, shows the progress dialog again,
 * and retries the continuous mode change with the same result callback.
 */
public class ContinuousModePinCallback implements PinHelper.LegacyPinCallback {

    public final ContinuousModeCallback callback;

    public ContinuousModePinCallback(ContinuousModeCallback callback) {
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
        callback.fragment.updateContinuousMode(callback.activate, callback.dialog, callback.resultCallback);
    }

    @Override
    public void onCanceled() {
        if (OpenerAdminFragment.LOG.isDebugEnabled()) {
            OpenerAdminFragment.LOG.debug("setConfig: onWrongPin: user canceled");
        }
        // A cancel is reported as failure with null errors, so the toggle is flipped back.
        callback.resultCallback.onResult(false, null, null);
    }
}
