// Stands in for the clients of Google Play services' location API (GeofencingClient, FusedLocationProviderClient,
// ActivityRecognitionClient, SettingsClient) that play-services-location hands out, which these machines can't serve: each call goes
// to the location service stand-in (PlayServices). Calls the app never makes answer as without Play services.
package io.obdavia.hosts.play;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.ApiKey;
import com.google.android.gms.location.ActivityRecognitionClient;
import com.google.android.gms.location.ActivityTransitionRequest;
import com.google.android.gms.location.CurrentLocationRequest;
import com.google.android.gms.location.DeviceOrientationListener;
import com.google.android.gms.location.DeviceOrientationRequest;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.GeofencingClient;
import com.google.android.gms.location.GeofencingRequest;
import com.google.android.gms.location.LastLocationRequest;
import com.google.android.gms.location.LocationAvailability;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStates;
import com.google.android.gms.location.SettingsClient;
import com.google.android.gms.location.SleepSegmentRequest;
import com.google.android.gms.tasks.CancellationToken;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.List;
import java.util.concurrent.Executor;

/**
 * Hands every location call the app makes to the PlayServices singleton, or to
 * PlayServices.notServed() for the rest; getApiKey gives null throughout. Settings is the
 * exception: it answers location-settings checks itself from the system LocationManager, using its
 * Context.
 */
final class PlayClients {

    private PlayClients() {
    }

    static final class Geofencing implements GeofencingClient {
        @Override
        public Task<Void> addGeofences(GeofencingRequest request, PendingIntent intent) {
            return PlayServices.get().addGeofences(request, intent);
        }

        @Override
        public Task<Void> removeGeofences(List<String> requestIds) {
            return PlayServices.get().removeGeofences(requestIds);
        }

        @Override
        public Task<Void> removeGeofences(PendingIntent intent) {
            return PlayServices.notServed();
        }

        @Override
        public ApiKey<Api.ApiOptions.NoOptions> getApiKey() {
            return null;
        }
    }

    static final class FusedLocation implements FusedLocationProviderClient {
        @Override
        public Task<Location> getCurrentLocation(CurrentLocationRequest request, CancellationToken token) {
            // The request and the cancellation token are not passed on. In the real client the
            // request sets priority and maximum wait, and the token cancels the task.
            return PlayServices.get().currentLocation();
        }

        @Override
        public Task<Void> requestLocationUpdates(LocationRequest request, LocationCallback callback, Looper looper) {
            return PlayServices.get().requestLocationUpdates(request, callback, looper);
        }

        @Override
        public Task<Void> requestLocationUpdates(LocationRequest request, PendingIntent intent) {
            // The LocationRequest is dropped here, unlike in the real client, which schedules
            // updates by its interval and priority.
            return PlayServices.get().requestLocationUpdates(intent);
        }

        @Override
        public Task<Void> removeLocationUpdates(LocationCallback callback) {
            return PlayServices.get().removeLocationUpdates(callback);
        }

        @Override
        public Task<Void> removeLocationUpdates(PendingIntent intent) {
            return PlayServices.get().removeLocationUpdates(intent);
        }

        @Override
        public Task<Location> getLastLocation() {
            return PlayServices.notServed();
        }

        @Override
        public Task<Location> getLastLocation(LastLocationRequest request) {
            return PlayServices.notServed();
        }

        @Override
        public Task<Location> getCurrentLocation(int priority, CancellationToken token) {
            return PlayServices.notServed();
        }

        @Override
        public Task<LocationAvailability> getLocationAvailability() {
            return PlayServices.notServed();
        }

        @Override
        public Task<Void> requestLocationUpdates(LocationRequest request, Executor executor, LocationListener listener) {
            return PlayServices.notServed();
        }

        @Override
        public Task<Void> requestLocationUpdates(LocationRequest request, LocationListener listener, Looper looper) {
            return PlayServices.notServed();
        }

        @Override
        public Task<Void> requestLocationUpdates(LocationRequest request, Executor executor, LocationCallback callback) {
            return PlayServices.notServed();
        }

        @Override
        public Task<Void> removeLocationUpdates(LocationListener listener) {
            return PlayServices.notServed();
        }

        @Override
        public Task<Void> flushLocations() {
            return PlayServices.notServed();
        }

        @Override
        public Task<Void> setMockMode(boolean mockMode) {
            return PlayServices.notServed();
        }

        @Override
        public Task<Void> setMockLocation(Location location) {
            return PlayServices.notServed();
        }

        @Override
        public Task<Void> requestDeviceOrientationUpdates(DeviceOrientationRequest request, Executor executor, DeviceOrientationListener listener) {
            return PlayServices.notServed();
        }

        @Override
        public Task<Void> requestDeviceOrientationUpdates(DeviceOrientationRequest request, DeviceOrientationListener listener, Looper looper) {
            return PlayServices.notServed();
        }

        @Override
        public Task<Void> removeDeviceOrientationUpdates(DeviceOrientationListener listener) {
            return PlayServices.notServed();
        }

        @Override
        public ApiKey<Api.ApiOptions.NoOptions> getApiKey() {
            return null;
        }
    }

    static final class ActivityRecognition implements ActivityRecognitionClient {
        @Override
        public Task<Void> requestActivityTransitionUpdates(ActivityTransitionRequest request, PendingIntent intent) {
            // Only the PendingIntent goes on, so every transition may be reported. The real client
            // reports just those the request lists.
            return PlayServices.get().requestActivityTransitionUpdates(intent);
        }

        @Override
        public Task<Void> removeActivityTransitionUpdates(PendingIntent intent) {
            return PlayServices.get().removeActivityTransitionUpdates(intent);
        }

        @Override
        public Task<Void> requestActivityUpdates(long intervalMillis, PendingIntent intent) {
            return PlayServices.notServed();
        }

        @Override
        public Task<Void> removeActivityUpdates(PendingIntent intent) {
            return PlayServices.notServed();
        }

        @Override
        public Task<Void> requestSleepSegmentUpdates(PendingIntent intent, SleepSegmentRequest request) {
            return PlayServices.notServed();
        }

        @Override
        public Task<Void> removeSleepSegmentUpdates(PendingIntent intent) {
            return PlayServices.notServed();
        }

        @Override
        public ApiKey<Api.ApiOptions.NoOptions> getApiKey() {
            return null;
        }
    }

    /**
     * The phone's location settings: a request is met while the phone's location is on; else the user is sent to the
     * location settings to turn it on (the resolution).
     */
    static final class Settings implements SettingsClient {
        private final Context context;

        Settings(Context context) {
            this.context = context;
        }

        @Override
        public Task<LocationSettingsResponse> checkLocationSettings(LocationSettingsRequest request) {
            // The request is never read: the answer turns only on whether location is on. The real
            // client checks what each listed request needs.
            LocationManager manager = context.getSystemService(LocationManager.class);
            if (manager.isLocationEnabled()) {
                boolean gps = manager.isProviderEnabled(LocationManager.GPS_PROVIDER);
                boolean network = manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
                LocationSettingsStates states = new LocationSettingsStates(gps, network, false, gps, network, false);
                return Tasks.forResult(new LocationSettingsResponse(new LocationSettingsResult(Status.RESULT_SUCCESS, states)));
            }
            PendingIntent settings = PendingIntent.getActivity(context, 0,
                    new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS), PendingIntent.FLAG_IMMUTABLE);
            return Tasks.forException(new ResolvableApiException(new Status(CommonStatusCodes.RESOLUTION_REQUIRED, null, settings)));
        }

        @Override
        public Task<Boolean> isGoogleLocationAccuracyEnabled() {
            return PlayServices.notServed();
        }

        @Override
        public ApiKey<Api.ApiOptions.NoOptions> getApiKey() {
            return null;
        }
    }
}
