/*
 * Watches connectivity broadcasts and turns them into onLost or onAvailable callbacks for the one
 * registered NetworkListener. register wraps that listener so repeated states are dropped, then
 * attaches the receiver; unregister detaches the receiver and clears the listener, after which
 * events are ignored with a warning. An exception thrown by the listener is logged and passed to
 * CrashReporter instead of escaping onReceive.
 */
package io.obdavia;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import org.apache.log4j.Logger;

public class ConnectivityMonitor implements NetworkChangeSource {
    public static final Logger logger = Logger.getLogger(ConnectivityMonitor.class);
    public final Context context;
    public NetworkListener listener;
    public final ConnectivityReceiver receiver = new ConnectivityReceiver();

    public class ConnectivityReceiver extends BroadcastReceiver {
        public ConnectivityReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if (!"android.net.conn.CONNECTIVITY_CHANGE".equals(intent.getAction())) {
                return;
            }
            if (logger.isTraceEnabled()) {
                logger.trace("connectivity event received: ");
                for (String key : intent.getExtras().keySet()) {
                    logger.trace(" - " + key + ": " + intent.getExtras().get(key));
                }
            }
            if (listener == null) {
                logger.warn("connectivity listener was null");
                return;
            }
            try {
                // The noConnectivity extra, read as false when absent, selects onLost; every other
                // connectivity broadcast counts as available.
                if (intent.getBooleanExtra("noConnectivity", false)) {
                    listener.onLost();
                    return;
                }
                listener.onAvailable();
            } catch (Exception e) {
                logger.error("failed to report connection state", e);
                CrashReporter.getInstance().recordException(e);
            }
        }
    }

    /** Forwards only real changes between connected and disconnected. */
    public static class ListenerWrapper implements NetworkListener {
        public final NetworkListener delegate;
        /**
         * Starts true, so an onAvailable arriving first is swallowed and only a loss gets through
         * at the start. Example: lost, lost, available reaches the delegate as one onLost, then
         * one onAvailable.
         */
        public boolean enabled;

        public ListenerWrapper(NetworkListener delegate) {
            this.enabled = true;
            this.delegate = delegate;
        }

        @Override
        public void onAvailable() {
            if (!this.enabled) {
                this.enabled = true;
                this.delegate.onAvailable();
            }
        }

        @Override
        public void onLost() {
            if (this.enabled) {
                this.enabled = false;
                this.delegate.onLost();
            }
        }
    }

    public ConnectivityMonitor(Context context) {
        this.context = context;
    }

    @Override
    public int getPriority() {
        return 10;
    }

    @Override
    public void register(NetworkListener listener) {
        this.listener = new ListenerWrapper(listener);
        // Only broadcasters holding ACCESS_NETWORK_STATE can deliver to this receiver; any earlier
        // listener is replaced by the new wrapper.
        this.context.registerReceiver(this.receiver, new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"), "android.permission.ACCESS_NETWORK_STATE", null);
    }

    @Override
    public void unregister(NetworkListener listener) {
        if (logger.isTraceEnabled()) {
            logger.trace("unregisterForConnectivityChange");
        }
        // The listener argument is not consulted; the single receiver is removed and the stored
        // wrapper dropped.
        this.context.unregisterReceiver(this.receiver);
        this.listener = null;
    }
}
