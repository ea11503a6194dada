// Stand-in for org.xms.g.location.LocationCallback of the generated Google/Huawei services adapter (not served).
package org.xms.g.location;

import org.xms.g.utils.XBox;
import org.xms.g.utils.XObject;

/**
 * A location callback of the adapter: the Google callback it hands out passes each result and
 * availability change on to this one's methods.
 */
public class LocationCallback extends XObject {

    private final com.google.android.gms.location.LocationCallback gCallback = new com.google.android.gms.location.LocationCallback() {
        @Override
        public void onLocationResult(com.google.android.gms.location.LocationResult result) {
            LocationCallback.this.onLocationResult(new LocationResult(new XBox(result, null)));
        }

        @Override
        public void onLocationAvailability(com.google.android.gms.location.LocationAvailability availability) {
            LocationCallback.this.onLocationAvailability(new LocationAvailability(new XBox(availability, null)));
        }
    };

    public LocationCallback() {
        super(null);
        setGInstance(gCallback);
    }

    public com.google.android.gms.location.LocationCallback getGInstanceLocationCallback() {
        return gCallback;
    }

    public void onLocationResult(LocationResult param0) {
    }

    public void onLocationAvailability(LocationAvailability param0) {
    }
}
