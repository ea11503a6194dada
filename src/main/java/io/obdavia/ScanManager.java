package io.obdavia;

import android.bluetooth.BluetoothDevice;
import android.os.Handler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.apache.log4j.TaggedLogger;

/**
 * The device scanner of DeviceScannerService: one BLE scan (a GeneralBleScanner) for all its
 * listeners. Each record goes to the family scanners (beacons, keyturners, keypads, keys, door
 * sensors, openers and doors in pairing mode), and each
 * device they recognize goes to the listeners whose filter accepts it (a listener added without a
 * filter gets every device). The scan runs while there are listeners; it is set up anew when a
 * listener comes or goes: in the background mode when a filter asks for it (BaseFilter.isEnabled),
 * with the addresses the filters name (BaseFilter.getRequiredHeaders). Results are delivered on the
 * handler's thread.
 */
public class ScanManager implements BleConnection.BleListener {

    public static final Logger logger = TaggedLogger.getLogger(ScanManager.class, "scanner");

    /** Where the family scanners deliver the devices they recognize. */
    public interface Listener {
        void onResult(BleDeviceBase result);
    }

    public final Handler handler;
    public final ScannerCapabilities capabilities;
    public final Map<DeviceScanListener, BaseFilter> listeners = new LinkedHashMap<>();
    public final List<BaseScanCallback> scanners;
    public BleConnection connection;
    /** The settings the running scan was set up with. */
    public boolean scanBackground;
    public List<String> scanAddresses;

    public ScanManager(Handler handler, ScannerCapabilities capabilities) {
        this.handler = handler;
        this.capabilities = capabilities;
        Listener dispatcher = this::dispatch;
        this.scanners = Arrays.asList(new NukiScanCallback(dispatcher), new BleScanner(dispatcher),
                new ScannerOperation(dispatcher), new ScannerLogic(dispatcher), new DoorSensorScanClient(dispatcher),
                new OpenerScanClient(dispatcher), new DoorScanClient(dispatcher));
    }

    /** Adds a listener for every device found. */
    public void addListener(DeviceScanListener listener) {
        startScan(null, listener);
    }

    /** Adds a listener for the devices the filter accepts and sets the scan up for it. */
    public synchronized void startScan(BaseFilter filter, DeviceScanListener listener) {
        if (!capabilities.hasPermissions()) {
            logger.error("cannot scan without the scan permissions");
            listener.fail();
            return;
        }
        listeners.put(listener, filter);
        restart();
    }

    public synchronized void removeListener(DeviceScanListener listener) {
        if (listeners.remove(listener) != null) {
            restart();
        }
    }

    public synchronized void onBluetoothStateChanged(boolean enabled) {
        if (connection != null) {
            connection.setEnabled(enabled);
        }
    }

    /** Stops the scan and drops all listeners. */
    public synchronized void stop() {
        listeners.clear();
        stopConnection();
    }

    public final void restart() {
        if (listeners.isEmpty()) {
            stopConnection();
            return;
        }
        boolean background = false;
        List<String> addresses = new ArrayList<>();
        for (BaseFilter filter : listeners.values()) {
            if (filter == null) {
                continue;
            }
            background |= filter.isEnabled();
            List<String> required = filter.getRequiredHeaders();
            if (required != null) {
                addresses.addAll(required);
            }
        }
        if (connection != null && background == scanBackground && addresses.equals(scanAddresses)) {
            return;
        }
        stopConnection();
        scanBackground = background;
        scanAddresses = addresses;
        if (logger.isDebugEnabled()) {
            logger.debug("starting scan for " + listeners.size() + " listeners, background = " + background + ", addresses = " + addresses);
        }
        connection = new GeneralBleScanner(background, addresses);
        connection.setListener(this);
        connection.connect();
        if (!capabilities.isBluetoothEnabled()) {
            logger.info("bluetooth is off, the scan starts when it is turned on");
        }
    }

    public final void stopConnection() {
        if (connection != null) {
            connection.disconnect();
            connection = null;
        }
    }

    @Override
    public void onDataReceived(BluetoothDevice device, int rssi, byte[] data) {
        for (BaseScanCallback scanner : scanners) {
            scanner.onScanResult(device, rssi, data);
        }
    }

    @Override
    public void onStatusChanged(int errorCode) {
        logger.warn("scan failed with error code " + errorCode);
        final List<DeviceScanListener> failed;
        synchronized (this) {
            failed = new ArrayList<>(listeners.keySet());
        }
        handler.post(() -> {
            for (DeviceScanListener listener : failed) {
                listener.fail();
            }
        });
    }

    /** Hands a recognized device to each listener whose filter accepts it, on the handler's thread. */
    public final void dispatch(final BleDeviceBase result) {
        handler.post(() -> {
            List<Map.Entry<DeviceScanListener, BaseFilter>> entries;
            synchronized (ScanManager.this) {
                entries = new ArrayList<>(listeners.entrySet());
            }
            for (Map.Entry<DeviceScanListener, BaseFilter> entry : entries) {
                BaseFilter filter = entry.getValue();
                if (filter == null || filter.accepts(result)) {
                    entry.getKey().onResult(result);
                }
            }
        });
    }
}
