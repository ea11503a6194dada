/*
 * Tracks airplane mode: on each change it stores the new state in the App instance, and when
 * airplane mode is switched off it restarts the fences through FenceManager2.
 */
package io.obdavia.fencing_v2.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import io.obdavia.App;
import io.obdavia.FenceManager2;

import org.apache.log4j.Logger;
import org.apache.log4j.TaggedLogger;

public class AirplaneModeReceiver extends BroadcastReceiver {

    public static final Logger logger = TaggedLogger.getLogger(AirplaneModeReceiver.class, "fencing");

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (Intent.ACTION_AIRPLANE_MODE_CHANGED.equals(action)) {
            // A missing "state" extra reads as false, so such an intent counts as airplane mode
            // off and fences are restarted.
            boolean enabled = intent.getBooleanExtra("state", false);
            if (logger.isInfoEnabled()) {
                logger.info("received intent for airplane mode, enabled = " + enabled);
            }
            App.getInstance().setAirplaneModeEnabled(enabled);
            if (!enabled) {
                FenceManager2.restartFences(context);
            }
        }
    }
}
