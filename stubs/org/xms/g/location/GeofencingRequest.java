// Stand-in for org.xms.g.location.GeofencingRequest of the generated Google/Huawei services adapter (not served).
package org.xms.g.location;

import org.xms.g.utils.XBox;
import org.xms.g.utils.XObject;

/**
 * Hands on to Google's GeofencingRequest and its Builder.
 */
public class GeofencingRequest extends XObject {

    public GeofencingRequest(XBox param0) {
        super(param0);
    }

    public static class Builder extends XObject {

        public Builder() {
            // This creates Google's builder even when isHms() is true; the adapter's class builds
            // Huawei's there.
            super(new XBox(new com.google.android.gms.location.GeofencingRequest.Builder(), null));
        }

        private com.google.android.gms.location.GeofencingRequest.Builder g() {
            return (com.google.android.gms.location.GeofencingRequest.Builder) this.getGInstance();
        }

        public Builder addGeofence(Geofence param0) {
            g().addGeofence((com.google.android.gms.location.Geofence) param0.getGInstance());
            return this;
        }

        public Builder setInitialTrigger(int param0) {
            g().setInitialTrigger(param0);
            return this;
        }

        public GeofencingRequest build() {
            return new GeofencingRequest(new XBox(g().build(), null));
        }
    }
}
