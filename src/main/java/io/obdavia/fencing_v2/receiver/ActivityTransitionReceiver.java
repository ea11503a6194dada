/*
 * Receives activity-transition broadcasts from the location API and passes each transition event
 * on to FenceManager2. createPendingIntent builds the broadcast that the transition request is
 * registered with. onReceive unpacks the result from the delivered intent and calls
 * handleTransition once per event, which logs the activity and transition names and then
 * delegates.
 */
package io.obdavia.fencing_v2.receiver;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import io.obdavia.App;
import io.obdavia.ActivityNames;
import io.obdavia.AppContext;
import io.obdavia.FenceManager2;

import org.apache.log4j.Logger;
import org.apache.log4j.TaggedLogger;
import org.xms.g.location.ActivityTransitionEvent;
import org.xms.g.location.ActivityTransitionResult;

public class ActivityTransitionReceiver extends BroadcastReceiver {

    public static Logger logger = TaggedLogger.getLogger(ActivityTransitionReceiver.class, "fencing");

    /**
     * Uses request code 0 and a fixed action string, so repeated calls describe the same
     * PendingIntent; the flags come from App.getPendingIntentFlags.
     */
    public static PendingIntent createPendingIntent() {
        Intent intent = new Intent(AppContext.get(), ActivityTransitionReceiver.class);
        intent.setAction("io.obdavia.ACTIVITY_TRANSITION_FIRED");
        return PendingIntent.getBroadcast(AppContext.get(), 0, intent, App.getPendingIntentFlags());
    }

    /**
     * The debug lines, including App.buildDebugInfo, are built only when debug logging is on; the
     * event is forwarded to FenceManager2 either way.
     */
    public final void handleTransition( Context context, ActivityTransitionEvent event) {
        if (logger.isDebugEnabled()) {
            logger.debug("-----------------------------------------------------------------------------------------------------------");
            logger.debug("-----------------------------------------------------------------------------------------------------------");
            logger.debug("received ar data, event = " + ActivityNames.getActivityName(event.getActivityType()) + " - " + ActivityNames.getTransitionName(event.getTransitionType()));
            logger.debug(App.buildDebugInfo());
        }
        FenceManager2.handleActivityTransition(context, event);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // An intent without a transition result is ignored without logging.
        if (ActivityTransitionResult.hasResult(intent)) {
            ActivityTransitionResult result = ActivityTransitionResult.extractResult(intent);
            // Every transition event in the same result is handled, in order.
            for (ActivityTransitionEvent event : result.getTransitionEvents()) {
                if (event != null) {
                    handleTransition(context, event);
                } else {
                    // A null entry is logged and skipped, so the remaining events of the same
                    // result are still handled.
                    logger.error("Got null event at AR");
                }
            }
        }
    }
}
