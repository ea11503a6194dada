package io.obdavia;

import android.bluetooth.BluetoothDevice;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.UUID;

/**
 * A scanner for one device family: it takes the records that carry service data under one of its
 * UUIDs and hands them on read as {@link ScanData}.
 * <p>
 * The one advertisement layout of the devices' service data (as BridgeScanClient reads the
 * bridge's): bytes 0-3 the device id, big-endian; byte 4, where present, the state flags:
 * {@link #FLAG_PAIRING} (pairing mode), {@link #FLAG_INITIALIZED} (set up), {@link #FLAG_MAINTENANCE}
 * (maintenance mode); without it every flag is off; byte 5, where present, the device type (a keypad's: 12, a
 * keypad 2's 16, a regional smart lock's 5).
 */
public abstract class BaseScanner extends BaseScanCallback {

    public static final int FLAG_PAIRING = 0x01;
    public static final int FLAG_INITIALIZED = 0x02;
    public static final int FLAG_MAINTENANCE = 0x04;

    /** AD type of service data under a 128-bit UUID. */
    public static final int AD_SERVICE_DATA_128 = 0x21;

    public final UUID[] serviceUuids;

    protected BaseScanner(ScanManager.Listener listener, UUID... serviceUuids) {
        super(listener);
        this.serviceUuids = serviceUuids;
    }

    /** A record of this scanner's family, read. */
    public abstract void handleResult(ScanData result);

    @Override
    public void onScanResult(BluetoothDevice device, int rssi, byte[] scanRecord) {
        byte[] data = findServiceData(scanRecord);
        if (data == null || data.length < 4) {
            return;
        }
        int id = ByteBuffer.wrap(data).getInt();
        int flags = data.length > 4 ? data[4] & 0xFF : 0;
        handleResult(new ScanData(id, device.getAddress(), rssi, (flags & FLAG_PAIRING) != 0,
                (flags & FLAG_INITIALIZED) != 0, (flags & FLAG_MAINTENANCE) != 0, data.length > 5 ? data[5] & 0xFF : 0));
    }

    /** The service data under one of this scanner's UUIDs, or null when the record carries none. */
    public final byte[] findServiceData(byte[] scanRecord) {
        if (scanRecord == null) {
            return null;
        }
        int pos = 0;
        while (pos < scanRecord.length) {
            int length = scanRecord[pos] & 0xFF;
            if (length == 0 || pos + 1 + length > scanRecord.length) {
                return null;
            }
            int type = scanRecord[pos + 1] & 0xFF;
            if (type == AD_SERVICE_DATA_128 && length >= 17) {
                ByteBuffer uuidBytes = ByteBuffer.wrap(scanRecord, pos + 2, 16).order(ByteOrder.LITTLE_ENDIAN);
                long least = uuidBytes.getLong();
                long most = uuidBytes.getLong();
                UUID uuid = new UUID(most, least);
                for (UUID serviceUuid : serviceUuids) {
                    if (serviceUuid.equals(uuid)) {
                        byte[] data = new byte[length - 17];
                        System.arraycopy(scanRecord, pos + 18, data, 0, data.length);
                        return data;
                    }
                }
            }
            pos += 1 + length;
        }
        return null;
    }

    /** One device's advertisement as read: its id, address, signal, state flags and device type (0 when not sent). */
    public static final class ScanData {
        public final int nukiId;
        public final String macAddress;
        public final int rssi;
        public final boolean pairing;
        public final boolean initialized;
        public final boolean maintenance;
        public final int deviceType;

        public ScanData(int nukiId, String macAddress, int rssi, boolean pairing, boolean initialized, boolean maintenance, int deviceType) {
            this.nukiId = nukiId;
            this.macAddress = macAddress;
            this.rssi = rssi;
            this.pairing = pairing;
            this.initialized = initialized;
            this.maintenance = maintenance;
            this.deviceType = deviceType;
        }
    }
}
