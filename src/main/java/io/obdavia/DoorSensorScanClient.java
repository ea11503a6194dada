package io.obdavia;

/**
 * The door sensors' family scanner: records with service data under the door sensor's services.
 */
public class DoorSensorScanClient extends BaseScanner {

    public DoorSensorScanClient(ScanManager.Listener handler) {
        super(handler, BleUuids.DoorSensorUuids.PRIMARY_SERVICE, BleUuids.DoorSensorUuids.MAINTENANCE_SERVICE);
    }

    @Override
    public void handleResult(BaseScanner.ScanData result) {
        int flags = (result.pairing ? FLAG_PAIRING : 0) | (result.initialized ? FLAG_INITIALIZED : 0)
                | (result.maintenance ? FLAG_MAINTENANCE : 0);
        deliverResult(new DoorSensorScanResult(result.nukiId, result.macAddress, result.rssi, flags));
    }
}
