/*
 * Handles the remind-later and ignore actions for an accessory warning. It reads the authorization
 * id, accessory type and warning text from the intent's extras and looks up the authorization.
 * Either action cancels the WarningReminder for that authorization and accessory type; ignore also
 * reports the warning to Analytics.
 */
package io.obdavia.ui.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import io.obdavia.Analytics;
import io.obdavia.AuthorizationStore;
import org.apache.log4j.Logger;
import org.apache.log4j.TaggedLogger;
import org.slf4j.LoggerFactory;
import io.obdavia.Authorization;
import io.obdavia.WarningReminder;

public class AccessoryBatteryWarningReceiver extends BroadcastReceiver {

	public static final Logger log = TaggedLogger.getLogger(AccessoryBatteryWarningReceiver.class, "ui");

	@Override
	public void onReceive(Context context, Intent intent) {
		if (log.isDebugEnabled())
			log.debug("onReceive action = " + intent.getAction());

		// Missing ints default to 0, so a missing id is passed to the lookup as 0.
		int nukiId = intent.getIntExtra("nukiId", 0);
		int accessoryType = intent.getIntExtra("accessoryType", 0);
		String warningText = intent.getStringExtra("warningType");

		Authorization nuki = AuthorizationStore.getById(nukiId);
		// Both actions need the authorization, and ignore also needs the warning text. The
		// receiver returns before acting if either is missing.
		if (nuki == null || warningText == null) {
			log.warn("intent data is not complete, won't handle");
			return;
		}

		// Any other action falls through and does nothing.
		if ("io.obdavia.ACTION_REMIND_LATER".equals(intent.getAction()))
			new WarningReminder(context, accessoryType).cancel(nuki);
		else if ("io.obdavia.ACTION_IGNORE".equals(intent.getAction())) {
			new WarningReminder(context, accessoryType).cancel(nuki);
			Analytics.trackIgnoredWarning(warningText, nuki.getName());
		}
	}
}
