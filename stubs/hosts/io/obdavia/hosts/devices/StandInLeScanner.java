// Stand-in for the devices of the lock family (smart lock, opener, door, box, keypad, fob, bridge, door sensor) that the
// app reaches over Bluetooth LE; these machines have none. Part of the device stand-in (see DevicesInRange).
package io.obdavia.hosts.devices;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.os.Handler;
import android.os.Looper;
import android.os.ParcelUuid;
import android.os.SystemClock;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowBluetoothLeScanner;

/**
 * The Bluetooth LE scan as Android's stack runs it (named in robolectric.properties): while a scan runs, the
 * advertisement of each device of the stand-in in range that passes the scan's filters reaches its callback on the
 * main thread, at once and then again every advertising interval, as the device's current advertisement. A filter
 * matches as the stack applies it: each criterion it sets must hold (address, service UUID, service data under a
 * UUID, where the data given must lead the advertised data; manufacturer data).
 */
@Implements(BluetoothLeScanner.class)
public class StandInLeScanner extends ShadowBluetoothLeScanner {

    /** The scanners with scans running, which the devices' advertising reaches. */
    static final Set<StandInLeScanner> RUNNING = new CopyOnWriteArraySet<>();

    private final Handler main = new Handler(Looper.getMainLooper());

    @Override
    @Implementation
    protected void startScan(List<ScanFilter> filters, ScanSettings settings, ScanCallback callback) {
        super.startScan(filters, settings, callback);
        RUNNING.add(this);
        advertise();
    }

    @Override
    @Implementation
    protected void stopScan(ScanCallback callback) {
        super.stopScan(callback);
        if (getActiveScans().isEmpty()) {
            RUNNING.remove(this);
        }
    }

    /** Hands the devices' current advertisements to the running scans whose filters they pass. */
    void advertise() {
        for (ScanParams scan : getActiveScans()) {
            ScanCallback callback = scan.scanCallback();
            if (callback == null) {
                continue;
            }
            for (Device device : DevicesInRange.all()) {
                if (!device.inRange) {
                    continue;
                }
                ScanResult result = new ScanResult(BluetoothAdapter.getDefaultAdapter().getRemoteDevice(device.address),
                        ScanRecord.parseFromBytes(device.advertisement()), device.rssi, SystemClock.elapsedRealtimeNanos());
                if (passes(scan.scanFilters(), result)) {
                    main.post(() -> {
                        if (getScanCallbacks().contains(callback)) {
                            callback.onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, result);
                        }
                    });
                }
            }
        }
    }

    private static boolean passes(List<ScanFilter> filters, ScanResult result) {
        if (filters == null || filters.isEmpty()) {
            return true;
        }
        for (ScanFilter filter : filters) {
            if (matches(filter, result)) {
                return true;
            }
        }
        return false;
    }

    private static boolean matches(ScanFilter filter, ScanResult result) {
        ScanRecord record = result.getScanRecord();
        if (filter.getDeviceAddress() != null && !filter.getDeviceAddress().equalsIgnoreCase(result.getDevice().getAddress())) {
            return false;
        }
        ParcelUuid serviceUuid = filter.getServiceUuid();
        if (serviceUuid != null && (record.getServiceUuids() == null || !record.getServiceUuids().contains(serviceUuid))) {
            return false;
        }
        if (filter.getServiceDataUuid() != null
                && !leads(filter.getServiceData(), filter.getServiceDataMask(), record.getServiceData(filter.getServiceDataUuid()))) {
            return false;
        }
        return filter.getManufacturerId() < 0
                || leads(filter.getManufacturerData(), filter.getManufacturerDataMask(), record.getManufacturerSpecificData(filter.getManufacturerId()));
    }

    /** Whether the advertised data is there and starts with the data asked for (under the mask). */
    private static boolean leads(byte[] wanted, byte[] mask, byte[] advertised) {
        if (advertised == null) {
            return false;
        }
        if (wanted == null) {
            return true;
        }
        if (advertised.length < wanted.length) {
            return false;
        }
        for (int i = 0; i < wanted.length; i++) {
            int m = mask == null ? 0xFF : mask[i];
            if ((advertised[i] & m) != (wanted[i] & m)) {
                return false;
            }
        }
        return true;
    }
}
