package io.obdavia;

import android.location.Location;

/**
 * Receives each location that the fence service's location updates deliver.
 */
public interface LocationCallbacks {

    void onLocationUpdate(Location location);
}
