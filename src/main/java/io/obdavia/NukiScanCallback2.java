/*
 * Scan callback that registers itself with a scanner through a BeaconScanRequest. For each beacon
 * result whose id matches the controller's, it logs the result, caches it in ScanResultCache under
 * that id, and delivers the result's RSSI as its Integer value.
 */
package io.obdavia;

import android.content.Context;

import org.apache.log4j.Logger;
import org.apache.log4j.TaggedLogger;

public class NukiScanCallback2 extends ScanBaseCallback<Integer> {
    /**
     * Logger under the scanner tag. The info call below is guarded, so the message string is built
     * only when info logging is enabled.
     */
    public static final Logger LOG = TaggedLogger.getLogger(NukiScanCallback2.class, "scanner");
    public Authorization controller;

    public NukiScanCallback2(Context context, Authorization controller) {
        super(context);
        this.controller = controller;
    }

    @Override
    public void register(ScannerBinderApi scaner) {
        scaner.addListener(new BeaconScanRequest(true), this);
    }


    @Override
    public void unregister(ScannerBinderApi scaner) {
        // Removes the same instance that register added.
        scaner.removeListener(this);
    }


    @Override
    public void onScanResult(BleDeviceBase result) {
        // Only BeaconScanEvent results whose id equals controller.getNukiId() are cached and
        // delivered. All others are dropped without logging.
        if (result instanceof BeaconScanEvent) {
            if (result.getNukiId() == controller.getNukiId()) {
                if (LOG.isInfoEnabled()) {
                    LOG.info("found device: " + result);
                }

                // The cache is updated before deliverResult runs, so the stored result is already
                // in place when the RSSI is delivered.
                ScanResultCache.put(result.getNukiId(), result);

                deliverResult(result.getRssi());
            }
        }
    }
}
