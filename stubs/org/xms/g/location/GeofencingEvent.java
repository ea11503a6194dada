// Stand-in for org.xms.g.location.GeofencingEvent of the generated Google/Huawei services adapter (not served).
package org.xms.g.location;

import android.content.Intent;
import android.location.Location;

import java.util.List;

import org.xms.g.utils.Utils;
import org.xms.g.utils.XBox;
import org.xms.g.utils.XObject;

/**
 * Hands on to Google's GeofencingEvent read from the intent of a geofence transition.
 */
public class GeofencingEvent extends XObject {

    public GeofencingEvent(XBox param0) {
        super(param0);
    }

    private com.google.android.gms.location.GeofencingEvent g() {
        return (com.google.android.gms.location.GeofencingEvent) this.getGInstance();
    }

    public static GeofencingEvent fromIntent(Intent param0) {
        // This always reads Google's event, with no isHms() branch to Huawei's class as in the
        // adapter.
        com.google.android.gms.location.GeofencingEvent result = com.google.android.gms.location.GeofencingEvent.fromIntent(param0);
        return result == null ? null : new GeofencingEvent(new XBox(result, null));
    }

    public boolean hasError() {
        return g().hasError();
    }

    public int getErrorCode() {
        return g().getErrorCode();
    }

    public int getGeofenceTransition() {
        return g().getGeofenceTransition();
    }

    public List<Geofence> getTriggeringGeofences() {
        return Utils.mapList2X(g().getTriggeringGeofences(), it -> new Geofence.XImpl(new XBox(it, null)));
    }

    public Location getTriggeringLocation() {
        return g().getTriggeringLocation();
    }
}
