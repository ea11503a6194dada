package io.obdavia;

import org.apache.log4j.Logger;
import org.apache.log4j.TaggedLogger;

public class ScannerLogic extends BleScannerBase {
    public static final Logger LOGGER = TaggedLogger.getLogger(ScannerLogic.class, "scanner");

    public ScannerLogic(BleScanner.Handler handler) {
        super(handler, BleConstants.KeyUuids.SERVICE_UUIDS);
    }

    @Override
    public void onScanResult(BleScannerBase.ScanResult result) {
        publish(new ScannedDevice(result.device, result.rssi, result.scanRecord));
    }
}
