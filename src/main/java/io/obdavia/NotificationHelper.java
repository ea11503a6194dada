/*
 * Wraps a Context to manage Android notification channels: it creates the default, push lock
 * action and widget channels, reports whether a channel can show notifications, cancels a posted
 * notification by id and opens this app's notification settings. The channel methods look up
 * NotificationManager through the stored context and stop with a warning if it is null. Channel
 * ids are plain strings shared between creation and isChannelEnabled, so both sides must use the
 * same text.
 */
package io.obdavia;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;

import androidx.core.content.ContextCompat;

import java.util.Arrays;

import org.apache.log4j.Logger;
import org.apache.log4j.TaggedLogger;

public class NotificationHelper {
    public static final Logger logger = TaggedLogger.getLogger(NotificationHelper.class, "ui");
    public final Context context;

    public NotificationHelper(Context context) {
        this.context = context;
    }

    /** Takes away the notification of a device (posted under its nukiId). */
    public void cancel(int nukiId) {
        // Cancels with a null tag, so a notification posted under the same id but with a tag
        // stays.
        context.getSystemService(NotificationManager.class).cancel(nukiId);
    }

    /**
     * Checks the runtime permission, then the app-wide switch, then the channel's importance, and
     * the first failing check gives false. A channel the system returns as null counts as enabled,
     * so an id never created, e.g. "widget" before createWidgetChannel runs, still yields true.
     */
    public boolean isChannelEnabled(String channelId) {
        // From API 33 posting needs the runtime permission.
        if (Build.VERSION.SDK_INT >= 33 && ContextCompat.checkSelfPermission(this.context, "android.permission.POST_NOTIFICATIONS") != PackageManager.PERMISSION_GRANTED) {
            logger.warn("missing permission for posting notifications");
            return false;
        }
        NotificationManager notificationManager = (NotificationManager) this.context.getSystemService(Context.NOTIFICATION_SERVICE);
        // A missing manager is treated like notifications switched off for the whole app.
        if (notificationManager == null || !notificationManager.areNotificationsEnabled()) {
            return false;
        }
        NotificationChannel notificationChannel = notificationManager.getNotificationChannel(channelId);
        if (notificationChannel == null) {
            logger.warn("received null from system for notification channel " + channelId);
            return true;
        } else if (notificationChannel.getImportance() != NotificationManager.IMPORTANCE_NONE) {
            return true;
        } else {
            logger.warn("notification channel " + channelId + " has been silenced");
            return false;
        }
    }

    /**
     * Registers all three channels in one call: smart_actions and battery at high importance,
     * background at low.
     */
    public void createDefaultChannels() {
        NotificationManager notificationManager = (NotificationManager) this.context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager == null) {
            logger.warn("notification manager was null when creating default channels");
            return;
        }
        // Visible names come from string resources, so they follow the device language.
        String smartActionsName = this.context.getString(Strings.smartActionsChannelName);
        // High importance lets smart action notifications pop up and vibrate.
        NotificationChannel smartActionsChannel = new NotificationChannel("smart_actions", smartActionsName, NotificationManager.IMPORTANCE_HIGH);
        smartActionsChannel.setShowBadge(false);
        smartActionsChannel.enableVibration(true);
        smartActionsChannel.setVibrationPattern(LockStateStore.vibrationPattern);
        NotificationChannel batteryChannel = new NotificationChannel("battery", this.context.getString(Strings.batteryChannelName), NotificationManager.IMPORTANCE_HIGH);
        // Battery is the only channel here that shows a badge.
        batteryChannel.setShowBadge(true);
        // Low importance keeps background notifications quiet.
        NotificationChannel backgroundChannel = new NotificationChannel("background", this.context.getString(Strings.backgroundChannelName), NotificationManager.IMPORTANCE_LOW);
        backgroundChannel.setShowBadge(false);
        // Registering an id that already exists does not reset settings the user changed for that
        // channel.
        notificationManager.createNotificationChannels(Arrays.asList(smartActionsChannel, batteryChannel, backgroundChannel));
    }

    public void createPushLockActionsChannel() {
        NotificationManager notificationManager = (NotificationManager) this.context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager == null) {
            logger.warn("notification manager was null when creating push lock actions channel");
            return;
        }
        // The name is read through AppContext instead of the stored context.
        Context appContext = AppContext.get();
        // Default importance plays sound without popping up on screen, unlike the high-importance
        // smart_actions channel.
        NotificationChannel notificationChannel = new NotificationChannel("push_lock_actions", appContext.getString(Strings.pushLockActionsChannelName), NotificationManager.IMPORTANCE_DEFAULT);
        notificationChannel.setShowBadge(false);
        notificationChannel.enableVibration(true);
        notificationChannel.setVibrationPattern(LockStateStore.vibrationPattern);
        notificationManager.createNotificationChannel(notificationChannel);
    }

    public void createWidgetChannel() {
        NotificationManager notificationManager = (NotificationManager) this.context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager == null) {
            logger.warn("notification manager was null when creating default channels");
            return;
        }
        // The name is a fixed literal rather than a resource, so it is not translated; low
        // importance keeps it silent.
        NotificationChannel notificationChannel = new NotificationChannel("widget", "Widget", NotificationManager.IMPORTANCE_LOW);
        notificationChannel.setShowBadge(true);
        notificationManager.createNotificationChannel(notificationChannel);
    }

    /**
     * Tries the per-app notification settings screen first and, if no activity handles that
     * action, falls back to the general app details screen.
     */
    public void openNotificationSettings() {
        try {
            Intent intent = new Intent("android.settings.APP_NOTIFICATION_SETTINGS");
            intent.putExtra("android.provider.extra.APP_PACKAGE", this.context.getPackageName());
            this.context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            logger.warn("failed to execute app notification settings intent, falling back to old method", e);
            Intent detailsIntent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
            detailsIntent.addCategory("android.intent.category.DEFAULT");
            detailsIntent.setData(Uri.parse("package:" + this.context.getPackageName()));
            // This fallback is not inside a try, so if it also finds no activity the exception
            // reaches the caller.
            this.context.startActivity(detailsIntent);
        }
    }
}
