// Stands in for Google Play services' location service, which these machines lack (the served
// play-services-location library finds no Play services app here and fails every call with API_NOT_CONNECTED):
// it keeps the geofences, location requests and activity transition requests that the app registers, with the
// PendingIntents and callbacks the app gave, and delivers their events as Play services does.
package io.obdavia.hosts.play;

import android.app.Application;
import android.app.PendingIntent;
import android.content.Intent;
import android.location.Location;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.SystemClock;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.internal.safeparcel.SafeParcelableSerializer;
import com.google.android.gms.location.ActivityTransitionEvent;
import com.google.android.gms.location.ActivityTransitionResult;
import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.GeofencingRequest;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.Priority;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.robolectric.RuntimeEnvironment;

/**
 * The location service of one app start. A run moves the phone ({@link #moveTo}): the new fix goes to every
 * location request, and each geofence that the phone enters or leaves sends its transition, with the fences it
 * triggers and the fix, to the PendingIntent it was added with. {@link #deliverActivityTransition} hands an
 * activity transition to the PendingIntents registered for transitions.
 */
public final class PlayServices {

    /** The extras that GeofencingEvent.fromIntent, LocationResult and ActivityTransitionResult read. */
    static final String EXTRA_TRANSITION = "com.google.android.location.intent.extra.transition";
    static final String EXTRA_GEOFENCE_LIST = "com.google.android.location.intent.extra.geofence_list";
    static final String EXTRA_TRIGGERING_LOCATION = "com.google.android.location.intent.extra.triggering_location";
    static final String EXTRA_LOCATION_RESULT = "com.google.android.gms.location.EXTRA_LOCATION_RESULT";
    static final String EXTRA_ACTIVITY_TRANSITION_RESULT = "com.google.android.location.internal.EXTRA_ACTIVITY_TRANSITION_RESULT";

    private static PlayServices current;

    private final Application app;
    /** By request id: a fence added again under the same id replaces the old one. */
    private final Map<String, RegisteredFence> fences = new LinkedHashMap<>();
    private final Map<LocationCallback, Looper> locationCallbacks = new LinkedHashMap<>();
    private final Set<PendingIntent> locationIntents = new LinkedHashSet<>();
    private final Set<PendingIntent> transitionIntents = new LinkedHashSet<>();
    private Location phone;

    private PlayServices(Application app) {
        this.app = app;
    }

    /** The location service of the running app (a new app start has a new one, with nothing registered). */
    public static synchronized PlayServices get() {
        Application app = RuntimeEnvironment.getApplication();
        if (current == null || current.app != app) {
            current = new PlayServices(app);
        }
        return current;
    }

    private static final class RegisteredFence {
        final Geofence fence;
        final PendingIntent intent;
        final int initialTrigger;
        /** Unknown (null) until a fix places the phone inside or outside. */
        Boolean inside;

        RegisteredFence(Geofence fence, PendingIntent intent, int initialTrigger) {
            this.fence = fence;
            this.intent = intent;
            this.initialTrigger = initialTrigger;
        }
    }

    /** The request ids of the geofences registered now. */
    public synchronized List<String> geofenceIds() {
        return new ArrayList<>(fences.keySet());
    }

    /** Whether a request for location updates (a callback or a PendingIntent) is registered now. */
    public synchronized boolean hasLocationRequests() {
        return !locationCallbacks.isEmpty() || !locationIntents.isEmpty();
    }

    /**
     * The phone is now at this place: every location request gets the fix, and the geofences it enters or
     * leaves send their transitions.
     */
    public void moveTo(double latitude, double longitude, float accuracyMeters) {
        Location fix = new Location("fused");
        fix.setLatitude(latitude);
        fix.setLongitude(longitude);
        fix.setAccuracy(accuracyMeters);
        fix.setTime(System.currentTimeMillis());
        fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        Map<LocationCallback, Looper> callbacks;
        List<PendingIntent> intents;
        Map<PendingIntent, Map<Integer, List<Geofence>>> triggered = new LinkedHashMap<>();
        synchronized (this) {
            phone = fix;
            callbacks = new LinkedHashMap<>(locationCallbacks);
            intents = new ArrayList<>(locationIntents);
            for (RegisteredFence registered : fences.values()) {
                int transition = place(registered, fix);
                if (transition != 0) {
                    triggered.computeIfAbsent(registered.intent, k -> new LinkedHashMap<>())
                            .computeIfAbsent(transition, k -> new ArrayList<>()).add(registered.fence);
                }
            }
        }
        LocationResult result = LocationResult.create(Collections.singletonList(fix));
        for (Map.Entry<LocationCallback, Looper> callback : callbacks.entrySet()) {
            new Handler(callback.getValue()).post(() -> callback.getKey().onLocationResult(result));
        }
        for (PendingIntent intent : intents) {
            send(intent, new Intent().putExtra(EXTRA_LOCATION_RESULT, result));
        }
        for (Map.Entry<PendingIntent, Map<Integer, List<Geofence>>> target : triggered.entrySet()) {
            for (Map.Entry<Integer, List<Geofence>> transition : target.getValue().entrySet()) {
                send(target.getKey(), geofencingEvent(transition.getKey(), transition.getValue(), fix));
            }
        }
    }

    /** Places the phone for one fence: the transition it makes (one of Geofence's), or 0 for none. */
    private static int place(RegisteredFence registered, Location fix) {
        float[] distance = new float[1];
        Location.distanceBetween(fix.getLatitude(), fix.getLongitude(),
                registered.fence.getLatitude(), registered.fence.getLongitude(), distance);
        boolean inside = distance[0] <= registered.fence.getRadius();
        Boolean before = registered.inside;
        registered.inside = inside;
        int transition;
        if (before == null) {
            // the first fix after the fence was added: the initial trigger decides whether it reports
            int initial = inside ? GeofencingRequest.INITIAL_TRIGGER_ENTER : GeofencingRequest.INITIAL_TRIGGER_EXIT;
            if ((registered.initialTrigger & initial) == 0) {
                return 0;
            }
            transition = inside ? Geofence.GEOFENCE_TRANSITION_ENTER : Geofence.GEOFENCE_TRANSITION_EXIT;
        } else if (before == inside) {
            return 0;
        } else {
            transition = inside ? Geofence.GEOFENCE_TRANSITION_ENTER : Geofence.GEOFENCE_TRANSITION_EXIT;
        }
        return (registered.fence.getTransitionTypes() & transition) != 0 ? transition : 0;
    }

    /** The intent of a geofence transition, as GeofencingEvent.fromIntent reads it. */
    private static Intent geofencingEvent(int transition, List<Geofence> triggering, Location fix) {
        ArrayList<byte[]> geofenceList = new ArrayList<>();
        for (Geofence fence : triggering) {
            Parcel parcel = Parcel.obtain();
            ((Parcelable) fence).writeToParcel(parcel, 0);
            geofenceList.add(parcel.marshall());
            parcel.recycle();
        }
        return new Intent()
                .putExtra(EXTRA_TRANSITION, transition)
                .putExtra(EXTRA_GEOFENCE_LIST, geofenceList)
                .putExtra(EXTRA_TRIGGERING_LOCATION, fix);
    }

    /** An activity transition (DetectedActivity's type, ActivityTransition's enter or exit) happens now. */
    public void deliverActivityTransition(int activityType, int transitionType) {
        List<PendingIntent> intents;
        synchronized (this) {
            intents = new ArrayList<>(transitionIntents);
        }
        ActivityTransitionResult result = new ActivityTransitionResult(Collections.singletonList(
                new ActivityTransitionEvent(activityType, transitionType, SystemClock.elapsedRealtimeNanos())));
        for (PendingIntent intent : intents) {
            Intent fillIn = new Intent();
            SafeParcelableSerializer.serializeToIntentExtra(result, fillIn, EXTRA_ACTIVITY_TRANSITION_RESULT);
            send(intent, fillIn);
        }
    }

    private void send(PendingIntent intent, Intent fillIn) {
        try {
            intent.send(app, 0, fillIn);
        } catch (PendingIntent.CanceledException e) {
            // Play services drops the registrations of a canceled PendingIntent
            synchronized (this) {
                fences.values().removeIf(registered -> registered.intent.equals(intent));
                locationIntents.remove(intent);
                transitionIntents.remove(intent);
            }
        }
    }

    // what the clients do

    synchronized Task<Void> addGeofences(GeofencingRequest request, PendingIntent intent) {
        for (Geofence fence : request.getGeofences()) {
            RegisteredFence registered = new RegisteredFence(fence, intent, request.getInitialTrigger());
            fences.put(fence.getRequestId(), registered);
            if (phone != null) {
                // a fence added where the phone's position is known is placed at once: send its initial trigger
                int transition = place(registered, phone);
                if (transition != 0) {
                    Location fix = phone;
                    new Handler(Looper.getMainLooper()).post(() -> send(intent,
                            geofencingEvent(transition, Collections.singletonList(fence), fix)));
                }
            }
        }
        return Tasks.forResult(null);
    }

    synchronized Task<Void> removeGeofences(List<String> requestIds) {
        fences.keySet().removeAll(requestIds);
        return Tasks.forResult(null);
    }

    /** A fresh fix where the phone is, or null while no fix was ever had (as when none comes in time). */
    synchronized Task<Location> currentLocation() {
        return Tasks.forResult(phone == null ? null : freshFix());
    }

    /** A new fix where the phone is. */
    private Location freshFix() {
        Location fix = new Location(phone);
        fix.setTime(System.currentTimeMillis());
        fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        return fix;
    }

    /** A request that may turn on the location hardware gets a first fix where the phone is, if it is known. */
    synchronized Task<Void> requestLocationUpdates(LocationRequest request, LocationCallback callback, Looper looper) {
        Looper target = looper != null ? looper : Looper.getMainLooper();
        locationCallbacks.put(callback, target);
        if (phone != null && request.getPriority() != Priority.PRIORITY_PASSIVE) {
            Location fix = freshFix();
            new Handler(target).post(() -> callback.onLocationResult(LocationResult.create(Collections.singletonList(fix))));
        }
        return Tasks.forResult(null);
    }

    synchronized Task<Void> requestLocationUpdates(PendingIntent intent) {
        locationIntents.add(intent);
        return Tasks.forResult(null);
    }

    synchronized Task<Void> removeLocationUpdates(LocationCallback callback) {
        locationCallbacks.remove(callback);
        return Tasks.forResult(null);
    }

    synchronized Task<Void> removeLocationUpdates(PendingIntent intent) {
        locationIntents.remove(intent);
        return Tasks.forResult(null);
    }

    synchronized Task<Void> requestActivityTransitionUpdates(PendingIntent intent) {
        transitionIntents.add(intent);
        return Tasks.forResult(null);
    }

    synchronized Task<Void> removeActivityTransitionUpdates(PendingIntent intent) {
        transitionIntents.remove(intent);
        return Tasks.forResult(null);
    }

    /** What a call that this stand-in doesn't serve answers: as without Play services, API not connected. */
    static <T> Task<T> notServed() {
        return Tasks.forException(new ApiException(new Status(CommonStatusCodes.API_NOT_CONNECTED)));
    }
}
