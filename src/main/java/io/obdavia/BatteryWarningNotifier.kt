/*
 * Turns the data BatteryWarningNotification builds into a system notification posted under that
 * data's tag and id. dismiss derives the tag and id from device and type alone, so each pair names
 * one notification, and posting it again replaces the one shown.
 */
package io.obdavia

import android.content.Context
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.text.HtmlCompat
import io.obdavia.notifications.battery_warning.BatteryWarningNotification
import io.obdavia.notifications.battery_warning.BatteryWarningNotification.WarningType

/**
 * Posts and removes a device's battery warning (BatteryWarningNotification builds it), one per
 * device and warning type.
 */
object BatteryWarningNotifier {

    @JvmStatic
    fun show(context: Context, nukiId: Int, type: WarningType, name: String) {
        val data = BatteryWarningNotification.buildNotification(context, nukiId, type, name)
        // Resolved once so that an optional emoji can be prefixed with a space.
        val content = text(context, data.content)
        // setOnlyAlertOnce makes a repost silent unless forceToReplace is set; the title is cast
        // to TextResource before it is resolved.
        val builder = NotificationCompat.Builder(context, data.notificationChannel)
            .setSmallIcon(data.icon)
            .setContentTitle(text(context, data.title as TextResource))
            .setContentText(if (data.notificationTextStartEmoji != null) "${data.notificationTextStartEmoji} $content" else content)
            .setContentIntent(data.pendingOpenAppIntent)
            .addAction(data.startButton.icon, text(context, data.startButton.text), data.startButton.pendingIntent)
            .addAction(data.endButton.icon, text(context, data.endButton.text), data.endButton.pendingIntent)
            .setPriority(data.priority)
            .setOnlyAlertOnce(!data.forceToReplace)
        val id = data.notificationIdentifier
        try {
            NotificationManagerCompat.from(context).notify(id.tag, id.id, builder.build())
        } catch (e: SecurityException) {
            // the user has not granted the notification permission
        }
    }

    @JvmStatic
    fun dismiss(context: Context, nukiId: Int, type: WarningType) {
        // Has to match the tag and id that show posted with, or cancel finds nothing.
        val id = BatteryWarningNotification.createTag(nukiId, type)
        NotificationManagerCompat.from(context).cancel(id.tag, id.id)
    }

    private fun text(context: Context, text: TextResource): CharSequence {
        // Args fill the resource's format placeholders; HTML strings are parsed so that their
        // markup shows as styled text.
        val string = context.getString(text.resId, *text.args.toTypedArray())
        return if (text.isHtml) HtmlCompat.fromHtml(string, HtmlCompat.FROM_HTML_MODE_LEGACY) else string
    }
}
