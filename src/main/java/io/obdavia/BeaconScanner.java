package io.obdavia;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.List;

import org.apache.log4j.Logger;
import org.apache.log4j.TaggedLogger;

public class BeaconScanner extends BleContextBase implements BeaconStateUpdater {

    public static Logger logger = TaggedLogger.getLogger(BeaconScanner.class, "scanner");
    public final Handler mainHandler;
    /** Gets each beacon found while the fence service has this scanner running; null for the finder. */
    public final BeaconCallbacks callbacks;
    /** The beacon addresses the scan is filtered on; null scans for every beacon. */
    public final List<String> macAddresses;

    public BeaconScanner(Context context) {
        this(context, null, null);
    }

    public BeaconScanner(Context context, BeaconCallbacks callbacks, List<String> macAddresses) {
        super(context);
        mainHandler = new Handler(Looper.getMainLooper());
        this.callbacks = callbacks;
        this.macAddresses = macAddresses;
    }

    @Override
    public void start() {
        startScan();
    }

    @Override
    public void stop() {
        stopScan();
    }

    @Override
    public void register(ScannerBinderApi scannerBinder) {
        BeaconScanRequest bleFilter = new BeaconScanRequest(false, macAddresses);
        scannerBinder.addListener(bleFilter, this);
    }

    @Override
    public void unregister(ScannerBinderApi scannerBinder) {
        // Removes the listener added in onScanStart.
        scannerBinder.removeListener(this);
    }

    /**
     * Starts scanning and posts a stop on the main thread after finderDurationMs. Each call posts
     * its own stop.
     */
    public void findMultipleBeacons(long finderDurationMs) {
        if (logger.isDebugEnabled()) {
            logger.debug("findMultipleBeacons for " + finderDurationMs + "ms");
        }
        startScan();
        mainHandler.postDelayed(this::stopScan, finderDurationMs);
    }

    @Override
    public void onResult(BleDeviceBase device) {
        // Only BeaconScanEvent records are stored, keyed by their Nuki id; other devices are
        // ignored.
        if (device instanceof BeaconScanEvent) {
            int beaconNukiId = device.getNukiId();
            if (logger.isInfoEnabled()) {
                logger.info("received scan record for nuki " + beaconNukiId);
            }

            BeaconRegistry.put(beaconNukiId, device);
            if (callbacks != null) {
                callbacks.onFenceEvent((BeaconScanEvent) device);
            }
        }
    }
}
