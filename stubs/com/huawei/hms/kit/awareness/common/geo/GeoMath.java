// Stand-in for Huawei Awareness Kit (com.huawei.hms.kit.awareness.common.geo.GeoMath; not served).
package com.huawei.hms.kit.awareness.common.geo;

/**
 * Great-circle distance on the earth.
 */
public final class GeoMath {

    private static final double EARTH_RADIUS_KM = 6371.0088;

    private GeoMath() {
    }

    /**
     * The haversine distance in kilometres between two points given as longitude, latitude in degrees.
     */
    public static double distance(double longitude1, double latitude1, double longitude2, double latitude2) {
        double phi1 = Math.toRadians(latitude1);
        double phi2 = Math.toRadians(latitude2);
        double dPhi = phi2 - phi1;
        double dLambda = Math.toRadians(longitude2 - longitude1);
        double a = Math.sin(dPhi / 2) * Math.sin(dPhi / 2) + Math.cos(phi1) * Math.cos(phi2) * Math.sin(dLambda / 2) * Math.sin(dLambda / 2);
        return 2 * EARTH_RADIUS_KM * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }
}
