// Stand-in for org.xms.g.maps.model.CircleOptions of the generated Google/Huawei services adapter (not served).
package org.xms.g.maps.model;

import org.xms.g.utils.GlobalEnvSetting;
import org.xms.g.utils.Utils;
import org.xms.g.utils.XObject;

/**
 * Hands on to Google's CircleOptions.
 */
public final class CircleOptions extends XObject {

    public CircleOptions() {
        super(null);
        // Throws on Huawei, where the adapter wraps Huawei's CircleOptions.
        if (GlobalEnvSetting.isHms()) {
            throw Utils.hmsUnavailable("com.huawei.hms.maps.model.CircleOptions");
        }
        setGInstance(new com.google.android.gms.maps.model.CircleOptions());
    }

    private com.google.android.gms.maps.model.CircleOptions g() {
        return (com.google.android.gms.maps.model.CircleOptions) this.getGInstance();
    }

    public CircleOptions center(LatLng param0) {
        g().center((com.google.android.gms.maps.model.LatLng) param0.getGInstance());
        return this;
    }

    public CircleOptions fillColor(int param0) {
        g().fillColor(param0);
        return this;
    }

    public CircleOptions strokeWidth(float param0) {
        g().strokeWidth(param0);
        return this;
    }

    public CircleOptions radius(double param0) {
        g().radius(param0);
        return this;
    }
}
