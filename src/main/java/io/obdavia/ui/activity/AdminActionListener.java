/*
 * Handles the outcome of a security-pin prompt for a device's admin settings. It holds the
 * activity, progress dialog, device and reportErrors flag, and AdminConfigResultListener reads
 * these through its parent field. On success it keeps the dialog up and reads the device
 * configuration, passing the result to a new AdminConfigResultListener. A failure goes to
 * ErrorHandler when it can handle the code, otherwise to an error dialog if reportErrors is set,
 * or else to a new admin-data fetch.
 */
package io.obdavia.ui.activity;

import io.obdavia.R;
import io.obdavia.ErrorHandler;
import io.obdavia.Authorization;
import io.obdavia.PinHelper;
import io.obdavia.handler.AdminConfigHandler;
import io.obdavia.ui.view.CancelableProgressDialog;

public class AdminActionListener implements PinHelper.SecurityPinCallback {

    public final int initialPosition;
    public final boolean reportErrors;

    public final MainActivity activity;
    public final CancelableProgressDialog progressDialog;
    public final Authorization device;
    /**
     * Starts as initialPosition and is replaced on each onPinChanged call; onPinEntered and the
     * failure fallbacks pass this value, not initialPosition, to fetchAdminData.
     */
    public int selectedPosition;

    public AdminActionListener(MainActivity activity, int position, CancelableProgressDialog progressDialog, Authorization device, boolean reportErrors) {
        this.activity = activity;
        this.initialPosition = position;
        this.progressDialog = progressDialog;
        this.device = device;
        this.reportErrors = reportErrors;
        this.selectedPosition = initialPosition;
    }

    public static int getSelectedPosition(AdminActionListener listener) {
        return listener.selectedPosition;
    }

    @Override
    public void onRetry() {
        progressDialog.dismiss();
    }

    @Override
    public void onSuccess(int position) {
        // The dialog is shown only if it is not already visible, so it stays up during the
        // configuration read; AdminConfigResultListener dismisses it when the read ends.
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
        (new AdminConfigHandler(activity.connectionManager)).readConfigOrFull(device, true, false, new AdminConfigResultListener(this, position));
    }

    @Override
    public void onPinChanged(int position) {
        selectedPosition = position;
    }

    @Override
    public void onPinEntered(boolean settingsChanged) {
        progressDialog.dismiss();

        activity.fetchAdminData(false, settingsChanged, device, selectedPosition);
    }

    @Override
    public void onFailure(int errorCode, int period) {
        progressDialog.dismiss();
        if (ErrorHandler.canHandle(errorCode)) {
            ErrorHandler.handle(activity, device, errorCode);
        } else {
            if (reportErrors) {
                int message = device.isConnectedViaBridge() ? R.string.text_admin_settings_no_connection_bridge : R.string.text_admin_settings_no_connection;
                activity.showErrorDialog(message, errorCode, period);
            } else {
                activity.fetchAdminData(true, false, device, selectedPosition);
            }
        }
    }

    @Override
    public void onCanceled() {
        progressDialog.dismiss();
    }
}
