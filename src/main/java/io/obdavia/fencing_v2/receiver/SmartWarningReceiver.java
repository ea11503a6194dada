/*
 * Warns about a lock left unlocked and reacts to the lock button of that warning.
 * checkCurrentUnlockedState decides whether a warning is due and, if so, calls onReceive directly
 * with a warn intent. onReceive posts either a smart-action notification or a warning
 * notification. On the lock action it cancels the notification and runs showUnlockWarning, whose
 * outcome is stored as the warned flag in LockStateStore.
 */
package io.obdavia.fencing_v2.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import io.obdavia.Authorization;
import io.obdavia.Authorization2;
import io.obdavia.AppContext;
import io.obdavia.LockActionController2;
import io.obdavia.LockStateStore;
import io.obdavia.AuthorizationStore;
import io.obdavia.SmartNotificationHelper;

import org.apache.log4j.Logger;
import org.apache.log4j.TaggedLogger;

public class SmartWarningReceiver extends BroadcastReceiver {

    public static final Logger logger = TaggedLogger.getLogger(SmartWarningReceiver.class, "ui");

    public final void showUnlockWarning(final Authorization authorization) {
        // forceUnlatch is true only when Authorization2.create maps the authorization to a
        // LockAuthorization.
        boolean forceUnlatch = Authorization2.create(authorization) instanceof Authorization2.LockAuthorization;

        LockActionController2 lockActionController = new LockActionController2(AppContext.get());
        // The callbacks record the outcome: onSuccess sets the warned flag to true and onError
        // sets it to false.
        lockActionController.executeSseOnlyLockAction(authorization, (byte) 2,  forceUnlatch, new LockActionController2.ActionCallbackAdapter() {
                    @Override
                    public void onError() {
                        new LockStateStore().setWarned(false);
                    }

                    @Override
                    public void onSuccess() {
                        new LockStateStore().setWarned(true);
                    }
                }
        );
    }

    public void checkUnlockedState(final Context context, final Authorization authorization, final int connectionState) {
        // Delegates with its own third argument in the securityLevel position and 0 as
        // connectionState, so a match here requires that argument to be 3.
        checkCurrentUnlockedState(context, authorization, connectionState, 0);
    }

    public void checkCurrentUnlockedState(final Context context, final Authorization authorization, final int securityLevel, final int connectionState) {
        // Either value equal to 3 is enough; for example, securityLevel 1 with connectionState 3
        // matches.
        final boolean matchConnectionState =
                securityLevel == 3 ||
                connectionState == 3;

        // Nothing happens unless smart actions are on and the authorization reports unlocked and
        // not locked, whatever the levels are.
        if (!authorization.isSmartActionEnabled() || !authorization.isUnlockedState() || authorization.isLockedState()) {
            return;
        }
        if (matchConnectionState) {
            if (logger.isDebugEnabled()) {
                logger.debug("checkCurrentUnlockedState: matched for nuki " + authorization.getNukiId());
            }
            Intent unlockIntent = new Intent(context, SmartWarningReceiver.class);
            unlockIntent.setAction("io.obdavia.ACTION_WARN_UNLOCKED");
            unlockIntent.putExtra("nukiId", authorization.getNukiId());
            // Called directly rather than broadcast, so onReceive runs synchronously on this
            // thread and looks the authorization up again by id.
            onReceive(context, unlockIntent);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (logger.isDebugEnabled()) {
            logger.debug("onReceive action = " + intent.getAction());
        }

        // A missing extra gives id 0. An id without a stored authorization ends handling for every
        // action.
        int nukiId = intent.getIntExtra("nukiId", 0);
        final Authorization authorization = AuthorizationStore.getById(nukiId);

        if (authorization == null) {
            logger.warn("auth was null");
            return;
        }

        if ("io.obdavia.ACTION_WARN_UNLOCKED".equals(intent.getAction())) {

            if (authorization.getSecurityLevel() == 3) {
                new SmartNotificationHelper(context).postSmartActionNotification(authorization);
            } else {
                new SmartNotificationHelper(context).postWarningNotification(authorization);
            }

        } else if ("io.obdavia.ACTION_LOCK_CLICKED".equals(intent.getAction())) {
            new SmartNotificationHelper(context).cancelNotification(authorization);
            showUnlockWarning(authorization);
        }

    }
}
