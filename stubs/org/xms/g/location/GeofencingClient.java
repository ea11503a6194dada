// Stand-in for org.xms.g.location.GeofencingClient of the generated Google/Huawei services adapter (not served).
package org.xms.g.location;

import android.app.PendingIntent;

import java.util.List;

import org.xms.g.tasks.Task;
import org.xms.g.utils.XBox;
import org.xms.g.utils.XObject;
import org.xms.g.utils.XmsLog;

/**
 * Hands on to Google's GeofencingClient.
 */
public class GeofencingClient extends XObject {

    public GeofencingClient(XBox param0) {
        super(param0);
    }

    private com.google.android.gms.location.GeofencingClient g() {
        return (com.google.android.gms.location.GeofencingClient) this.getGInstance();
    }

    /**
     * This always calls Google's client; there is no isHms() branch to Huawei's geofence service
     * as in the adapter.
     */
    public Task<Void> addGeofences(GeofencingRequest param0, PendingIntent param1) {
        XmsLog.d("XMSRouter", "((com.google.android.gms.location.GeofencingClient) this.getGInstance()).addGeofences(param0, param1)");
        return new Task<>(new XBox(g().addGeofences((com.google.android.gms.location.GeofencingRequest) param0.getGInstance(), param1), null));
    }

    public Task<Void> removeGeofences(List<String> param0) {
        XmsLog.d("XMSRouter", "((com.google.android.gms.location.GeofencingClient) this.getGInstance()).removeGeofences(param0)");
        return new Task<>(new XBox(g().removeGeofences(param0), null));
    }

    public static GeofencingClient dynamicCast(Object param0) {
        return (GeofencingClient) param0;
    }
}
