/*
 * Registers and removes passive location updates for each device through the fused location
 * provider, delivered as broadcasts to PassiveLocationUpdateReceiver. buildLocationIntent puts the
 * device id, and an optional silent marker, into the intent's data URI. Both request and removal
 * rebuild that same intent, so the PendingIntent they create matches the one registered earlier.
 * The device id also serves as the PendingIntent request code.
 */
package io.obdavia;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import io.obdavia.fencing_v2.receiver.PassiveLocationUpdateReceiver;

import org.apache.log4j.Logger;
import org.apache.log4j.TaggedLogger;
import org.xms.g.location.LocationRequest;
import org.xms.g.location.LocationServices;
import org.xms.g.tasks.Task;

public class PassiveLocationManager {

    public static final Logger logger = TaggedLogger.getLogger(PassiveLocationManager.class, "fencing");
    public final Context context;

    public PassiveLocationManager(Context context) {
        this.context = context;
    }

    public final Intent buildLocationIntent(int deviceId, boolean isSilent) {
        // Example: device 42 gives a URI whose authority is 42; the silent variant adds the path
        // /silent.
        String path = "nuki://" + Integer.toString(deviceId);
        if (isSilent) {
            path += "/silent";
        }
        Intent intent = new Intent(context, PassiveLocationUpdateReceiver.class);
        intent.setAction("io.obdavia.ACTION_RECEIVED_LOCATION_UPDATE");
        // The data URI is what tells the silent and non-silent intents apart in PendingIntent
        // matching, since both share the action, the component and the request code.
        intent.setData(Uri.parse(path));
        return intent;
    }

    public void requestLocationUpdates2(int deviceId, boolean isSilent) {
        // No-power priority only receives locations that other clients request; it does not
        // trigger location fixes itself.
        LocationRequest locationRequest = LocationRequest.create().setPriority(LocationRequest.getPRIORITY_NO_POWER());
        int requestCode = deviceId;
        PendingIntent passiveLocationIntent = PendingIntent.getBroadcast(context, requestCode, buildLocationIntent(deviceId, isSilent), App.getPendingIntentFlags());
        Task<Void> locationUpdateTask = LocationServices.getFusedLocationProviderClient(context)
                .requestLocationUpdates(locationRequest, passiveLocationIntent);
        locationUpdateTask.addOnSuccessListener(result -> {
            if (logger.isDebugEnabled()) {
                logger.debug("requested location updates via pending intents");
            }
        });
        // A failed request is only logged and is not retried.
        locationUpdateTask.addOnFailureListener(e -> logger.error("Failed to request location updates via intent", e));
    }

    public void removeLocationUpdates2(int deviceId) {
        // Removal is not told which variant was registered, so it rebuilds the silent and the
        // non-silent PendingIntent and removes both.
        PendingIntent passiveLocationIntentSilent = PendingIntent.getBroadcast(context, deviceId, buildLocationIntent(deviceId, true), App.getPendingIntentFlags());
        PendingIntent passiveLocationIntent = PendingIntent.getBroadcast(context, deviceId, buildLocationIntent(deviceId, false), App.getPendingIntentFlags());
        if (logger.isDebugEnabled()) {
            logger.debug("removing passive location updates for device " + deviceId);
        }
        LocationServices.getFusedLocationProviderClient(context).removeLocationUpdates(passiveLocationIntentSilent);
        LocationServices.getFusedLocationProviderClient(context).removeLocationUpdates(passiveLocationIntent);
    }

}
