// Stand-in for Huawei Location Kit's com.huawei.hms.location.LocationRequest (not served).
package com.huawei.hms.location;

/**
 * What location updates are asked for. The code only passes requests along, so this holds the priority.
 */
public class LocationRequest {

    public static final int PRIORITY_HIGH_ACCURACY = 100;

    private int priority = PRIORITY_HIGH_ACCURACY;

    public int getPriority() {
        return priority;
    }

    public LocationRequest setPriority(int priority) {
        this.priority = priority;
        return this;
    }
}
