package io.obdavia;

/**
 * The openers' family scanner: an opener in pairing or maintenance mode, from the service data it advertises
 * (the ScanResult2 that the opener pairing's and maintenance scans wait for).
 */
public class OpenerScanClient extends BaseScanner {

    public OpenerScanClient(ScanManager.Listener handler) {
        super(handler, BleUuids.OpenerUuids.ADVERTISED_SERVICE);
    }

    @Override
    public void handleResult(BaseScanner.ScanData result) {
        if (result.pairing || result.maintenance) {
            deliverResult(new ScanResult2(result.nukiId, result.macAddress, result.rssi, null, false, result.maintenance));
        }
    }
}
