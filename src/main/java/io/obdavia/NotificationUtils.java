package io.obdavia;

import android.content.Context;

import androidx.core.app.NotificationManagerCompat;

/**
 * The device notifications around a lock action started from a notification: all of them are
 * taken away when it starts, a device's own when it succeeds, and the widgets show the new state
 * afterwards.
 */
public final class NotificationUtils {

    private NotificationUtils() {
    }

    public static void cancelAll(Context context) {
        NotificationManagerCompat.from(context).cancelAll();
    }

    /** Takes away the notification of the device nukiId (posted under its id). */
    public static void cancel(Context context, int nukiId) {
        new NotificationHelper(context).cancel(nukiId);
    }

    /** The home-screen widgets read the devices' state anew. */
    public static void refresh(Context context) {
        WidgetHelper.update(context);
    }
}
