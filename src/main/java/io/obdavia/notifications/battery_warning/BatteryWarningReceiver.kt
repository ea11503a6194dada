/*
 * Handles the two button broadcasts from the battery warning notification. It reads the device id
 * and warning type, looks the authorization up on the IO dispatcher, and dismisses the matching
 * notification. Only the close action also logs an analytics event.
 */
package io.obdavia.notifications.battery_warning

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import io.obdavia.Analytics
import io.obdavia.AuthorizationStore
import io.obdavia.BatteryWarningNotifier
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import org.apache.log4j.Logger
import org.apache.log4j.TaggedLogger

class BatteryWarningReceiver : BroadcastReceiver() {
    private val logger: Logger = TaggedLogger.getLogger(BatteryWarningReceiver::class.java, "ui")
    private val job = Job()
    private val scope = CoroutineScope(job + Dispatchers.Main)

    override fun onReceive(context: Context, intent: Intent) {
        logger.debug("onReceive action = ${intent.action}")

        // A missing extra yields 0. If no authorization matches that id, the job logs a warning
        // and stops.
        val nukiId = intent.getIntExtra("nukiId", 0)
        val warningTypeName = intent.getStringExtra("warningType") ?: BatteryWarningNotification.WarningType.NUKI_DEVICE.name
        // Throws NoSuchElementException on the calling thread when the name matches no constant.
        val warningType = BatteryWarningNotification.WarningType.entries.first { it.name == warningTypeName }

        scope.launch(Dispatchers.IO) {
            val auth = AuthorizationStore.getById(nukiId)
            if (auth == null) {
                logger.warn("auth was null")
                return@launch
            }

            // Dismissal runs before the action check, so both buttons remove the notification.
            BatteryWarningNotifier.dismiss(context, auth.nukiId, warningType)

            when (intent.action) {
                "io.obdavia.ACTION_CLOSE" -> {
                    Analytics.logEvent("battery_critical", auth.nukiId)
                }
                "io.obdavia.ACTION_REMIND_LATER" -> {
                    // Do nothing
                }
            }
        }
    }

    companion object
}
