/*
 * Bundles an icon id, label text and PendingIntent for a notification button.
 */
package io.obdavia

import android.app.PendingIntent

data class NotificationButton(
    val icon: Int,
    val text: TextResource,
    val pendingIntent: PendingIntent,
)
