/*
 * Scan filter that accepts only BeaconScanEvent devices, reports itself enabled according to the
 * background flag, and returns its filter list as the required headers.
 */
package io.obdavia;

import java.util.List;

public class BeaconScanRequest extends BaseFilter {
    public final boolean backgroundEnabled;

    public List<String> filters;

    public BeaconScanRequest(final boolean backgroundEnabled, List<String> filters) {
        this.backgroundEnabled = backgroundEnabled;
        this.filters = filters;
    }

    /** A beacon filter that names no addresses. */
    public BeaconScanRequest(final boolean backgroundEnabled) {
        // Leaves filters null, so getRequiredHeaders() returns null for requests built this way.
        this(backgroundEnabled, null);
    }

    @Override
    public boolean accepts(final BleDeviceBase device) {
        return device instanceof BeaconScanEvent;
    }

    @Override
    public boolean isEnabled() {
        return backgroundEnabled;
    }

    @Override
    public List<String> getRequiredHeaders() {
        return filters;
    }

    @Override
    public String toString() {
        return "BeaconScanRequest{}";
    }
}
