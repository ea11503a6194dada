/*
 * Takes the PIN entered after a wrong-PIN reboot on a type 2 device, saves it as the security PIN
 * if asked, and retries NukisFragment.startConfiguration.
 */
package io.obdavia.ui.fragment;

import io.obdavia.AuthorizationStore;
import io.obdavia.PinHelper;

public class OpenerConfirmCallback implements PinHelper.LegacyPinCallback {

    public final OpenerConfigCallback callback;

    public OpenerConfirmCallback(OpenerConfigCallback callback) {
        this.callback = callback;
    }

    /**
     * Cancelling starts no retry and leaves the leave-maintenance button visible as onWrongPin set
     * it.
     */
    @Override
    public void onCanceled() {
        // Nothing
    }

    @Override
    public void onPinEntered(int nukiId, int pin, boolean savePin) {
        if (savePin) {
            callback.device.setSecurityPin(pin);
            AuthorizationStore.save(callback.device);
        }

        callback.fragment.startConfiguration(callback.device, pin);
    }
}
