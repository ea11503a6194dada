/*
 * WorkManager job that posts a notification asking the user to exempt the app from battery
 * optimization; the message comes as a string resource id in the input data. showNotification
 * allows one post per 24 hours, using a timestamp kept in Preferences. It stops if notifications
 * are disabled or POST_NOTIFICATIONS is not granted. Otherwise it posts a notification whose tap
 * opens the system battery optimization settings. doWork reports success in every case, so
 * WorkManager does not retry it.
 */
package io.obdavia.util

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.provider.Settings
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import androidx.work.Worker
import androidx.work.WorkerParameters
import io.obdavia.App
import io.obdavia.IconRes
import androidx.core.app.NotificationCompat
import io.obdavia.NotificationHelper
import io.obdavia.Preferences
import java.util.concurrent.TimeUnit
import org.apache.log4j.TaggedLogger

class BatteryOptimizationWarningWorker(private val context: Context, workerParams: WorkerParameters) :
    Worker(context, workerParams) {

    private val logger = TaggedLogger.getLogger(
            BatteryOptimizationWarningWorker::class.java,
            "fencing"
    )

    override fun doWork(): Result {
        // -1 marks a missing key, and then nothing is shown.
        val intExtra =
                inputData.getInt(NOTIFICATION_MESSAGE_RESOURCE, -1)
        if (intExtra != -1) showNotification(intExtra)
        return Result.success()
    }

    fun showNotification(text: Int) {
        val preferences = Preferences(context)
        val lastNotificationTime = preferences.lastNotificationTime()
        val now = System.currentTimeMillis()
        // Example: a post 3 hours ago gives 10,800,000 ms, below the 86,400,000 ms minimum, so
        // this run posts nothing.
        if (now - lastNotificationTime < MIN_INTERVAL_MILLIS) {
            logger.warn("Last notification was too recent, not posting this one.")
            return
        }

        val notificationManager = NotificationManagerCompat.from(context)
        NotificationHelper(context).createDefaultChannels()

        val enabled = notificationManager.areNotificationsEnabled()
        if (!enabled) return
        logger.info("Sending notification to user to ask for disabling battery optimization")
        val intent =
            Intent(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS)
        val contentIntent =
            PendingIntent.getActivity(context, 0, intent, App.pendingIntentFlags())
        val builder = NotificationCompat.Builder(context, "background")
            .setSmallIcon(IconRes.notificationSmallIcon)
            .setStyle(NotificationCompat.BigTextStyle().bigText(context.getString(text)))
            .setPriority(1)
            .setContentIntent(contentIntent)
            .setAutoCancel(true)
        // Checked only after the notification is built; without the grant the method returns
        // before notify, and the stored time stays unchanged.
        if (ContextCompat.checkSelfPermission(
                context,
                "android.permission.POST_NOTIFICATIONS"
            ) != PackageManager.PERMISSION_GRANTED
        ) return
        notificationManager.notify(NOTIFICATION_ID, builder.build())
        // The time is saved only after an actual post, so runs skipped for disabled notifications
        // or a missing permission do not start a new 24-hour wait.
        preferences.setLastNotificationTime(now)
    }

    companion object {
        private const val NOTIFICATION_MESSAGE_RESOURCE = "notification_message_resource"
        /**
         * Fixed id, so a new post replaces an earlier one still showing.
         */
        private const val NOTIFICATION_ID = 873645
        private val MIN_INTERVAL_MILLIS = TimeUnit.HOURS.toMillis(24)
    }
}
