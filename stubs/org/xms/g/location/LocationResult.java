// Stand-in for org.xms.g.location.LocationResult of the generated Google/Huawei services adapter (not served).
package org.xms.g.location;

import android.content.Intent;
import android.location.Location;

import java.util.List;

import org.xms.g.utils.XBox;
import org.xms.g.utils.XObject;

/**
 * Hands on to Google's LocationResult.
 */
public class LocationResult extends XObject {

    public LocationResult(XBox param0) {
        super(param0);
    }

    private com.google.android.gms.location.LocationResult g() {
        return (com.google.android.gms.location.LocationResult) this.getGInstance();
    }

    /**
     * Only Google's LocationResult is consulted here, even on Huawei, where the adapter checks
     * Huawei's.
     */
    public static boolean hasResult(Intent param0) {
        return com.google.android.gms.location.LocationResult.hasResult(param0);
    }

    public static LocationResult extractResult(Intent param0) {
        com.google.android.gms.location.LocationResult result = com.google.android.gms.location.LocationResult.extractResult(param0);
        return result == null ? null : new LocationResult(new XBox(result, null));
    }

    public Location getLastLocation() {
        return g().getLastLocation();
    }

    public List<Location> getLocations() {
        return g().getLocations();
    }

    public static LocationResult dynamicCast(Object param0) {
        return (LocationResult) param0;
    }
}
