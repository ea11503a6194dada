package io.obdavia;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import io.obdavia.core.scanning.DeviceScannerService;

import org.apache.log4j.Logger;

/**
 * A scan client of the device scanner service: startScan binds the service and, once bound, lets
 * the subclass register its filters and listener (register); stopScan unregisters it and unbinds.
 */
public abstract class BleContextBase implements DeviceScanListener {

    private static final Logger logger = Logger.getLogger(BleContextBase.class);

    public final Context context;
    public ScannerBinderApi scannerBinder;
    public boolean bound;

    private final ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            scannerBinder = (ScannerBinderApi) service;
            register(scannerBinder);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            scannerBinder = null;
        }
    };

    public BleContextBase(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /** Adds this client's filters and listener to the bound scanner. */
    public abstract void register(ScannerBinderApi scannerBinder);

    /** Removes this client's listener from the bound scanner. */
    public abstract void unregister(ScannerBinderApi scannerBinder);

    public void startScan() {
        if (bound) {
            return;
        }
        bound = context.bindService(new Intent(context, DeviceScannerService.class), connection, Context.BIND_AUTO_CREATE);
        if (!bound) {
            logger.error("could not bind to the device scanner service");
            fail();
        }
    }

    public void stopScan() {
        if (scannerBinder != null) {
            unregister(scannerBinder);
            scannerBinder = null;
        }
        if (bound) {
            context.unbindService(connection);
            bound = false;
        }
    }
}
