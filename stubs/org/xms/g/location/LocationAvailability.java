// Stand-in for org.xms.g.location.LocationAvailability of the generated Google/Huawei services adapter (not served).
package org.xms.g.location;

import android.content.Intent;

import org.xms.g.utils.XBox;
import org.xms.g.utils.XObject;

/**
 * Hands on to Google's LocationAvailability.
 */
public class LocationAvailability extends XObject {

    public LocationAvailability(XBox param0) {
        super(param0);
    }

    public static LocationAvailability extractLocationAvailability(Intent param0) {
        // This always reads Google's class, with no isHms() branch to Huawei's.
        com.google.android.gms.location.LocationAvailability result = com.google.android.gms.location.LocationAvailability.extractLocationAvailability(param0);
        return result == null ? null : new LocationAvailability(new XBox(result, null));
    }

    public boolean isLocationAvailable() {
        return ((com.google.android.gms.location.LocationAvailability) this.getGInstance()).isLocationAvailable();
    }

    public static LocationAvailability dynamicCast(Object param0) {
        return (LocationAvailability) param0;
    }
}
