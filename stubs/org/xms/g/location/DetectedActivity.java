// Stand-in for org.xms.g.location.DetectedActivity of the generated Google/Huawei services adapter (not served).
package org.xms.g.location;

import org.xms.g.utils.XBox;
import org.xms.g.utils.XObject;

/**
 * Google's DetectedActivity; the activity codes are Google's values.
 */
public class DetectedActivity extends XObject {

    public DetectedActivity(XBox param0) {
        super(param0);
    }

    /**
     * These getters always return Google's constants, with no isHms() branch for Huawei's values.
     */
    public static int getIN_VEHICLE() {
        return com.google.android.gms.location.DetectedActivity.IN_VEHICLE;
    }

    public static int getON_BICYCLE() {
        return com.google.android.gms.location.DetectedActivity.ON_BICYCLE;
    }

    public static int getON_FOOT() {
        return com.google.android.gms.location.DetectedActivity.ON_FOOT;
    }

    public static int getSTILL() {
        return com.google.android.gms.location.DetectedActivity.STILL;
    }

    public static int getWALKING() {
        return com.google.android.gms.location.DetectedActivity.WALKING;
    }

    public static int getRUNNING() {
        return com.google.android.gms.location.DetectedActivity.RUNNING;
    }

}
