/*
 * Posts one notification for each push message that carries text, creating the channel before
 * every post so that it exists on the first push; the message id fixes the notification id, so a
 * repeated message replaces its earlier notification.
 */
package io.obdavia;

import android.content.Context;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;

import org.apache.log4j.Logger;

/**
 * Shows a push message as a notification on the push lock actions channel: its title and text come
 * from the message's notification part, or else from the "title" and "body" (or "message") data.
 */
public class NotificationPoster {
    public static final Logger logger = Logger.getLogger(NotificationPoster.class);
    public static final String CHANNEL_ID = "push_lock_actions";

    public final Context context;

    public NotificationPoster(Context context) {
        this.context = context;
    }

    public void handlePushMessage(RemoteMessage message) {
        String title = null;
        String body = null;
        RemoteMessage.Notification notification = message.getNotification();
        if (notification != null) {
            title = notification.getTitle();
            body = notification.getBody();
        }
        Map<String, String> data = message.getData();
        if (title == null) {
            title = data.get("title");
        }
        if (body == null) {
            // A "body" key wins even when its value is null, so "message" is read only when "body"
            // is absent; for example, data {"title":"A","message":"B"} with no notification part
            // gives title A and text B.
            body = data.containsKey("body") ? data.get("body") : data.get("message");
        }
        // One of the two may still be null, and the notification then shows only the other.
        if (title == null && body == null) {
            logger.debug("push message without text, nothing to show");
            return;
        }
        new NotificationHelper(context).createPushLockActionsChannel();
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_notification)
                .setContentTitle(title)
                .setContentText(body)
                .setAutoCancel(true);
        String id = message.getMessageId();
        // Without a message id, the low 32 bits of the current time are used.
        int notificationId = id != null ? id.hashCode() : (int) System.currentTimeMillis();
        try {
            // A refused post throws SecurityException here; it is logged, not passed on to the
            // caller.
            NotificationManagerCompat.from(context).notify(notificationId, builder.build());
        } catch (SecurityException e) {
            logger.warn("not allowed to post notifications", e);
        }
    }
}
