package io.obdavia;

import android.content.Context;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import org.apache.log4j.Logger;

/**
 * Looks for one known device over Bluetooth for a limited time and reports its signal strength:
 * the first RSSI reading, or that the device's beacon was not found before the time ran out.
 */
public class BleConnector {

    public static final Logger logger = Logger.getLogger(BleConnector.class);

    public final Context context;
    public final BleCallback callback;
    private Disposable scan;

    public BleConnector(Context context, BleCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    /** Scans for the device with this id for timeoutMillis; a device not in the store counts as not found. */
    public void startScan(int nukiId, int timeoutMillis) {
        Authorization device = AuthorizationStore.getById(nukiId);
        if (device == null) {
            callback.onBeaconNotFound();
            return;
        }
        long timeoutSeconds = Math.max(1, timeoutMillis / 1000);
        scan = new DeviceScanner2(context).observeDevice(device, timeoutSeconds)
                .firstElement()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        rssi -> callback.onBleStateChanged(nukiId, rssi),
                        error -> {
                            logger.error("scanning for device " + nukiId + " failed", error);
                            callback.onBeaconNotFound();
                        },
                        callback::onBeaconNotFound);
    }

    public interface BleCallback {
        void onBleStateChanged(int nukiId, int rssi);

        void onBeaconNotFound();
    }
}
