/*
 * Scanner set up with the keypad service, status and control UUIDs; each scan record that reaches
 * handleResult is copied field by field into a scan result and delivered.
 */
package io.obdavia;

import org.apache.log4j.Logger;
import org.apache.log4j.TaggedLogger;

public class ScannerOperation
        extends BaseScanner {

    public static final Logger logger = TaggedLogger.getLogger(ScannerOperation.class, "scanner");

    public ScannerOperation(ScanManager.Listener request) {
        super(request,
                BleConstants.KeypadUuids.keypadServiceUuid,
                BleConstants.KeypadUuids.keypadStatusUuid,
                BleConstants.KeypadUuids.keypadControlUuid);
    }

    @Override
    public void handleResult(BaseScanner.ScanData contextBase) {
        NukiScanResult result = new NukiScanResult(
                contextBase.nukiId,
                contextBase.macAddress,
                contextBase.rssi,
                contextBase.pairing,
                contextBase.initialized,
                contextBase.maintenance
                );
        // deviceType is not a constructor argument, so it is set here before delivery; without
        // this line the result would carry its default.
        result.deviceType = contextBase.deviceType;
        deliverResult(result);
    }
}
