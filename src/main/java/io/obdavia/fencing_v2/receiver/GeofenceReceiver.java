/*
 * Receives three kinds of fence broadcasts and routes them to FenceManager2: plain geofence
 * transitions, awareness fence state changes, and geofence exits that belong to the awareness
 * scheme. The three create*PendingIntent methods build the broadcasts these fences are registered
 * with, each marked by its own action, and onReceive dispatches on that action. Geofence events
 * are handled once per triggering geofence, whose request id carries the nuki id. Awareness fences
 * are filtered by key and state before FenceManager2.handleAwarenessEnter is called.
 */
package io.obdavia.fencing_v2.receiver;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import io.obdavia.App;
import io.obdavia.Authorization;
import io.obdavia.AppContext;
import io.obdavia.FenceManager;
import io.obdavia.FenceManager2;
import io.obdavia.GeofenceChecker;
import io.obdavia.AuthorizationStore;

import org.apache.log4j.Logger;
import org.apache.log4j.TaggedLogger;
import org.xms.g.awareness.fence.FenceState;
import org.xms.g.location.Geofence;
import org.xms.g.location.GeofencingEvent;

public class GeofenceReceiver extends BroadcastReceiver {

    public static final Logger logger = TaggedLogger.getLogger(GeofenceReceiver.class, "fencing");

    /**
     * All three factories share request code 0 and the same target class. They stay distinct
     * PendingIntents only because their actions differ, so no two factories may share an action
     * string.
     */
    public static PendingIntent createAwarenessExitPendingIntent() {
        Intent intent = new Intent(AppContext.get(), GeofenceReceiver.class);
        intent.setAction("io.obdavia.AWARENESS_EXIT_GEOFENCE_FIRED");
        return PendingIntent.getBroadcast(AppContext.get(), 0, intent, App.getPendingIntentFlags());
    }

    public static PendingIntent createAwarenessPendingIntent() {
        Intent intent = new Intent(AppContext.get(), GeofenceReceiver.class);
        intent.setAction("io.obdavia.AWARENESS_GEOFENCE_FIRED");
        return PendingIntent.getBroadcast(AppContext.get(), 0, intent, App.getPendingIntentFlags());
    }

    public static PendingIntent createGeofencePendingIntent() {
        Intent intent = new Intent(AppContext.get(), GeofenceReceiver.class);
        intent.setAction("io.obdavia.GEOFENCE_FIRED");
        return PendingIntent.getBroadcast(AppContext.get(), 0, intent, App.getPendingIntentFlags());
    }

    // the nuki id is encoded as hex in the first 8 characters of the request id
    public final int parseNukiId(Geofence geofence) {
        int nukiId;
        try {
            // The eight hex digits are parsed as a long and cast to int: "0000002A" gives 42,
            // while "FFFFFFFF" gives 4294967295, which casts to -1. A request id that is null,
            // shorter than eight characters or not hex throws; the error is logged and 0 is
            // returned. Callers treat any result that is not above zero as a decoding failure.
            nukiId = (int) Long.parseLong(geofence.getRequestId().substring(0, 8), 16);
        } catch (Exception e) {
            nukiId = 0;
            logger.error("failed to get nuki id from geofence: "  + e.getMessage(), e);
        }
        return nukiId;
    }

    /**
     * Handles one triggering geofence of an awareness exit event. If the decoded nuki has no
     * stored authorization or no longer uses fencing, its fences are removed through FenceManager
     * and nothing is forwarded. Otherwise the event goes to FenceManager2.handleGeofenceEvent with
     * the awareness flag set to true.
     */
    public final void handleAwarenessExit(Context context, GeofencingEvent event, Geofence geofence) {
        final int nukiId = this.parseNukiId(geofence);

        if (nukiId > 0) {
            final Authorization authorization = AuthorizationStore.getById(nukiId);

            if (authorization == null) {
                logger.error("Received geofence event for nuki which no longer exists - removing fence and ending here");
                FenceManager.removeFences(nukiId);
                return;
            }

            if (!authorization.isFencing()) {
                logger.error("Received geofence event for nuki which no longer requires fences - removing fence and ending here");
                FenceManager.removeFences(nukiId);
                return;
            }

            if (logger.isDebugEnabled()) {
                logger.debug("-----------------------------------------------------------------------------------------------------------");
                logger.debug("-----------------------------------------------------------------------------------------------------------");
                logger.debug("received geofence data, event = awareness_exit, request id = " + geofence.getRequestId() + ", nuki id = " + nukiId);
                logger.debug(App.buildDebugInfo());
            }
            FenceManager2.handleGeofenceEvent(context, event, nukiId,true);
        } else {
            if (logger.isDebugEnabled()) {
                logger.debug("awareness exit fence decoding failed, transition = " + event.getGeofenceTransition() + ", trigger fence name = " + geofence.getRequestId());
            }
        }
    }

    /**
     * Extracts the fence state from the intent and forwards it only when the current state is
     * anything other than FALSE and the fence key contains one of the vehicle, walking or bicycle
     * awareness-enter markers. For example, a key ending in "_walking_awareness_enter" in state
     * TRUE passes, while the same key in state FALSE, or any key without those markers, is only
     * logged at debug level.
     */
    public final void handleAwarenessFence(Context context, Intent intent) {

        FenceState fence = FenceState.extract(intent);

        if (logger.isDebugEnabled()) {
            logger.debug("-----------------------------------------------------------------------------------------------------------");
            logger.debug("-----------------------------------------------------------------------------------------------------------");
            logger.debug("received awareness fence data");
            logger.debug("FenceKey: " + fence.getFenceKey() +
                    " CurrentFenceState: " + fence.getCurrentState() +
                    " PreviousFenceState: " + fence.getPreviousState());
        }

        if (fence.getCurrentState() != FenceState.getFALSE()
                && (fence.getFenceKey().contains("_vehicle_awareness_enter")
                || fence.getFenceKey().contains("_walking_awareness_enter")
                || fence.getFenceKey().contains("_bicycle_awareness_enter"))) {

            if (logger.isDebugEnabled()) {
                logger.debug("received valid event - validating further");
            }

            FenceManager2.handleAwarenessEnter(context, fence);

        } else {
            if (logger.isDebugEnabled()) {
                logger.debug("Got invalid fence event - not validating further");
            }
        }
    }

    /**
     * Unlike handleAwarenessExit, this does not look up the authorization: any positive nuki id is
     * forwarded with the awareness flag false. The enter/exit label is computed only for the debug
     * log.
     */
    public final void handleGeofence(Context context, GeofencingEvent event, Geofence geofence) {

        final int nukiId = this.parseNukiId(geofence);

        if (nukiId > 0) {
            if (logger.isDebugEnabled()) {
                String transition =
                        event.getGeofenceTransition() == Geofence.getGEOFENCE_TRANSITION_ENTER() ? "enter" :
                        event.getGeofenceTransition() == Geofence.getGEOFENCE_TRANSITION_EXIT() ? "exit" :
                                "<unknown>";
                logger.debug("-----------------------------------------------------------------------------------------------------------");
                logger.debug("-----------------------------------------------------------------------------------------------------------");
                logger.debug("received geofence data, event = " + transition + ", request id = " + geofence.getRequestId() + ", nuki id = " + nukiId);
                logger.debug(App.buildDebugInfo());
            }
            FenceManager2.handleGeofenceEvent(context, event, nukiId,false);
        } else {
            if (logger.isDebugEnabled()) {
                logger.debug("fence decoding failed, transition = " + event.getGeofenceTransition() + ", trigger fence name = " + geofence.getRequestId());
            }
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // Location-API geofence transitions: each triggering geofence is handled on its own, so
        // one event that touches several nukis reaches each of them.
        if ("io.obdavia.GEOFENCE_FIRED".equals(action)) {
            GeofencingEvent event = GeofencingEvent.fromIntent(intent);

            // An event with a null or empty list of triggering geofences is logged with its error
            // code and the triggering location's accuracy and age, then dropped.
            if (event.getTriggeringGeofences() == null || event.getTriggeringGeofences().isEmpty()) {
                logger.warn("no trigger geofences found, aborting, errorCode = " + event.getErrorCode() + ", location: " + new GeofenceChecker().describeAccuracyAndAge(event.getTriggeringLocation()));
                return;
            }

            for (Geofence fence : event.getTriggeringGeofences()) {
                this.handleGeofence(context, event, fence);
            }

        } else if ("io.obdavia.AWARENESS_GEOFENCE_FIRED".equals(action)) {
            this.handleAwarenessFence(context, intent);

        } else if ("io.obdavia.AWARENESS_EXIT_GEOFENCE_FIRED".equals(action)) {
            // Same extraction and empty-list check as the plain geofence branch, but each fence
            // goes through handleAwarenessExit.
            GeofencingEvent event = GeofencingEvent.fromIntent(intent);

            if (event.getTriggeringGeofences() == null || event.getTriggeringGeofences().isEmpty()) {
                logger.warn("no trigger geofences found, aborting, errorCode = " + event.getErrorCode() + ", location: " + new GeofenceChecker().describeAccuracyAndAge(event.getTriggeringLocation()));
                return;
            }

            for (Geofence fence : event.getTriggeringGeofences()) {
                this.handleAwarenessExit(context, event, fence);
            }

        } else {
            // Any other action, including null, is only logged.
            logger.error("received bogus action " + action);
        }
    }
}
