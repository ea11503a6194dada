package io.obdavia;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import io.obdavia.core.communication.CommunicationServiceEndpoint;

import org.apache.log4j.Logger;
import org.apache.log4j.TaggedLogger;

import java.util.Random;

/**
 * Local sync of the watch when no phone serves it: while started, it asks every stored device for
 * its status through the endpoint at a fixed interval and reports status changes (the signal
 * strength the pages are ordered by comes with them). When Bluetooth comes back on, it asks its
 * listener for a new sync.
 */
public class SyncHelper {
    private static final Logger log = TaggedLogger.getLogger(SyncHelper.class, "wear");
    private static final long SYNC_INTERVAL_MS = 10000;

    public interface Listener {
        /** A sync should run again (Bluetooth was switched back on). */
        void onSyncNeeded();

        /** The status and signal strength of a stored device changed. */
        void onRssiChanged();
    }

    private final Context context;
    private final Listener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Random random = new Random();
    private CommunicationServiceEndpoint endpoint;
    private boolean running = false;

    private final Runnable syncTask = new Runnable() {
        @Override
        public void run() {
            requestStates();
            handler.postDelayed(this, SYNC_INTERVAL_MS);
        }
    };

    private final BroadcastReceiver statusReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            listener.onRssiChanged();
        }
    };

    private final BroadcastReceiver bluetoothReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR) == BluetoothAdapter.STATE_ON) {
                listener.onSyncNeeded();
            }
        }
    };

    public SyncHelper(Context context, Listener listener) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.listener = listener;
    }

    /** The endpoint the status requests go through. */
    public void attach(CommunicationServiceEndpoint endpoint) {
        this.endpoint = endpoint;
    }

    public void start() {
        if (running) {
            return;
        }
        running = true;
        if (log.isDebugEnabled()) {
            log.debug("starting local sync");
        }
        LocalBroadcastManager.getInstance(context).registerReceiver(statusReceiver, new IntentFilter("io.obdavia.AUTH_STATUS_UPDATED"));
        context.registerReceiver(bluetoothReceiver, new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED));
        handler.post(syncTask);
    }

    public void stop() {
        if (!running) {
            return;
        }
        running = false;
        if (log.isDebugEnabled()) {
            log.debug("stopping local sync");
        }
        handler.removeCallbacks(syncTask);
        LocalBroadcastManager.getInstance(context).unregisterReceiver(statusReceiver);
        context.unregisterReceiver(bluetoothReceiver);
    }

    private void requestStates() {
        if (endpoint == null) {
            return;
        }
        for (Authorization authorization : AuthorizationStore.getAll(false)) {
            endpoint.requestDeviceStatus(authorization, true, random.nextInt());
        }
    }
}
