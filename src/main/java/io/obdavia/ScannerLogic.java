/*
 * Scanner built with the key service UUID. It turns each raw scan record into a ScannedDevice with
 * the id, MAC address and RSSI, then delivers it.
 */
package io.obdavia;

import org.apache.log4j.Logger;
import org.apache.log4j.TaggedLogger;

public class ScannerLogic extends BaseScanner {
    public static final Logger LOGGER = TaggedLogger.getLogger(ScannerLogic.class, "scanner");

    public ScannerLogic(ScanManager.Listener handler) {
        super(handler, BleConstants.KeyUuids.keyServiceUuid);
    }

    @Override
    public void handleResult(BaseScanner.ScanData result) {
        deliverResult(new ScannedDevice(result.nukiId, result.macAddress, result.rssi));
    }
}
