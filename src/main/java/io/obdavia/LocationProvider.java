/*
 * Starts and stops location requests. requestLocation stores the request and its callback in
 * LocationCache, then asks the shared FusedLocationManager for updates. removeLocation removes the
 * callback from the cache and cancels the updates.
 */
package io.obdavia;

public class LocationProvider {
    public LocationCache locationCache = new LocationCache();

    public void requestLocation(LocationRequestHolder locationRequestHolder) {
        // A holder with a null request is logged and dropped before anything is cached or
        // requested.
        if (locationRequestHolder.getRequest() == null) {
            AppLog.info("NLPProvider", "locationRequest is invalid");
            return;
        }
        AppLog.info("NLPProvider", "requestLocation, LocationRequest is " + locationRequestHolder.describe().toString());
        this.locationCache.put(locationRequestHolder.getRequest(), locationRequestHolder.getCallback());
        FusedLocationManager.getInstance().requestLocationUpdates(locationRequestHolder.getRequest());
    }

    public void removeLocation(LocationRequestHolder locationRequestHolder) {
        // The callback and the request are cleared separately, so a holder that has only one of
        // them still cleans up that part.
        if (locationRequestHolder.getCallback() != null) {
            this.locationCache.remove(locationRequestHolder.getCallback());
        }
        if (locationRequestHolder.getRequest() != null) {
            FusedLocationManager.getInstance().removeLocationUpdates(locationRequestHolder.getRequest());
        }
    }
}
