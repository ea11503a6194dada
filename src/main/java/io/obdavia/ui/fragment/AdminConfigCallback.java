/*
 * Handles the three outcomes of the admin reboot that NukisFragment.startConfiguration starts for
 * a type 0 device. onSuccess shows the leave-maintenance button again and opens a PIN prompt;
 * AdminConfirmCallback sends the answer back into startConfiguration. onRebooted stores state 2, a
 * pending update and status 65534. onError shows the button again along with the reboot error
 * dialog.
 */
package io.obdavia.ui.fragment;

import android.view.View;

import io.obdavia.AuthorizationStore;
import io.obdavia.Authorization;
import io.obdavia.PinHelper;
import io.obdavia.handler.AdminConfigHandler;

public class AdminConfigCallback implements AdminConfigHandler.RebootCallback {

    public final NukisFragment fragment;
    public final Authorization device;

    public AdminConfigCallback(NukisFragment fragment, Authorization device) {
        this.fragment = fragment;
        this.device = device;
    }

    @Override
    public void onSuccess() {
        fragment.leaveMaintenanceButton.setVisibility(View.VISIBLE);
        // The third argument is true only when the device already holds a non-zero security PIN.
        PinHelper.askForNewPinLegacy(fragment.getActivity(), false, device.getSecurityPin() != 0, 4, new AdminConfirmCallback(this));
    }

    @Override
    public void onRebooted() {
        device.setState(2);
        device.setPendingUpdate(true);
        AuthorizationStore.save(device);
        AuthorizationStore.updateStatus(device.getNukiId(), 65534, System.currentTimeMillis(), 0);
    }

    @Override
    public void onError(int nukiErrorCode, int additionalErrorCode) {
        fragment.leaveMaintenanceButton.setVisibility(View.VISIBLE);
        fragment.showRebootError(device, nukiErrorCode, additionalErrorCode);
    }
}
