/*
 * Binds the real scanner service inside Robolectric and starts a BeaconScanner that adds each
 * event to a list. It then feeds the service's scanner two raw advertisements directly. Only the
 * well-formed beacon may become an event, and that event must carry the id written into it.
 */
package io.obdavia;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.ComponentName;
import android.os.Looper;

import androidx.test.core.app.ApplicationProvider;

import io.obdavia.core.scanning.DeviceScannerService;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Auto unlock's beacon scan: the scanner service hands a lock's beacon advertisement to the fence service's callback. */
@RunWith(RobolectricTestRunner.class)
public class BeaconScanTest {

    @Test
    public void aLocksBeaconReachesTheFenceCallback() {
        Application app = ApplicationProvider.getApplicationContext();
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.ACCESS_FINE_LOCATION);
        DeviceScannerService service = Robolectric.setupService(DeviceScannerService.class);
        // Bind calls for the scanner service get this service's binder, so BeaconScanner connects
        // to the instance the test holds.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, DeviceScannerService.class),
                service.onBind(null));

        List<BeaconScanEvent> found = new ArrayList<>();
        BeaconScanner scanner = new BeaconScanner(app, found::add, null);
        scanner.start();
        // Runs the queued bind, so the connection exists before any data arrives.
        shadowOf(Looper.getMainLooper()).idle();

        BluetoothDevice lock = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("54:D2:72:00:00:2A");
        byte[] prefix = BleConstants.LockControlUuids.lockControlManufacturerBytes;
        // The record is the manufacturer prefix, then a 4-byte big-endian id, then one more byte,
        // making its length the prefix length plus 5.
        byte[] beacon = ByteBuffer.allocate(prefix.length + 5).put(prefix).putInt(0x1234ABCD).put((byte) 80).array();
        service.scanner.onDataReceived(lock, -61, beacon);
        // a record that is no beacon of ours is dropped
        byte[] other = Arrays.copyOf(beacon, beacon.length);
        // Flips bits in one byte, so this copy differs from the record accepted above.
        other[10] ^= 0x55;
        service.scanner.onDataReceived(lock, -61, other);
        shadowOf(Looper.getMainLooper()).idle();

        // Only the unchanged record counts, and its event carries the id written after the prefix.
        assertEquals(1, found.size());
        assertEquals(0x1234ABCD, found.get(0).getNukiId());
        scanner.stop();
    }
}
