package io.obdavia;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import io.obdavia.fencing_v2.FenceServiceV2;
import io.obdavia.fencing_v2.event.ActivityRecognitionEvent;
import io.obdavia.fencing_v2.event.AwarenessFenceEvent;
import io.obdavia.fencing_v2.event.FenceEvent;

import org.xms.g.awareness.fence.FenceState;
import org.xms.g.location.ActivityTransitionEvent;
import org.xms.g.location.GeofencingEvent;

/**
 * Hands fencing work to FenceServiceV2: each call starts the service with the action and extras
 * its handleIntent reads.
 */
public final class FenceManager2 {

    private FenceManager2() {
    }

    private static void send(Context context, Intent intent) {
        intent.setClass(context, FenceServiceV2.class);
        ContextCompat.startForegroundService(context, intent);
    }

    private static Intent forDevice(String action, int nukiId) {
        return new Intent(action).putExtra("nukiId", nukiId);
    }

    /** Removes a device's fences, clearing its stored fence state and recreating its fences as asked. */
    public static void removeDevice(Context context, int nukiId, boolean clearFenceDb, boolean recreateFence) {
        send(context, forDevice("io.obdavia.REMOVE_DEVICE_FENCES", nukiId)
                .putExtra("clearFenceDb", clearFenceDb)
                .putExtra("recreateFence", recreateFence));
    }

    public static void updateFenceState(Context context, int nukiId, boolean clearFenceDb, boolean recreateFence) {
        removeDevice(context, nukiId, clearFenceDb, recreateFence);
    }

    /** Adds the fences of a device, e.g. after its location changed. */
    public static void updateFence(Context context, int nukiId) {
        send(context, forDevice("io.obdavia.ADD_DEVICE_FENCES", nukiId));
    }

    /** Re-evaluates the fence state of one device. */
    public static void resetFence(Context context, int nukiId) {
        send(context, forDevice("io.obdavia.UPDATE_DEVICE_FENCE_STATE", nukiId));
    }

    public static void update(Context context, int nukiId) {
        resetFence(context, nukiId);
    }

    /** Puts a device's fence state back to idle. */
    public static void clearFence(Context context, int nukiId) {
        send(context, forDevice("io.obdavia.FORCE_DEVICE_FENCE_STATE_IDLE", nukiId));
    }

    public static void recreateAllFences(Context context, boolean force) {
        send(context, new Intent("io.obdavia.RECREATE_ALL_FENCES").putExtra("force", force));
    }

    public static void updateFences(Context context, boolean force) {
        recreateAllFences(context, force);
    }

    public static void refreshFences(Context context, boolean force) {
        recreateAllFences(context, force);
    }

    /** Re-evaluates all fence states, e.g. after airplane mode ended. */
    public static void restartFences(Context context) {
        send(context, new Intent("io.obdavia.UPDATE_ALL_FENCE_STATES").putExtra("afterAirplaneMode", true));
    }

    /** Rebuilds the fences after the fencing accuracy (power mode) changed. */
    public static void refreshFencing(Context context) {
        send(context, new Intent("io.obdavia.CHANGE_FENCING_POWER_MODE"));
    }

    public static void cancelAutoUnlock(Context context, int nukiId) {
        send(context, forDevice("io.obdavia.CANCEL_AUTO_UNLOCK", nukiId));
    }

    public static void endScan(Context context, int nukiId) {
        send(context, forDevice("io.obdavia.CANCEL_RUNNING_SCAN", nukiId));
    }

    public static void handleGeofenceEvent(Context context, GeofencingEvent event, int nukiId, boolean awarenessExit) {
        send(context, new Intent("io.obdavia.DELIVER_FENCE_EVENT")
                .putExtra("fenceEvent", FenceEvent.create(event, nukiId, awarenessExit)));
    }

    public static void handleAwarenessEnter(Context context, FenceState fence) {
        send(context, new Intent("io.obdavia.DELIVER_AWARENESS_FENCE_EVENT")
                .putExtra("awarenessFenceEvent", AwarenessFenceEvent.fromFenceState(fence)));
    }

    public static void handleActivityTransition(Context context, ActivityTransitionEvent event) {
        send(context, new Intent("io.obdavia.DELIVER_ACTIVITY_RECOGNITION_EVENT")
                .putExtra("activityRecognitionEvent", ActivityRecognitionEvent.fromTransitionEvent(event)));
    }

    public static void handlePassiveLocation(Context context, Location location, int nukiId, boolean forceSilent) {
        send(context, forDevice("io.obdavia.DELIVER_PASSIVE_LOCATION_EVENT", nukiId)
                .putExtra("location", location)
                .putExtra("forceSilent", forceSilent));
    }

    public static void handleDeviceAppeared(Context context, String address) {
        send(context, new Intent("io.obdavia.DELIVER_COMPANION_DEVICE_DISCOVERY_EVENT").putExtra("companionDeviceMac", address));
    }

    /** Asks the service to send the activity-recognition validation again with the given state. */
    public static void deliverArVerificationMessage(Context context, ARState state, int validateFurther) {
        send(context, new Intent("io.obdavia.RESEND_AR_VALIDATION_MESSAGE")
                .putExtra("currentArEvent", state.getCurrentARState())
                .putExtra("currentArTransition", state.getCurrentARTransition())
                .putExtra("currentArMoving", state.getCurrentlyMoving())
                .putExtra("currentArTimestamp", state.getTimestamp())
                .putExtra("validateFurther", validateFurther));
    }

    /** Shows a short toast: a string resource id or a text. */
    public static void showToast(Activity activity, Object message) {
        if (activity == null || message == null) {
            return;
        }
        if (message instanceof Integer) {
            Toast.makeText(activity, (Integer) message, Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(activity, message.toString(), Toast.LENGTH_SHORT).show();
        }
    }

    /** Starts the fence service that runs auto unlock (a start without an action wakes it). */
    public static void start(Context context) {
        send(context, new Intent("io.obdavia.POKE_SERVICE"));
    }

    /** Stops the fence service that runs auto unlock. */
    public static void stop(Context context) {
        context.stopService(new Intent(context, FenceServiceV2.class));
    }
}
