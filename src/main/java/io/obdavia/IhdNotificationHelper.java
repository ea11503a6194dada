package io.obdavia;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;

import io.obdavia.sdk.ihd.models.DeleteAuthRequest;
import io.reactivex.Completable;
import io.reactivex.schedulers.Schedulers;

import org.apache.log4j.Logger;
import org.apache.log4j.TaggedLogger;

import java.time.OffsetDateTime;

/**
 * In-home delivery (IHD): when the delivery service's entry is removed from a device, the user is
 * told so in a notification and the IHD service is told which authorization is gone.
 */
public final class IhdNotificationHelper {
    private static final Logger logger = TaggedLogger.getLogger(IhdNotificationHelper.class, "ui");
    private static final int NOTIFICATION_ID = 4711;

    private IhdNotificationHelper() {
    }

    /**
     * Posts the notice (header as the sub text, title and message) on the "background" channel and
     * returns the IHD service client that reports the removal.
     */
    public static IhdApi createNotification(String header, String title, String message) {
        Context context = AppContext.get();
        new NotificationHelper(context).createDefaultChannels();
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "background")
                .setSmallIcon(IconRes.notificationSmallIcon)
                .setSubText(header)
                .setContentTitle(title)
                .setContentText(message)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(message))
                .setAutoCancel(true);
        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(context);
        if (notificationManager.areNotificationsEnabled()
                && ContextCompat.checkSelfPermission(context, "android.permission.POST_NOTIFICATIONS") == PackageManager.PERMISSION_GRANTED) {
            notificationManager.notify(NOTIFICATION_ID, builder.build());
        }
        return new IhdApi();
    }

    /** Tells the IHD service, off the main thread, that the device's entry authId was removed. */
    public static void showNotification(int deviceId, int deviceType, int authId, IhdApi api) {
        Completable.fromAction(() -> api.deleteAuth(new DeleteAuthRequest(deviceId, deviceType, authId, OffsetDateTime.now())))
                .subscribeOn(Schedulers.io())
                .subscribe(() -> logger.info("in-home delivery entry " + authId + " of " + deviceId + " reported as removed"),
                        e -> logger.error("reporting the removed in-home delivery entry failed", e));
    }
}
