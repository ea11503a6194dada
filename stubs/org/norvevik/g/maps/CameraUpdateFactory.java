// Stand-in for org.norvevik.g.maps.CameraUpdateFactory of the generated Google/Huawei services adapter (not served).
package org.norvevik.g.maps;

import org.norvevik.g.maps.model.LatLng;
import org.norvevik.g.utils.GlobalEnvSetting;
import org.norvevik.g.utils.Utils;
import org.norvevik.g.utils.XBox;
import org.norvevik.g.utils.XmsLog;

/**
 * Hands on to Google's CameraUpdateFactory.
 */
public final class CameraUpdateFactory {

    private CameraUpdateFactory() {
    }

    public static CameraUpdate newLatLngZoom(LatLng param0, float param1) {
        if (GlobalEnvSetting.isHms()) {
            throw Utils.hmsUnavailable("com.huawei.hms.maps.CameraUpdateFactory.newLatLngZoom");
        }
        XmsLog.d("XMSRouter", "com.google.android.gms.maps.CameraUpdateFactory.newLatLngZoom(param0, param1)");
        return new CameraUpdate(new XBox(com.google.android.gms.maps.CameraUpdateFactory.newLatLngZoom((com.google.android.gms.maps.model.LatLng) param0.getGInstance(), param1), null));
    }
}
