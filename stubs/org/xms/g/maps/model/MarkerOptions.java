// Stand-in for org.xms.g.maps.model.MarkerOptions of the generated Google/Huawei services adapter (not served).
package org.xms.g.maps.model;

import org.xms.g.utils.GlobalEnvSetting;
import org.xms.g.utils.Utils;
import org.xms.g.utils.XBox;
import org.xms.g.utils.XObject;

/**
 * Hands on to Google's MarkerOptions.
 */
public final class MarkerOptions extends XObject {

    public MarkerOptions() {
        super(null);
        // Throws on Huawei, where the adapter wraps Huawei's MarkerOptions.
        if (GlobalEnvSetting.isHms()) {
            throw Utils.hmsUnavailable("com.huawei.hms.maps.model.MarkerOptions");
        }
        setGInstance(new com.google.android.gms.maps.model.MarkerOptions());
    }

    private com.google.android.gms.maps.model.MarkerOptions g() {
        return (com.google.android.gms.maps.model.MarkerOptions) this.getGInstance();
    }

    public MarkerOptions draggable(boolean param0) {
        g().draggable(param0);
        return this;
    }

    public MarkerOptions position(LatLng param0) {
        g().position((com.google.android.gms.maps.model.LatLng) param0.getGInstance());
        return this;
    }

    public MarkerOptions icon(BitmapDescriptor param0) {
        g().icon(param0 == null ? null : (com.google.android.gms.maps.model.BitmapDescriptor) param0.getGInstance());
        return this;
    }

    public MarkerOptions anchor(float param0, float param1) {
        g().anchor(param0, param1);
        return this;
    }

    public MarkerOptions title(String param0) {
        g().title(param0);
        return this;
    }

    public MarkerOptions snippet(String param0) {
        g().snippet(param0);
        return this;
    }
}
