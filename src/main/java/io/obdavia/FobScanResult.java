/*
 * BLE scan result for a key fob holding an id, MAC address and signal strength. toString labels
 * the id from getNukiId as fobId.
 */
package io.obdavia;

public final class FobScanResult extends BleDeviceBase
{
    public FobScanResult(int fobId, String macAddress, int rssi)
    {
        super(fobId, macAddress, rssi);
    }

    @Override
    public String toString() {
        return FobScanResult.class.getSimpleName() + "{" +
                "fobId=" + getNukiId() +
                ", macAddress='" + getMacAddress() + '\'' +
                ", rssi=" + getRssi() +
                '}';
    }
}
