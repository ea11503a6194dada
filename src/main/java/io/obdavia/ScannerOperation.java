package io.obdavia;

import org.apache.log4j.Logger;
import org.apache.log4j.TaggedLogger;

public class ScannerOperation
        extends BaseScanner {

    public static final Logger logger = TaggedLogger.getLogger(ScannerOperation.class, "scanner");

    /**
     * Configured with the keypad UUID set.
     */
    public ScannerOperation(ScanEngine.ScanRequest request) {
        super(request,
                BleConstants.KeypadUuids.advertisingUuid,
                BleConstants.KeypadUuids.pairingServiceUuid,
                BleConstants.KeypadUuids.serviceUuid);
    }

    @Override
    public void startScan(BaseScanner.FoundDevice contextBase) {
        deliverResult(new NukiScanResult(
                contextBase.device,
                contextBase.rssi,
                contextBase.scanRecord,
                contextBase.timestamp,
                contextBase.name,
                contextBase.connectable
                ));
    }
}
