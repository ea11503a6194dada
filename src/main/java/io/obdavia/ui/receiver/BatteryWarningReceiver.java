/*
 * Handles the two action broadcasts tied to a device battery warning. It looks up the
 * authorization whose id comes from the int extra "nukiId", and logs and stops if none is found.
 * On either recognised action it shows the warning again for that device under its local name. The
 * ignore action also records an analytics event.
 */
package io.obdavia.ui.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import io.obdavia.Analytics;
import io.obdavia.BatteryWarningNotifier;
import io.obdavia.notifications.battery_warning.BatteryWarningNotification;
import org.apache.log4j.Logger;
import org.apache.log4j.TaggedLogger;
import io.obdavia.AuthorizationStore;
import org.slf4j.LoggerFactory;
import io.obdavia.Authorization;

public class BatteryWarningReceiver extends BroadcastReceiver {

    public static final Logger LOG = TaggedLogger.getLogger(BatteryWarningReceiver.class, "ui");

    @Override
    public void onReceive(Context context, Intent intent) {
        if (LOG.isDebugEnabled()) {
            LOG.debug("onReceive action = " + intent.getAction());
        }

        // A missing extra yields id 0, which is then looked up like any other id.
        Authorization auth = AuthorizationStore.getById(intent.getIntExtra("nukiId", 0));
        if (auth == null) {
            LOG.error("auth was null");
            return;
        }

        // Any other action does nothing beyond the lookup and debug log. Both handled actions
        // re-show the same notification and differ only in the analytics call.
        if ("io.obdavia.ACTION_REMIND_LATER".equals(intent.getAction())) {
            BatteryWarningNotifier.show(context, auth.getId(), BatteryWarningNotification.WarningType.NUKI_DEVICE, auth.getLocalNameOrNameIfNull());
        } else if ("io.obdavia.ACTION_IGNORE".equals(intent.getAction())) {
            BatteryWarningNotifier.show(context, auth.getId(), BatteryWarningNotification.WarningType.NUKI_DEVICE, auth.getLocalNameOrNameIfNull());
            // The event is tagged with the authorization id, not the raw extra.
            Analytics.trackEvent("battery_critical", auth.getId());
        }
    }
}
