// Stand-in for Huawei Awareness Kit (com.huawei.hms.kit.awareness.model.LocationChecker; not served).
package com.huawei.hms.kit.awareness.model;

/**
 * Checks that coordinates lie on the earth: latitude in [-90, 90], longitude in [-180, 180].
 */
final class LocationChecker {

    private LocationChecker() {
    }

    static boolean isValidLocation(double latitude, double longitude) {
        return latitude >= -90 && latitude <= 90 && longitude >= -180 && longitude <= 180;
    }
}
