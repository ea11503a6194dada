package io.obdavia;

import android.app.Activity;
import android.graphics.drawable.Drawable;

import androidx.core.content.res.ResourcesCompat;

/**
 * Turns the Bluetooth band of the overview (0 no signal, 1 good, 2 weak) and a device's
 * ConnectionDetails into the texts, icons and visible sections of the connection detail screen.
 * refresh() must run after setBleState/setInfo and before the getters are read.
 */
public class ConnectionInfoPresenter {

    private final Activity activity;
    private int bleState;
    private ConnectionDetails info;

    private int summary;
    private int icon;
    private int statusSummary;
    private int statusIcon;

    public ConnectionInfoPresenter(Activity activity) {
        this.activity = activity;
    }

    public void setBleState(int bleState) {
        this.bleState = bleState;
    }

    public void setInfo(ConnectionDetails info) {
        this.info = info;
    }

    public void refresh() {
        switch (bleState) {
            case 1:
                summary = R.string.connection_info_ble_good;
                icon = R.drawable.ic_ble_connection_ok;
                break;
            case 2:
                summary = R.string.connection_info_connection_unstable;
                icon = R.drawable.ic_ble_connection_uncertain;
                break;
            default:
                summary = R.string.connection_info_ble_no_response;
                icon = R.drawable.ic_ble_connection_not_reached;
                break;
        }
        if (info == null || (info.bridgeState == ConnectionDetails.BRIDGE_NONE && !info.cloudConnected)) {
            statusSummary = R.string.connection_info_remote_access_not_set;
            statusIcon = R.drawable.ic_ble_connection_not_reached;
        } else if (info.isOnline()) {
            statusSummary = R.string.connection_info_remote_access_available;
            statusIcon = R.drawable.ic_ble_connection_ok;
        } else {
            statusSummary = info.bridgeState == ConnectionDetails.BRIDGE_NOT_CONNECTED
                    ? R.string.connection_info_remote_access_unstable_bridge
                    : R.string.connection_info_remote_access_unstable;
            statusIcon = R.drawable.ic_ble_connection_not_ok;
        }
    }

    public CharSequence getSummary() {
        return activity.getString(summary);
    }

    public Drawable getIcon() {
        return ResourcesCompat.getDrawable(activity.getResources(), icon, null);
    }

    public CharSequence getStatusSummary() {
        return activity.getString(statusSummary);
    }

    public Drawable getStatusIcon() {
        return ResourcesCompat.getDrawable(activity.getResources(), statusIcon, null);
    }

    /** A state answer arrived from the device since the screen opened. */
    public boolean hasStatus() {
        return info != null && info.stateReceived;
    }

    public boolean isOnline() {
        return info != null && info.isOnline();
    }

    /** The device has a bridge, whose connection gets an entry of its own. */
    public boolean hasConnectionEntry() {
        return info != null && info.bridgeState != ConnectionDetails.BRIDGE_NONE;
    }

    /** Details are shown for devices registered with the server. */
    public boolean hasDetails() {
        return info != null && info.registered;
    }

    public boolean hasDeviceInfo() {
        return hasDetails() && info.firmwareVersion != 0;
    }

    /** Remote details: the device is reachable without Bluetooth. */
    public boolean hasExtraInfo() {
        return hasDetails() && info.isOnline();
    }

    /** A firmware update is known for the device (a non-zero update status). */
    public boolean hasUpdate() {
        return hasDetails() && info.firmwareUpdateStatus != 0;
    }
}
