/*
 * Stops the activity transition updates that are delivered to ActivityTransitionReceiver, through
 * a static entry point on a class that cannot be instantiated. The removal runs asynchronously,
 * and its success or failure is only logged; a SecurityException thrown while asking for it is
 * logged too, not rethrown.
 */
package io.obdavia;

import com.google.android.gms.location.ActivityRecognition;

import io.obdavia.fencing_v2.receiver.ActivityTransitionReceiver;

import org.apache.log4j.Logger;
import org.apache.log4j.TaggedLogger;

/**
 * The activity recognition that feeds ActivityTransitionReceiver: stop ends its transition updates
 * once no device needs activity recognition any more.
 */
public final class ArService {

    public static final Logger logger = TaggedLogger.getLogger(ArService.class, "fencing");

    private ArService() {
    }

    public static void stop() {
        try {
            // Play Services identifies the registration to remove by its PendingIntent, so this
            // relies on createPendingIntent returning an intent equal to the one the updates were
            // requested with.
            ActivityRecognition.getClient(AppContext.get())
                    .removeActivityTransitionUpdates(ActivityTransitionReceiver.createPendingIntent())
                    .addOnSuccessListener(unused -> logger.info("activity transition updates removed"))
                    .addOnFailureListener(e -> logger.error("failed to remove activity transition updates", e));
        } catch (SecurityException e) {
            logger.error("no permission to remove activity transition updates", e);
        }
    }
}
