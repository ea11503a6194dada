// Stand-in for org.xms.g.maps.CameraUpdateFactory of the generated Google/Huawei services adapter (not served).
package org.xms.g.maps;

import org.xms.g.maps.model.LatLng;
import org.xms.g.utils.GlobalEnvSetting;
import org.xms.g.utils.Utils;
import org.xms.g.utils.XBox;
import org.xms.g.utils.XmsLog;

/**
 * Hands on to Google's CameraUpdateFactory.
 */
public final class CameraUpdateFactory {

    private CameraUpdateFactory() {
    }

    public static CameraUpdate newLatLngZoom(LatLng param0, float param1) {
        // Throws on Huawei, where the adapter builds Huawei's camera update.
        if (GlobalEnvSetting.isHms()) {
            throw Utils.hmsUnavailable("com.huawei.hms.maps.CameraUpdateFactory.newLatLngZoom");
        }
        XmsLog.d("XMSRouter", "com.google.android.gms.maps.CameraUpdateFactory.newLatLngZoom(param0, param1)");
        return new CameraUpdate(new XBox(com.google.android.gms.maps.CameraUpdateFactory.newLatLngZoom((com.google.android.gms.maps.model.LatLng) param0.getGInstance(), param1), null));
    }
}
