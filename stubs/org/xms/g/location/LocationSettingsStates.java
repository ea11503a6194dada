// Stand-in for org.xms.g.location.LocationSettingsStates of the generated Google/Huawei services adapter (not served).
package org.xms.g.location;

import android.content.Intent;

import org.xms.g.utils.XBox;
import org.xms.g.utils.XObject;

/**
 * Hands on to Google's LocationSettingsStates.
 */
public class LocationSettingsStates extends XObject {

    public LocationSettingsStates(XBox param0) {
        super(param0);
    }

    private com.google.android.gms.location.LocationSettingsStates g() {
        return (com.google.android.gms.location.LocationSettingsStates) this.getGInstance();
    }

    public static LocationSettingsStates fromIntent(Intent param0) {
        // Reads Google's states from the intent even on Huawei.
        com.google.android.gms.location.LocationSettingsStates result = com.google.android.gms.location.LocationSettingsStates.fromIntent(param0);
        return result == null ? null : new LocationSettingsStates(new XBox(result, null));
    }

    public boolean isLocationUsable() {
        return g().isLocationUsable();
    }

    public static LocationSettingsStates dynamicCast(Object param0) {
        return (LocationSettingsStates) param0;
    }
}
