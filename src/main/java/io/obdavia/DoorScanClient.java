package io.obdavia;

/**
 * The smart doors' family scanner: a door in pairing or maintenance mode, from the service data it advertises
 * (the PairingRequest that the door pairing's and maintenance scans wait for).
 */
public class DoorScanClient extends BaseScanner {

    public DoorScanClient(ScanManager.Listener handler) {
        super(handler, BleUuids.DoorUuids.ADVERTISED_SERVICE);
    }

    @Override
    public void handleResult(BaseScanner.ScanData result) {
        if (result.pairing || result.maintenance) {
            deliverResult(new PairingRequest(result.nukiId, result.macAddress, result.rssi, null, false, result.maintenance));
        }
    }
}
