// Stand-in for Huawei Location Kit's com.huawei.hms.location.LocationSettingsStates (not served).
package com.huawei.hms.location;

/**
 * Whether location can be used.
 */
public class LocationSettingsStates {

    private final boolean locationUsable;

    public LocationSettingsStates(boolean locationUsable) {
        this.locationUsable = locationUsable;
    }

    public boolean isLocationUsable() {
        return locationUsable;
    }
}
