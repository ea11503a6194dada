// Stand-in for the devices of the lock family (smart lock, opener, door, box, keypad, fob, bridge, door sensor) that the
// app reaches over Bluetooth LE; these machines have none. Part of the device stand-in (see DevicesInRange).
package io.obdavia.hosts.devices;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import java.util.Arrays;
import java.util.UUID;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBluetoothGatt;

/**
 * A GATT connection to a device of the stand-in, as Android's Bluetooth stack runs it (named in robolectric.properties;
 * a connection to any other address behaves as Robolectric's own). The connection comes up shortly after connectGatt
 * (onConnectionStateChange), and service discovery finds the device's services; what the app writes to a
 * characteristic reaches the device after the write is confirmed (onCharacteristicWrite), and what the device sends
 * back arrives as an indication (onCharacteristicChanged) on a characteristic whose indications the app turned on.
 */
@Implements(BluetoothGatt.class)
public class StandInGatt extends ShadowBluetoothGatt implements Device.Link {

    /** The time between two indications: the app confirms each before the device sends the next. */
    static final long CONNECTION_INTERVAL_MILLIS = 15;
    private static final UUID CLIENT_CHARACTERISTIC_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    @RealObject
    private BluetoothGatt gatt;
    private volatile Device device;
    private volatile boolean connected;

    /** The device's link comes up: its services are offered to discovery and the app is told it is connected. */
    static void connect(BluetoothGatt gatt, Device device) {
        StandInGatt shadow = Shadow.extract(gatt);
        shadow.device = device;
        if (!device.inRange) {
            return;
        }
        for (BluetoothGattService service : device.buildServices()) {
            shadow.addDiscoverableService(service);
            for (BluetoothGattCharacteristic characteristic : service.getCharacteristics()) {
                shadow.allowCharacteristicNotification(characteristic);
            }
        }
        device.later(20, () -> {
            BluetoothGattCallback callback = shadow.getGattCallback();
            if (callback != null && !shadow.isClosed()) {
                shadow.connected = true;
                device.link = shadow;
                callback.onConnectionStateChange(gatt, BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_CONNECTED);
            }
        });
    }

    @Override
    @Implementation
    protected boolean writeCharacteristic(BluetoothGattCharacteristic characteristic) {
        byte[] value = characteristic.getValue() == null ? null : characteristic.getValue().clone();
        boolean written = super.writeCharacteristic(characteristic);
        forward(written, characteristic, value);
        return written;
    }

    @Override
    @Implementation(minSdk = 33)
    protected int writeCharacteristic(BluetoothGattCharacteristic characteristic, byte[] value, int writeType) {
        int status = super.writeCharacteristic(characteristic, value, writeType);
        forward(status == BluetoothGatt.GATT_SUCCESS, characteristic, value.clone());
        return status;
    }

    private void forward(boolean written, BluetoothGattCharacteristic characteristic, byte[] value) {
        Device target = device;
        if (written && target != null && connected && value != null) {
            target.receive(this, characteristic.getService().getUuid(), characteristic.getUuid(), value);
        }
    }

    @Override
    @Implementation
    protected void disconnect() {
        Device target = device;
        boolean wasConnected = connected;
        connected = false;
        super.disconnect();
        if (target != null) {
            target.disconnected(this);
        }
        // the stack tells the app that the link it ended is down
        BluetoothGattCallback callback = getGattCallback();
        if (wasConnected && callback != null) {
            callback.onConnectionStateChange(gatt, BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_DISCONNECTED);
        }
    }

    /** The device went out of range: the stack reports the link lost (a supervision timeout). */
    @Override
    public void drop() {
        BluetoothGattCallback callback = getGattCallback();
        Device target = device;
        if (connected && callback != null) {
            connected = false;
            callback.onConnectionStateChange(gatt, 8, BluetoothProfile.STATE_DISCONNECTED);
        }
        if (target != null) {
            target.disconnected(this);
        }
    }

    /** Sends the device's value to the app when it turned the characteristic's indications (or notifications) on. */
    @Override
    public void indicate(UUID service, UUID characteristic, byte[] value) {
        BluetoothGattService gattService = gatt.getService(service);
        BluetoothGattCharacteristic target = gattService == null ? null : gattService.getCharacteristic(characteristic);
        BluetoothGattCallback callback = getGattCallback();
        if (target == null || callback == null || !connected) {
            return;
        }
        BluetoothGattDescriptor config = target.getDescriptor(CLIENT_CHARACTERISTIC_CONFIG);
        if (config == null || !(Arrays.equals(config.getValue(), BluetoothGattDescriptor.ENABLE_INDICATION_VALUE)
                || Arrays.equals(config.getValue(), BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE))) {
            return;
        }
        target.setValue(value);
        callback.onCharacteristicChanged(gatt, target, value);
        // the app confirms an indication before the device sends the next: one connection interval
        try {
            Thread.sleep(CONNECTION_INTERVAL_MILLIS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
