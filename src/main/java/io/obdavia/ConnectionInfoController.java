package io.obdavia;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import io.obdavia.ui.view.ConnectionStateView;

import org.apache.log4j.Logger;
import org.apache.log4j.TaggedLogger;

/**
 * Keeps the connection info screens' view of one device's remote connection: it reads the stored
 * device, paints the remote arcs of the connection view and the info text, tells the listener
 * which remote connection is used, and takes the device's state results while its receiver is
 * registered. The screens retain it across configuration changes and pause it while hidden.
 */
public class ConnectionInfoController {

    private static final Logger logger = TaggedLogger.getLogger(ConnectionInfoController.class, "ui");

    /** Remote connection states: none set up, reachable, set up but not reachable. */
    public static final int STATE_NO_REMOTE = 0;
    public static final int STATE_ONLINE = 1;
    public static final int STATE_OFFLINE = 2;

    private static final int COLOR_NONE = -13158601;
    private static final int COLOR_WARNING = -79041;
    private static final int COLOR_OK = -11023474;

    /** Set while the screen is hidden or gone; callbacks from other threads then do nothing. */
    public volatile boolean paused;

    public ConnectionTypeListener connectionTypeListener;

    /** The state last applied to the views. */
    public int currentState = STATE_NO_REMOTE;

    private final Activity activity;
    private Authorization device;
    private ConnectionStateView connectionView;
    private TextView infoView;
    private BroadcastReceiver receiver;
    private boolean registrationDone;
    private boolean stateReceived;

    public ConnectionInfoController(Activity activity, LocalBroadcastManager receiverOwner, Authorization device) {
        this.activity = activity;
        this.device = device;
    }

    public void setConnectionView(ConnectionStateView connectionView) {
        this.connectionView = connectionView;
    }

    public void setInfoView(TextView infoView) {
        this.infoView = infoView;
    }

    /** Reloads the stored device, so the next scan and refresh see its latest data. */
    public void prepareConnection() {
        Authorization stored = AuthorizationStore.getById(device.getNukiId());
        if (stored != null) {
            device = stored;
        }
    }

    /** Reloads the device and applies its state; unless forced, only a changed state is applied. */
    public void refresh(boolean force) {
        if (paused) {
            return;
        }
        prepareConnection();
        int state = computeState();
        if (force || state != currentState) {
            applyState(state);
        }
    }

    private int computeState() {
        if (!device.hasBridge() && !device.isCloudConnected()) {
            return STATE_NO_REMOTE;
        }
        return device.isBridgeConnected() || device.isCloudConnected() ? STATE_ONLINE : STATE_OFFLINE;
    }

    /** Paints the state onto the views on the UI thread and tells the listener the connection type. */
    public void applyState(final int state) {
        if (paused) {
            return;
        }
        currentState = state;
        activity.runOnUiThread(() -> {
            if (paused || connectionView == null) {
                return;
            }
            int color = state == STATE_ONLINE ? COLOR_OK : state == STATE_OFFLINE ? COLOR_WARNING : COLOR_NONE;
            connectionView.setColorState(2, color);
            connectionView.setColorState(3, color);
            connectionView.setColorState(4, color);
            if (infoView != null) {
                infoView.setText(state == STATE_ONLINE ? R.string.connection_info_remote_access_available
                        : state == STATE_OFFLINE ? R.string.connection_info_remote_access_unstable
                        : R.string.connection_info_remote_access_not_set);
            }
            updateIcons();
        });
    }

    /** Shows the badge of the remote connection in use and reports it to the listener. */
    public void updateIcons() {
        if (connectionView == null || currentState == STATE_NO_REMOTE) {
            return;
        }
        RemoteConnectionType type = device.hasBridge() ? RemoteConnectionType.BRIDGE : RemoteConnectionType.BUILT_WIFI;
        connectionView.setIcon(type);
        if (connectionTypeListener != null) {
            connectionTypeListener.onConnectionTypeChanged(type);
        }
    }

    /** The device's bridge: ConnectionDetails.BRIDGE_NONE, BRIDGE_CONNECTED or BRIDGE_NOT_CONNECTED. */
    public int getBridgeState() {
        if (!device.hasBridge()) {
            return ConnectionDetails.BRIDGE_NONE;
        }
        return device.isBridgeConnected() ? ConnectionDetails.BRIDGE_CONNECTED : ConnectionDetails.BRIDGE_NOT_CONNECTED;
    }

    public ConnectionDetails getInfo() {
        return new ConnectionDetails(device.getNukiId(), registrationDone || device.isRegistered(), getBridgeState(),
                device.isCloudConnected(), stateReceived, device.getFirmwareVersion(), device.getFirmwareUpdateStatus());
    }

    public void setRegistrationDone(boolean registrationDone) {
        this.registrationDone = registrationDone;
    }

    /** The receiver registered by registerReceiver, or null. */
    public BroadcastReceiver getReceiver() {
        return receiver;
    }

    /** Registers a fresh receiver for the device's state results with the given owner. */
    public void registerReceiver(Context context, LocalBroadcastManager receiverOwner) {
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                if ("io.obdavia.DELIVER_KEYTURNER_STATE_RESULT".equals(intent.getAction())) {
                    handleKeyTurnerState(intent);
                } else {
                    handleStatesIntent(intent);
                }
            }
        };
        IntentFilter filter = new IntentFilter();
        filter.addAction("io.obdavia.DELIVER_KEYTURNER_STATE_RESULT");
        filter.addAction("io.obdavia.DELIVER_KEYTURNER_STATES_RESULT");
        filter.addAction("io.obdavia.DELIVER_DOOR_STATE_RESULT");
        (receiverOwner != null ? receiverOwner : LocalBroadcastManager.getInstance(context)).registerReceiver(receiver, filter);
    }

    /** A state answer of this device: it is reachable, and the views are refreshed. */
    public void handleKeyTurnerState(Intent intent) {
        if (logger.isDebugEnabled()) {
            logger.debug("state result received: " + intent.getAction());
        }
        stateReceived = true;
        refresh(true);
    }

    /** A state list or door state answer: the views are refreshed from the stored device. */
    public void handleStatesIntent(Intent intent) {
        handleKeyTurnerState(intent);
    }
}
