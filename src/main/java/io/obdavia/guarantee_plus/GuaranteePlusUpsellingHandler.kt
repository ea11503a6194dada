package io.obdavia.guarantee_plus

import android.annotation.SuppressLint
import android.app.AlarmManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import io.obdavia.Analytics
import io.obdavia.App
import io.obdavia.AppContext
import io.obdavia.AuthorizationStore
import io.obdavia.Warning
import org.apache.log4j.Logger
import org.apache.log4j.TaggedLogger

internal object GuaranteePlusUpsellingHandler {

    private val LOGGER: Logger = TaggedLogger.getLogger(GuaranteePlusUpsellingHandler::class.java, "ui")

    fun cancelReminder(nukiId: Int) {
        val alarmManager = AppContext.get().getSystemService(Context.ALARM_SERVICE) as AlarmManager

        // Cancelling matches on the PendingIntent built the same way, not on the nuki id in its
        // extra.
        alarmManager.cancel(createReminderIntent(nukiId))
    }

    fun createReminderIntent(nukiId: Int): PendingIntent {
        val intent = Intent(AppContext.get(), GuaranteePlusShowReminderReceiver::class.java)
        intent.putExtra("nuki_id", nukiId)

        // The nuki id is the request code, so each nuki id has its own PendingIntent slot;
        // intents that differ only in their extra would otherwise match each other.
        return PendingIntent.getBroadcast(AppContext.get(), nukiId, intent, App.pendingIntentFlags())
    }

    fun markWarningDone(nukiId: Int) {
        // The pending reminder is cancelled before the warning is recorded as done.
        cancelReminder(nukiId)

        if (LOGGER.isInfoEnabled) {
            LOGGER.info("marking guarantee plus warning as done for nuki $nukiId")
        }

        Analytics.markDone("guarantee_plus", nukiId)
    }

    /** Private mode is offered Guarantee+ (as its checklist): the upselling reminder comes a day later. */
    fun onPrivateModeChosen(nukiId: Int) {
        val alarmManager = AppContext.get().getSystemService(Context.ALARM_SERVICE) as AlarmManager
        alarmManager.set(AlarmManager.RTC, System.currentTimeMillis() + REMINDER_DELAY_MS, createReminderIntent(nukiId))
    }

    /** Business mode gets no Guarantee+ upselling (its checklist has none): the warning is done. */
    fun onBusinessModeChosen(nukiId: Int) {
        markWarningDone(nukiId)
    }

    private const val REMINDER_DELAY_MS = 24L * 60 * 60 * 1000

    class GuaranteePlusShowReminderReceiver : BroadcastReceiver() {

        @SuppressLint("UnsafeProtectedBroadcastReceiver")
        override fun onReceive(context: Context?, intent: Intent?) {
            intent?.extras?.let { bundle ->
                val id = bundle.getInt("nuki_id", -1)
                val authorization = AuthorizationStore.getById(id)

                // No warning is shown when no authorization exists for the id.
                authorization?.let {
                    Analytics.show(Warning.create("guarantee_plus", it))
                }
            }
        }
    }
}
