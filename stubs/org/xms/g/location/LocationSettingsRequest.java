// Stand-in for org.xms.g.location.LocationSettingsRequest of the generated Google/Huawei services adapter (not served).
package org.xms.g.location;

import org.xms.g.utils.XBox;
import org.xms.g.utils.XObject;

/**
 * Hands on to Google's LocationSettingsRequest and its Builder.
 */
public class LocationSettingsRequest extends XObject {

    public LocationSettingsRequest(XBox param0) {
        super(param0);
    }

    public static LocationSettingsRequest dynamicCast(Object param0) {
        return (LocationSettingsRequest) param0;
    }

    public static class Builder extends XObject {

        public Builder() {
            // This stub builds Google's builder even on Huawei, where the adapter builds Huawei's.
            super(new XBox(new com.google.android.gms.location.LocationSettingsRequest.Builder(), null));
        }

        private com.google.android.gms.location.LocationSettingsRequest.Builder g() {
            return (com.google.android.gms.location.LocationSettingsRequest.Builder) this.getGInstance();
        }

        public Builder addLocationRequest(LocationRequest param0) {
            g().addLocationRequest((com.google.android.gms.location.LocationRequest) param0.getGInstance());
            return this;
        }

        public Builder setAlwaysShow(boolean param0) {
            g().setAlwaysShow(param0);
            return this;
        }

        public Builder setNeedBle(boolean param0) {
            g().setNeedBle(param0);
            return this;
        }

        public LocationSettingsRequest build() {
            return new LocationSettingsRequest(new XBox(g().build(), null));
        }
    }
}
