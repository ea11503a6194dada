package io.obdavia;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import io.obdavia.glance_widget.NukiAppWidgetReceiver;
import io.obdavia.glance_widget.configuration.GlanceWidgetConfigurationActivity;
import io.obdavia.glance_widget.interactions.RefreshEveryHourWorker;

import org.apache.log4j.Logger;
import org.apache.log4j.TaggedLogger;

/**
 * Home-screen widget helpers of the main screen: refreshing the Glance widgets and pinning a new one.
 */
public final class WidgetHelper {
    public static final Logger logger = TaggedLogger.getLogger(WidgetHelper.class, "ui");

    private WidgetHelper() {
    }

    /**
     * Refreshes every Glance widget now, through the same worker that refreshes them hourly.
     */
    public static void update(Context context) {
        WorkManager.getInstance(context).enqueue(OneTimeWorkRequest.from(RefreshEveryHourWorker.class));
    }

    /**
     * Asks the launcher to pin a new widget; once placed, the widget's configuration screen opens
     * with the new widget id filled in by the launcher.
     */
    public static void requestPin(Context context, int nukiId, String name) {
        AppWidgetManager manager = AppWidgetManager.getInstance(context);
        if (!manager.isRequestPinAppWidgetSupported()) {
            logger.warn("pinning widgets is not supported by the launcher");
            return;
        }
        logger.info("requesting widget pin for nuki " + nukiId + " (" + name + ")");
        Intent configure = new Intent(context, GlanceWidgetConfigurationActivity.class);
        configure.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        PendingIntent callback = PendingIntent.getActivity(context, nukiId, configure, App.getPendingIntentFlags());
        manager.requestPinAppWidget(new ComponentName(context, NukiAppWidgetReceiver.class), null, callback);
    }
}
