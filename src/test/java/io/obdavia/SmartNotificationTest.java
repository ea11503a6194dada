package io.obdavia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Intent;
import androidx.test.core.app.ApplicationProvider;
import io.obdavia.hosts.devices.SmartLock;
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
}
