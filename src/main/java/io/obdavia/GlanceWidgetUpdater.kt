/*
 * Declares the calls that put lock state, loading, connecting, no-connection and warning screens
 * into home-screen Glance widgets; most of them name the target widget by its GlanceId. The
 * companion's init schedules a periodic refresh as unique work, so repeated app starts keep the
 * one existing job instead of adding another.
 */
package io.obdavia

import android.content.Context
import androidx.glance.GlanceId
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.PeriodicWorkRequestBuilder
import androidx.work.WorkManager
import io.obdavia.glance_widget.interactions.RefreshEveryHourWorker
import java.util.concurrent.TimeUnit

/**
 * Pushes device state into the home-screen Glance widgets ([GlanceWidgetUpdaterImpl]).
 */
interface GlanceWidgetUpdater {
    suspend fun showLoading(widgetToUpdateGlanceId: GlanceId)

    suspend fun update()

    suspend fun showNoDeviceConnection(widgetToUpdateGlanceId: GlanceId)

    suspend fun updateForNukiId(nukiId: Int)

    suspend fun showWarning(widgetToUpdateGlanceId: GlanceId, interactiveWarningType: InteractiveWarningType, warningUUID: String)

    suspend fun showConnecting(widgetToUpdateGlanceId: GlanceId)

    suspend fun hasWidgetForNukiId(nukiId: Int): Boolean

    suspend fun update(widgetToUpdateGlanceId: GlanceId)

    suspend fun cancelWarning(widgetToUpdateGlanceId: GlanceId)

    suspend fun reconfigureWidget(widgetToUpdateGlanceId: GlanceId, config: WidgetConfig)

    suspend fun hideWarning(widgetToUpdateGlanceId: GlanceId, warningUUID: String)

    suspend fun updateDeviceState(widgetToUpdateGlanceId: GlanceId, lockState: Int, deviceType: Int)

    companion object {
        // Unique work name; with KEEP, a second enqueue under this name leaves the already
        // scheduled job unchanged.
        private const val REFRESH_WORK_NAME = "glanceWidgetRefreshEveryHour"

        /**
         * Called once at app start: schedules the hourly refresh of the widgets' last-update text.
         */
        @JvmStatic
        fun init(context: Context) {
            // One-hour period; WorkManager runs the worker once within each period, not at a fixed
            // minute.
            val request = PeriodicWorkRequestBuilder<RefreshEveryHourWorker>(1, TimeUnit.HOURS).build()
            WorkManager.getInstance(context)
                .enqueueUniquePeriodicWork(REFRESH_WORK_NAME, ExistingPeriodicWorkPolicy.KEEP, request)
        }
    }
}
