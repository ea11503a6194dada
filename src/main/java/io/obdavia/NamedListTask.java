/*
 * Scan task that, when processed, registers itself with the scanner service for a beacon scan
 * request built from the given list of names.
 */
package io.obdavia;

import android.content.Context;

import java.util.List;

/**
 * Task scanning for the specified names.
 */
public class NamedListTask extends ScanTask {

    public List<String> names;

    public NamedListTask(Context context, ScanListener listener, List<String> names) {
        super(context, listener, true);
        this.names = names;
    }

    @Override
    public void process(ScannerBinderApi scannerService) {
        scannerService.addListener(new BeaconScanRequest(true, names), this);
    }
}
