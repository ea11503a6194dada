// Stand-in for Huawei Location Kit's com.huawei.hms.location.LocationSettingsStates (not served).
package com.huawei.hms.location;

/**
 * Which location sources are present and usable.
 */
public class LocationSettingsStates {

    private final boolean gpsUsable;
    private final boolean networkLocationUsable;
    private final boolean bleUsable;

    public LocationSettingsStates(boolean gpsUsable, boolean networkLocationUsable, boolean bleUsable) {
        this.gpsUsable = gpsUsable;
        this.networkLocationUsable = networkLocationUsable;
        this.bleUsable = bleUsable;
    }

    public boolean isGpsUsable() {
        return gpsUsable;
    }

    public boolean isNetworkLocationUsable() {
        return networkLocationUsable;
    }

    public boolean isBleUsable() {
        return bleUsable;
    }

    public boolean isLocationUsable() {
        return gpsUsable || networkLocationUsable;
    }
}
