// Stands in for the entry points of Google Play services' location API (LocationServices) as Robolectric runs the
// served play-services-location: it hands out the clients of the location service stand-in (PlayServices) in place
// of the library's own, which reach for a Play services app that these machines lack.
package io.obdavia.hosts.play;

import android.content.Context;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.GeofencingClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.SettingsClient;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** Named in robolectric.properties, so every run has it. */
@Implements(value = LocationServices.class, isInAndroidSdk = false)
public class ShadowLocationServices {

    @Implementation
    protected static GeofencingClient getGeofencingClient(Context context) {
        return new PlayClients.Geofencing();
    }

    @Implementation
    protected static FusedLocationProviderClient getFusedLocationProviderClient(Context context) {
        return new PlayClients.FusedLocation();
    }

    @Implementation
    protected static SettingsClient getSettingsClient(Context context) {
        return new PlayClients.Settings(context);
    }
}
