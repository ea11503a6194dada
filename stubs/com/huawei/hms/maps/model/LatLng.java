// Stand-in for Huawei Map Kit's com.huawei.hms.maps.model.LatLng (not served).
package com.huawei.hms.maps.model;

/**
 * A latitude/longitude pair in degrees.
 */
public final class LatLng {

    public final double latitude;
    public final double longitude;

    public LatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
