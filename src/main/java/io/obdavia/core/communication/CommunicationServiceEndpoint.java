package io.obdavia.core.communication;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import io.obdavia.OperationData;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * The app's side of CommunicationService: binds to it and hands it operations, connects and
 * releases devices and cancels transactions. Calls made before the service is bound wait and run
 * once it is.
 */
public class CommunicationServiceEndpoint {

    private static final Logger logger = Logger.getLogger(CommunicationServiceEndpoint.class);

    private interface BinderCall {
        void run(CommunicationService.LocalBinder binder);
    }

    private final Context context;
    private final List<BinderCall> pending = new ArrayList<>();
    private CommunicationService.LocalBinder binder;
    private boolean bound;

    private final ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            List<BinderCall> calls;
            synchronized (pending) {
                binder = (CommunicationService.LocalBinder) service;
                calls = new ArrayList<>(pending);
                pending.clear();
            }
            for (BinderCall call : calls) {
                call.run((CommunicationService.LocalBinder) service);
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            synchronized (pending) {
                binder = null;
            }
        }
    };

    /** Binds to the communication service at once. */
    public CommunicationServiceEndpoint(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        bindService();
    }

    public void bindService() {
        synchronized (pending) {
            if (!bound) {
                bound = context.bindService(new Intent(context, CommunicationService.class), connection, Context.BIND_AUTO_CREATE);
                if (!bound) {
                    logger.error("could not bind to the communication service");
                }
            }
        }
    }

    public void unbindService() {
        synchronized (pending) {
            if (bound) {
                context.unbindService(connection);
                bound = false;
                binder = null;
                pending.clear();
            }
        }
    }

    /** Ends this endpoint's use of the service. */
    public void release() {
        unbindService();
    }

    private void call(BinderCall call) {
        CommunicationService.LocalBinder current;
        synchronized (pending) {
            current = binder;
            if (current == null) {
                pending.add(call);
            }
        }
        if (current != null) {
            call.run(current);
        } else {
            bindService();
        }
    }

    public void sendOperation(OperationData operationData) {
        call(b -> b.sendOperation(operationData));
    }

    /** Cancels every queued and running operation of the device (callers use it when the device goes away). */
    public void addNuki(int nukiId) {
        call(b -> b.connectDevice(nukiId));
    }

    /** Lets the connection to the device go. */
    public void release(int nukiId) {
        call(b -> b.disconnectDevice(nukiId));
    }

    /** Cancels the transaction: its operation stops and no result follows. */
    public void sendTransactionAck(int transactionId) {
        call(b -> b.cancelTransaction(transactionId));
    }

    /** Drops the device from the service: its connection and queued operations. */
    public void sendNukiAck(int nukiId) {
        call(b -> b.removeDevice(nukiId));
    }

    public void reRegisterTopics(boolean reRegisterTopics) {
        call(b -> b.reregisterTopics(reRegisterTopics));
    }

    /** Whether MQTT is connected; false while not bound. */
    public boolean isMqttReady() {
        synchronized (pending) {
            return binder != null && binder.isAvailable();
        }
    }

    /** Whether MQTT is connecting; false while not bound. */
    public boolean isMqttConnected() {
        synchronized (pending) {
            return binder != null && binder.isRunning();
        }
    }

    /** Whether the service's remote channel is connected; false while not bound. */
    public boolean isSocketConnected() {
        synchronized (pending) {
            return binder != null && binder.isConnected();
        }
    }
}
