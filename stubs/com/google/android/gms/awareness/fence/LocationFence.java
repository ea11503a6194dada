// Stand-in for Google Play services Awareness API (com.google.android.gms.awareness.fence.LocationFence; not served).
package com.google.android.gms.awareness.fence;

/**
 * Fences on the user's location against a circle.
 */
public final class LocationFence {

    private LocationFence() {
    }

    public static AwarenessFence entering(double latitude, double longitude, double radius) {
        return new AwarenessFence.Simple("location.entering", latitude, longitude, radius);
    }

}
