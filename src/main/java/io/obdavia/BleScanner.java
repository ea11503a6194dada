package io.obdavia;

import org.apache.log4j.Logger;
import org.apache.log4j.TaggedLogger;

public class BleScanner extends BaseScanner {
    public static final Logger logger = TaggedLogger.getLogger(BleScanner.class, "scanner");

    public BleScanner(ScanManager.Listener scanner) {
        // Scans with the lock-control service and characteristic UUIDs, so only keyturner devices
        // are reported.
        super(scanner, BleConstants.LockControlUuids.lockControlServiceUuid, BleConstants.LockControlUuids.lockControlStatusUuid, BleConstants.LockControlUuids.lockControlUuid);
    }

    @Override
    public void handleResult(BaseScanner.ScanData result) {
        // Every scan result is repackaged as a KeyturnerScanResult, carrying all seven scan fields
        // unchanged.
        deliverResult(new KeyturnerScanResult(result.nukiId, result.macAddress, result.rssi, result.pairing, result.initialized, result.maintenance, result.deviceType));
    }

    /** Told whether the scan that a screen asked its host for could be started. */
    public interface Callback {
        void onResult(boolean success);
    }

    /** A host that gets the scan permissions before a scan starts. */
    public interface Permissions {
        void requestScan();
    }
}
