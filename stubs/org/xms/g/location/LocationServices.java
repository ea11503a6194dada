// Stand-in for org.xms.g.location.LocationServices of the generated Google/Huawei services adapter (not served).
package org.xms.g.location;

import android.content.Context;

import org.xms.g.utils.GlobalEnvSetting;
import org.xms.g.utils.Utils;
import org.xms.g.utils.XBox;
import org.xms.g.utils.XmsLog;

/**
 * Entry point of the location clients: Google's LocationServices (Huawei's are not available here).
 */
public final class LocationServices {

    private LocationServices() {
    }

    public static FusedLocationProviderClient getFusedLocationProviderClient(Context param0) {
        // On Huawei this stub throws instead of handing out Huawei's client as the adapter does;
        // the geofencing and settings clients below do the same.
        if (GlobalEnvSetting.isHms()) {
            throw Utils.hmsUnavailable("com.huawei.hms.location.LocationServices.getFusedLocationProviderClient");
        }
        XmsLog.d("XMSRouter", "com.google.android.gms.location.LocationServices.getFusedLocationProviderClient(param0)");
        return new FusedLocationProviderClient(new XBox(com.google.android.gms.location.LocationServices.getFusedLocationProviderClient(param0), null));
    }

    public static GeofencingClient getGeofencingClient(Context param0) {
        if (GlobalEnvSetting.isHms()) {
            throw Utils.hmsUnavailable("com.huawei.hms.location.LocationServices.getGeofenceService");
        }
        XmsLog.d("XMSRouter", "com.google.android.gms.location.LocationServices.getGeofencingClient(param0)");
        return new GeofencingClient(new XBox(com.google.android.gms.location.LocationServices.getGeofencingClient(param0), null));
    }

    public static SettingsClient getSettingsClient(Context param0) {
        if (GlobalEnvSetting.isHms()) {
            throw Utils.hmsUnavailable("com.huawei.hms.location.LocationServices.getSettingsClient");
        }
        XmsLog.d("XMSRouter", "com.google.android.gms.location.LocationServices.getSettingsClient(param0)");
        return new SettingsClient(new XBox(com.google.android.gms.location.LocationServices.getSettingsClient(param0), null));
    }
}
