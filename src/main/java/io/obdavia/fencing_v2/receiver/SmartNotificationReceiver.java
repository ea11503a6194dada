/*
 * Handles the actions of fence-related notifications: turning Bluetooth on, cancelling a pending
 * auto unlock through FenceManager2, or just dismissing the notification. The nuki id comes from
 * the "nukiId" extra and is also the id passed to NotificationHelper.cancel.
 */
package io.obdavia.fencing_v2.receiver;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import io.obdavia.FenceManager2;
import io.obdavia.NotificationHelper;

import org.apache.log4j.Logger;
import org.apache.log4j.TaggedLogger;

public class SmartNotificationReceiver extends BroadcastReceiver {

    public static final Logger logger = TaggedLogger.getLogger(SmartNotificationReceiver.class, "ui");

    @SuppressLint("MissingPermission")
    public final void activateBle(Context context, int nukiId) {
        if (logger.isInfoEnabled()) {
            logger.info("activateBle");
        }
        
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null) {
            logger.warn("bluetooth adapter was null, cannot turn on bluetooth on user behalf");
            return;
        }
        
        try {
            adapter.enable();
        } catch (Exception e) {
            logger.error("failed to turn on bluetooth", e);
        }

        NotificationHelper notificationHelper = new NotificationHelper(context);
        notificationHelper.cancel(nukiId);
    }

    public final void cancelAutoUnlock(Context context, int nukiId) {
        if (logger.isInfoEnabled()) {
            logger.info("cancelAutoUnlock, nukiId = " + nukiId);
        }
        FenceManager2.cancelAutoUnlock(context, nukiId);
        
        NotificationHelper notificationHelper = new NotificationHelper(context);
        notificationHelper.cancel(nukiId);
    }

    /**
     * Only dismisses the notification; no fence or lock state is touched.
     */
    public final void cancelNotification(Context context, int nukiId) {
        if (logger.isInfoEnabled()) {
            logger.info("cancelNotification, nukiId = " + nukiId);
        }
        
        NotificationHelper notificationHelper = new NotificationHelper(context);
        notificationHelper.cancel(nukiId);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (logger.isDebugEnabled()) {
            logger.debug("onReceive, action = " + intent.getAction());
        }

        // A missing extra gives 0, which is passed to the handlers unchecked.
        int nukiId = intent.getIntExtra("nukiId", 0);

        String action = intent.getAction();
        // The debug-notification action is accepted and ignored, and any other action matches no
        // case and does nothing.
        switch (action) {
            case "io.obdavia.ACTION_ACTIVATE_BLE":
                activateBle(context, nukiId);
                break;
            case "io.obdavia.ACTION_CANCEL_AUTO_UNLOCK":
                cancelAutoUnlock(context, nukiId);
                break;
            case "io.obdavia.ACTION_DEBUG_NOTIFICATION":
                break;
            case "io.obdavia.ACTION_CANCEL_NOTIFICATION":
                cancelNotification(context, nukiId);
                break;
        }
    }
}
