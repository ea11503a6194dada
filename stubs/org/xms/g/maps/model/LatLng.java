// Stand-in for org.xms.g.maps.model.LatLng of the generated Google/Huawei services adapter (not served).
package org.xms.g.maps.model;

import org.xms.g.utils.GlobalEnvSetting;
import org.xms.g.utils.XBox;
import org.xms.g.utils.XObject;

/**
 * A latitude/longitude pair over Google's LatLng, or Huawei's when the adapter routes there.
 */
public final class LatLng extends XObject {

    public LatLng(XBox param0) {
        super(param0);
    }

    public LatLng(double latitude, double longitude) {
        super(GlobalEnvSetting.isHms()
                ? new XBox(null, new com.huawei.hms.maps.model.LatLng(latitude, longitude))
                : new XBox(new com.google.android.gms.maps.model.LatLng(latitude, longitude), null));
    }

    public double getLatitude() {
        return GlobalEnvSetting.isHms() ? ((com.huawei.hms.maps.model.LatLng) this.getHInstance()).latitude
                : ((com.google.android.gms.maps.model.LatLng) this.getGInstance()).latitude;
    }

    public double getLongitude() {
        return GlobalEnvSetting.isHms() ? ((com.huawei.hms.maps.model.LatLng) this.getHInstance()).longitude
                : ((com.google.android.gms.maps.model.LatLng) this.getGInstance()).longitude;
    }

    public static LatLng dynamicCast(Object param0) {
        return (LatLng) param0;
    }
}
