package io.obdavia;

import android.content.Context;
import android.os.Bundle;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

/**
 * The status notification of a lock action started from a smart notification: while it runs it
 * says so, a failed action says it failed; both are posted under the device's nuki id on the
 * smart actions channel and carry the type of the notification the action came from.
 */
public class NotificationStatus {

    private final Context context;

    public NotificationStatus(Context context) {
        this.context = context;
    }

    public void update(Authorization authorization, int notificationTypeId, boolean running) {
        new NotificationHelper(context).createDefaultChannels();
        Bundle extras = new Bundle();
        extras.putInt("notificationTypeId", notificationTypeId);
        String title = context.getString(running ? R.string.smart_notification_action_running : R.string.lock_action_failed);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "smart_actions")
                .setContentTitle(title)
                .setContentText(authorization.getName())
                .setContentIntent(new SmartNotificationHelper(context).createContentIntent(authorization))
                .setSmallIcon(R.drawable.small_icon)
                .setOngoing(running)
                .addExtras(extras);
        NotificationManagerCompat.from(context).notify(authorization.getNukiId(), builder.build());
    }

    public void remove(int nukiId) {
        new NotificationHelper(context).cancel(nukiId);
    }
}
