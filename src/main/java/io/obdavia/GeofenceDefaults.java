package io.obdavia;

/** Tells whether a device's geofence settings differ from the defaults applyDefaultGeofenceSettings sets. */
public final class GeofenceDefaults {
    public static final int RADIUS = 100;
    public static final int ACCURACY = 20;

    private final Authorization auth;

    public GeofenceDefaults(Authorization auth) {
        this.auth = auth;
    }

    public boolean isCustomized() {
        return auth.getGeofenceRadius() != RADIUS || auth.getGeofenceAccuracy() != ACCURACY
                || auth.getGeofenceDelay() != 0 || auth.getGeofenceRetries() != 0;
    }
}
