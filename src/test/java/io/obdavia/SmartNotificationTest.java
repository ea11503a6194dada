package io.obdavia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import androidx.test.core.app.ApplicationProvider;
import io.obdavia.hosts.devices.SmartLock;
import io.obdavia.fencing_v2.receiver.SmartWarningReceiver;
import io.obdavia.ui.activity.SmartNotificationHelperActivity;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A smart notification's lock button: Android starts the helper activity with the button's action,
 * which runs it on the device while its status notification says so.
 */
@RunWith(RobolectricTestRunner.class)
public class SmartNotificationTest {

    @After
    public void close() {
        Screen.closeAll();
    }

    @Test
    public void theButtonsActionRunsOnTheDevice() {
        Application app = ApplicationProvider.getApplicationContext();
        SmartLock lock = PairedSmartLock.lock();
        PairedSmartLock.pairAndStore(lock);
        NotificationManager notifications = app.getSystemService(NotificationManager.class);

        Intent button = new Intent("io.obdavia.ACTION_DO_LOCK", null, app, SmartNotificationHelperActivity.class)
                .putExtra("nukiId", lock.nukiId).putExtra("action", 1).putExtra("operationType", 0);
        Screen.open(SmartNotificationHelperActivity.class, button);
        assertEquals(app.getString(R.string.smart_notification_action_running),
                shadowOf(notifications).getNotification(lock.nukiId).extras.getString("android.title"));

        Idle.until(() -> lock.lockState == SmartLock.UNLOCKED);
        Idle.until(() -> shadowOf(notifications).getNotification(lock.nukiId) == null);
        assertTrue(lock.log.size() == 1);
    }

    @Test
    public void anUnlockedWarningOffersToLock() throws Exception {
        Application app = ApplicationProvider.getApplicationContext();
        SmartLock lock = PairedSmartLock.lock();
        PairedSmartLock.pairAndStore(lock);
        lock.lockState = SmartLock.UNLOCKED;
        NotificationManager notifications = app.getSystemService(NotificationManager.class);
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);

        // the exit check found the lock unlocked: the warning receiver posts its warning
        app.sendBroadcast(new Intent("io.obdavia.ACTION_WARN_UNLOCKED", null, app, SmartWarningReceiver.class).putExtra("nukiId", lock.nukiId));
        Idle.until(() -> shadowOf(notifications).getNotification(lock.nukiId) != null);
        Notification.Action lockButton = shadowOf(notifications).getNotification(lock.nukiId).actions[0];
        assertEquals(app.getString(R.string.lock_action_label), lockButton.title.toString());
        // the button takes the warning away and sends the lock action over the remote channel only (the phone is away)
        lockButton.actionIntent.send();
        Idle.until(() -> shadowOf(notifications).getNotification(lock.nukiId) == null);
    }
}
