// Stand-in for org.xms.g.location.SettingsClient of the generated Google/Huawei services adapter (not served).
package org.xms.g.location;

import org.xms.g.tasks.Task;
import org.xms.g.utils.XBox;
import org.xms.g.utils.XObject;
import org.xms.g.utils.XmsLog;

/**
 * Hands on to Google's SettingsClient; the response is wrapped as LocationSettingsResponse.
 */
public class SettingsClient extends XObject {

    public SettingsClient(XBox param0) {
        super(param0);
    }

    public Task<LocationSettingsResponse> checkLocationSettings(LocationSettingsRequest param0) {
        XmsLog.d("XMSRouter", "((com.google.android.gms.location.SettingsClient) this.getGInstance()).checkLocationSettings(param0)");
        // Calls Google's client even on Huawei.
        com.google.android.gms.tasks.Task<com.google.android.gms.location.LocationSettingsResponse> result =
                ((com.google.android.gms.location.SettingsClient) this.getGInstance()).checkLocationSettings((com.google.android.gms.location.LocationSettingsRequest) param0.getGInstance());
        return new Task<>(new XBox(result, null), it -> new LocationSettingsResponse(new XBox(it, null)));
    }

    public static SettingsClient dynamicCast(Object param0) {
        return (SettingsClient) param0;
    }
}
