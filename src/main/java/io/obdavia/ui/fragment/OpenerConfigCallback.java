/*
 * Receives the outcome of the reboot that NukisFragment.startConfiguration starts through
 * AdvancedConfigUpdater for a type 2 device. A wrong PIN shows the leave-maintenance button again
 * and asks for a new PIN, which OpenerConfirmCallback feeds back into startConfiguration. Success
 * records state 2, a pending update and status 65534. Failure shows the button again and opens the
 * fragment's reboot error dialog.
 */
package io.obdavia.ui.fragment;

import android.view.View;

import io.obdavia.AuthorizationStore;
import io.obdavia.Authorization;
import io.obdavia.AdvancedConfigUpdater;
import io.obdavia.PinHelper;

public class OpenerConfigCallback implements AdvancedConfigUpdater.Callback<Void> {

    public final NukisFragment fragment;
    public final Authorization device;

    public OpenerConfigCallback(NukisFragment fragment, Authorization device) {
        this.fragment = fragment;
        this.device = device;
    }

    @Override
    public void onWrongPin(int error, int detail) {
        fragment.leaveMaintenanceButton.setVisibility(View.VISIBLE);
        // The third argument is true only when a non-zero security PIN is already stored on the
        // device.
        PinHelper.askForNewPinLegacy(fragment.getActivity(), false, device.getSecurityPin() != 0, 4, new OpenerConfirmCallback(this));
    }

    @Override
    public void onSuccess(Void result) {
        // The device reboots into its configuration: state 2, pending update and status 65534.
        device.setState(2);
        device.setPendingUpdate(true);
        AuthorizationStore.save(device);
        AuthorizationStore.updateStatus(device.getNukiId(), 65534, System.currentTimeMillis(), 0);
    }

    @Override
    public void onFailure(int errorCode, int additionalErrorCode) {
        // The button was hidden when the reboot started, so it is shown again before the error
        // dialog.
        fragment.leaveMaintenanceButton.setVisibility(View.VISIBLE);
        fragment.showRebootError(device, errorCode, additionalErrorCode);
    }
}
