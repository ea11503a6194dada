// Stand-in for org.xms.g.location.LocationRequest of the generated Google/Huawei services adapter (not served).
package org.xms.g.location;

import org.xms.g.utils.GlobalEnvSetting;
import org.xms.g.utils.Utils;
import org.xms.g.utils.XBox;
import org.xms.g.utils.XGettable;
import org.xms.g.utils.XObject;
import org.xms.g.utils.XmsLog;

/**
 * Hands on to Google's LocationRequest. The priorities are Google's values, which Huawei's share.
 */
public class LocationRequest extends XObject {

    public LocationRequest(XBox param0) {
        super(param0);
    }

    private com.google.android.gms.location.LocationRequest g() {
        return (com.google.android.gms.location.LocationRequest) this.getGInstance();
    }

    @SuppressWarnings("deprecation")
    public static LocationRequest create() {
        // On Huawei this stub throws UnsupportedOperationException, where the adapter's create
        // hands on to Huawei's LocationRequest; the getters and setters here also act only on the
        // Google object.
        if (GlobalEnvSetting.isHms()) {
            throw Utils.hmsUnavailable("com.huawei.hms.location.LocationRequest.create");
        }
        XmsLog.d("XMSRouter", "com.google.android.gms.location.LocationRequest.create()");
        return new LocationRequest(new XBox(com.google.android.gms.location.LocationRequest.create(), null));
    }

    public static int getPRIORITY_HIGH_ACCURACY() {
        return com.google.android.gms.location.Priority.PRIORITY_HIGH_ACCURACY;
    }

    public static int getPRIORITY_BALANCED_POWER_ACCURACY() {
        return com.google.android.gms.location.Priority.PRIORITY_BALANCED_POWER_ACCURACY;
    }

    public static int getPRIORITY_LOW_POWER() {
        return com.google.android.gms.location.Priority.PRIORITY_LOW_POWER;
    }

    public static int getPRIORITY_NO_POWER() {
        return com.google.android.gms.location.Priority.PRIORITY_PASSIVE;
    }

    public int getPriority() {
        return g().getPriority();
    }

    @SuppressWarnings("deprecation")
    public LocationRequest setPriority(int param0) {
        XmsLog.d("XMSRouter", "((com.google.android.gms.location.LocationRequest) this.getGInstance()).setPriority(param0)");
        g().setPriority(param0);
        return this;
    }

    @SuppressWarnings("deprecation")
    public LocationRequest setInterval(long param0) {
        XmsLog.d("XMSRouter", "((com.google.android.gms.location.LocationRequest) this.getGInstance()).setInterval(param0)");
        g().setInterval(param0);
        return this;
    }

    @SuppressWarnings("deprecation")
    public LocationRequest setFastestInterval(long param0) {
        XmsLog.d("XMSRouter", "((com.google.android.gms.location.LocationRequest) this.getGInstance()).setFastestInterval(param0)");
        g().setFastestInterval(param0);
        return this;
    }

    @SuppressWarnings("deprecation")
    public int getNumUpdates() {
        return g().getNumUpdates();
    }

    @SuppressWarnings("deprecation")
    public LocationRequest setNumUpdates(int param0) {
        XmsLog.d("XMSRouter", "((com.google.android.gms.location.LocationRequest) this.getGInstance()).setNumUpdates(param0)");
        g().setNumUpdates(param0);
        return this;
    }

    public static LocationRequest dynamicCast(Object param0) {
        return (LocationRequest) param0;
    }

}
