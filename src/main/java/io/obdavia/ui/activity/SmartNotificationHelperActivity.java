/*
 * Carries out a lock action requested from a notification. onCreate checks the intent action and
 * extras and finishes on bad input; because a finish during onCreate skips onResume, onResume can
 * rely on a non-null authorization. onResume clears notifications, marks the authorization as
 * processing, records a notification status and hands the action to LockActionController2, then
 * finishes at once. The callbacks later record the outcome and update notifications and status.
 */
package io.obdavia.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import io.obdavia.AnalyticsLogger;
import io.obdavia.App;
import io.obdavia.Authorization;
import io.obdavia.AuthorizationStore;
import io.obdavia.LockActionController2;
import io.obdavia.LockActionTracker;
import org.apache.log4j.Logger;
import org.apache.log4j.TaggedLogger;
import io.obdavia.NotificationStatus;
import io.obdavia.NotificationUtils;
import io.obdavia.R;

public class SmartNotificationHelperActivity extends Activity {
    private static final Logger logger = TaggedLogger.getLogger(SmartNotificationHelperActivity.class, "ui");

    private Authorization nuki;
    private int notificationTypeId;
    private int action;
    private int operationType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (logger.isInfoEnabled()) {
            logger.info("onCreate, called helper activity for smart notifications");
        }

        setContentView(R.layout.activity_smart_notification_helper);

        Intent intent = getIntent();
        if (!"io.obdavia.ACTION_DO_LOCK".equals(intent.getAction())) {
            finish();
            return;
        }

        // 0 and -1 are the defaults for missing extras. A missing action (-1) is rejected below.
        int nukiId = intent.getIntExtra("nukiId", 0);
        notificationTypeId = intent.getIntExtra("notificationTypeId", 0);
        action = intent.getIntExtra("action", -1);
        operationType = intent.getIntExtra("operationType", -1);

        nuki = AuthorizationStore.getById(nukiId);
        if (nuki == null) {
            logger.warn("received bogus nuki id, nukiId = " + nukiId);
            finish();
            return;
        }

        if (action == -1) {
            logger.warn("received bogus action, action = " + action);
            finish();
            return;
        }

        // Only operation types 0 to 4 are accepted. This branch finishes without returning, so
        // onCreate still completes.
        if (operationType != 0
                && operationType != 1
                && operationType != 3
                && operationType != 4
                && operationType != 2) {
            logger.warn("received bogus operationType, operationType = " + operationType);
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (logger.isInfoEnabled()) {
            logger.info("executing user-requested lock action via helper activity");
        }

        // All notifications are cancelled before the action, and the success or error callback
        // refreshes them.
        NotificationUtils.cancelAll(this);
        nuki.setProcessing(true);
        NotificationStatus status = new NotificationStatus(App.getInstance());
        // The status is set to true here, removed on success and set to false on error. The
        // processing flag set just above is cleared in both callbacks.
        status.update(nuki, notificationTypeId, true);

        LockActionController2 executor = new LockActionController2(App.getInstance());
        // The action is cast to byte, so values above 127 wrap; for example, 200 becomes -56.
        executor.executeLockAction(nuki, (byte)action, operationType, new LockActionController2.ActionCallbackAdapter() {
            @Override
            public void onSuccess() {
                if (logger.isInfoEnabled()) {
                    logger.info("helper activity callback received success");
                }
                new LockActionTracker(new AnalyticsLogger(App.getInstance())).record(true);
                NotificationUtils.cancel(App.getInstance(), nuki.getNukiId());
                NotificationUtils.refresh(App.getInstance());
                status.remove(nuki.getNukiId());
                nuki.setProcessing(false);
            }

            @Override
            public void onError() {
                logger.error("helper activity callback received error");
                new LockActionTracker(new AnalyticsLogger(App.getInstance())).record(false);
                NotificationUtils.refresh(App.getInstance());
                status.update(nuki, notificationTypeId, false);
                nuki.setProcessing(false);
            }
        });

        // Finishes without waiting for the result. The callbacks use App.getInstance() rather than
        // this activity, so they still work after it closes.
        finish();
    }
}
