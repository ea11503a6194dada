/*
 * Everything needed to post one notification: identity, channel, icon, texts, open-app intent, two
 * buttons, priority and a forced-replace flag.
 */
package io.obdavia

import android.app.PendingIntent

data class NotificationData(
    val notificationIdentifier: NotificationIdentifier,
    val notificationChannel: String,
    val icon: Int,
    val title: TextValue,
    val notificationTextStartEmoji: String?,
    val content: TextResource,
    val pendingOpenAppIntent: PendingIntent,
    val startButton: NotificationButton,
    val endButton: NotificationButton,
    val priority: Int,
    val forceToReplace: Boolean
)
