/*
 * Receives the result of the configuration read started by AdminActionListener.onSuccess, using
 * that listener's activity, device, progress dialog and reportErrors flag through parent. Errors
 * are routed the same way as in AdminActionListener.onFailure.
 */
package io.obdavia.ui.activity;

import io.obdavia.R;
import io.obdavia.ErrorHandler;
import io.obdavia.handler.AdminConfigHandler;

public class AdminConfigResultListener implements AdminConfigHandler.ConfigCallback
{

    public final AdminActionListener parent;
    public final int position;

    public AdminConfigResultListener(AdminActionListener parent, int position)
    {
        this.parent = parent;
        this.position = position;
    }

    @Override
    public void onSuccess()
    {
        parent.progressDialog.dismiss();
        // A battery type of -1 is only logged; for any other value the battery-type screen opens
        // at the position captured when this listener was created.
        if (parent.device.getBatteryType() == -1)
        {
            MainActivity.logger.error("firmware version and read battery data do not fit together for nuki " + parent.device.getNukiId());
        }
        else
        {
            parent.activity.openBatteryType(parent.device, position);
        }
    }

    @Override
    public void onError(int errorCode, int period)
    {
        parent.progressDialog.dismiss();
        if (ErrorHandler.canHandle(errorCode))
        {
            ErrorHandler.handle(parent.activity, parent.device, errorCode);
        }
        else
        {
            if (parent.reportErrors)
            {
                int message = parent.device.isConnectedViaBridge() ? R.string.text_admin_settings_no_connection_bridge : R.string.text_admin_settings_no_connection;
                parent.activity.showErrorDialog(message, errorCode, period);
            }
            else
            {
                // Uses the parent's current selected position, not this listener's own position
                // field.
                parent.activity.fetchAdminData(true, false, parent.device, AdminActionListener.getSelectedPosition(parent));
            }
        }
    }
}
