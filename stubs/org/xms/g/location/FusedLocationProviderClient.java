// Stand-in for org.xms.g.location.FusedLocationProviderClient of the generated Google/Huawei services adapter (not served).
package org.xms.g.location;

import android.app.PendingIntent;
import android.location.Location;
import android.os.Looper;

import com.google.android.gms.location.CurrentLocationRequest;
import com.google.android.gms.tasks.CancellationTokenSource;

import org.xms.g.tasks.Task;
import org.xms.g.utils.XBox;
import org.xms.g.utils.XObject;
import org.xms.g.utils.XmsLog;

/**
 * Hands on to Google's FusedLocationProviderClient.
 */
public class FusedLocationProviderClient extends XObject {

    public FusedLocationProviderClient(XBox param0) {
        super(param0);
    }

    private com.google.android.gms.location.FusedLocationProviderClient g() {
        return (com.google.android.gms.location.FusedLocationProviderClient) this.getGInstance();
    }

    /**
     * A location no older than maxAgeMillis: the cached one when it is fresh enough, else a new fix with
     * the given priority, given up after timeoutMillis (the task then gives null).
     */
    public Task<Location> getLastOrCurrentLocation(int priority, long maxAgeMillis, long timeoutMillis) {
        XmsLog.d("XMSRouter", "((com.google.android.gms.location.FusedLocationProviderClient) this.getGInstance()).getCurrentLocation(param0, param1, param2)");
        CurrentLocationRequest request = new CurrentLocationRequest.Builder()
                .setPriority(priority)
                .setMaxUpdateAgeMillis(maxAgeMillis)
                .setDurationMillis(timeoutMillis)
                .build();
        return new Task<>(new XBox(g().getCurrentLocation(request, new CancellationTokenSource().getToken()), null));
    }

    /**
     * No method here branches on isHms(); the adapter's class calls Huawei's location client when
     * it is true.
     */
    public Task<Void> requestLocationUpdates(LocationRequest param0, LocationCallback param1, Looper param2) {
        XmsLog.d("XMSRouter", "((com.google.android.gms.location.FusedLocationProviderClient) this.getGInstance()).requestLocationUpdates(param0, param1, param2)");
        return new Task<>(new XBox(g().requestLocationUpdates((com.google.android.gms.location.LocationRequest) param0.getGInstance(), param1.getGInstanceLocationCallback(), param2), null));
    }

    public Task<Void> requestLocationUpdates(LocationRequest param0, PendingIntent param1) {
        XmsLog.d("XMSRouter", "((com.google.android.gms.location.FusedLocationProviderClient) this.getGInstance()).requestLocationUpdates(param0, param1)");
        return new Task<>(new XBox(g().requestLocationUpdates((com.google.android.gms.location.LocationRequest) param0.getGInstance(), param1), null));
    }

    public Task<Void> removeLocationUpdates(LocationCallback param0) {
        XmsLog.d("XMSRouter", "((com.google.android.gms.location.FusedLocationProviderClient) this.getGInstance()).removeLocationUpdates(param0)");
        return new Task<>(new XBox(g().removeLocationUpdates(param0.getGInstanceLocationCallback()), null));
    }

    public Task<Void> removeLocationUpdates(PendingIntent param0) {
        XmsLog.d("XMSRouter", "((com.google.android.gms.location.FusedLocationProviderClient) this.getGInstance()).removeLocationUpdates(param0)");
        return new Task<>(new XBox(g().removeLocationUpdates(param0), null));
    }

    public static FusedLocationProviderClient dynamicCast(Object param0) {
        return (FusedLocationProviderClient) param0;
    }
}
