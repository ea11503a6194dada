// Stand-in for org.xms.g.location.Geofence of the generated Google/Huawei services adapter (not served).
package org.xms.g.location;

import org.xms.g.utils.GlobalEnvSetting;
import org.xms.g.utils.Utils;
import org.xms.g.utils.XBox;
import org.xms.g.utils.XGettable;
import org.xms.g.utils.XmsLog;

/**
 * A geofence of the adapter over Google's Geofence; the constants are Google's values.
 */
public interface Geofence extends XGettable {

    String getRequestId();

    /**
     * These constants are always Google's values, with no isHms() branch.
     */
    static int getGEOFENCE_TRANSITION_ENTER() {
        return com.google.android.gms.location.Geofence.GEOFENCE_TRANSITION_ENTER;
    }

    static int getGEOFENCE_TRANSITION_EXIT() {
        return com.google.android.gms.location.Geofence.GEOFENCE_TRANSITION_EXIT;
    }

    static long getNEVER_EXPIRE() {
        return com.google.android.gms.location.Geofence.NEVER_EXPIRE;
    }

    static Geofence dynamicCast(Object param0) {
        return (Geofence) param0;
    }

    class XImpl extends org.xms.g.utils.XObject implements Geofence {

        public XImpl(XBox param0) {
            super(param0);
        }

        public String getRequestId() {
            XmsLog.d("XMSRouter", "((com.google.android.gms.location.Geofence) this.getGInstance()).getRequestId()");
            return ((com.google.android.gms.location.Geofence) this.getGInstance()).getRequestId();
        }
    }

    final class Builder extends org.xms.g.utils.XObject {

        public Builder() {
            super(null);
            // This throws when isHms() is true instead of creating Huawei's Geofence.Builder.
            if (GlobalEnvSetting.isHms()) {
                throw Utils.hmsUnavailable("com.huawei.hms.location.Geofence.Builder");
            }
            setGInstance(new com.google.android.gms.location.Geofence.Builder());
        }

        private com.google.android.gms.location.Geofence.Builder g() {
            return (com.google.android.gms.location.Geofence.Builder) this.getGInstance();
        }

        public Builder setRequestId(String param0) {
            g().setRequestId(param0);
            return this;
        }

        public Builder setTransitionTypes(int param0) {
            g().setTransitionTypes(param0);
            return this;
        }

        public Builder setCircularRegion(double param0, double param1, float param2) {
            g().setCircularRegion(param0, param1, param2);
            return this;
        }

        public Builder setExpirationDuration(long param0) {
            g().setExpirationDuration(param0);
            return this;
        }

        public Geofence build() {
            return new XImpl(new XBox(g().build(), null));
        }
    }
}
