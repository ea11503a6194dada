/*
 * Turns a failed foreground-service start into queued background work.
 * startBatteryOptimizationWork acts only on API 31 and above, and only when
 * ForegroundServiceErrors reports the exception as a start-not-allowed failure. Every other
 * exception is dropped without even a log line. The caller's ErrorSource decides which string
 * resource id goes to BatteryOptimizationWarningWorker as input data.
 */
package io.obdavia

import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import androidx.work.WorkRequest

import android.content.Context
import android.os.Build
import androidx.work.Data
import io.obdavia.util.BatteryOptimizationWarningWorker
import org.apache.log4j.Logger
import org.apache.log4j.TaggedLogger

class ErrorReporter {
    /**
     * Each source carries the string resource id that the worker receives under the key
     * notification_message_resource.
     */
    enum class ErrorSource(private val notificationTextResource: Int) {
        SMART_ACTIONS(LabelRes.battery_optimization_smart_actions),
        HUAWEI(LabelRes.battery_optimization_huawei),
        GARMIN(LabelRes.battery_optimization_garmin);

        fun getNotificationTextResource(): Int {
            return notificationTextResource
        }
    }

    companion object {
        private val logger: Logger = TaggedLogger.getLogger(ErrorReporter::class.java, "ui")

        @JvmStatic
        fun startBatteryOptimizationWork(context: Context, e: Exception, foregroudServiceType: ErrorSource) {
            // The SDK check runs first, so the start-not-allowed test is evaluated only on API
            // 31+. On older devices nothing is logged or scheduled.
            if (Build.VERSION.SDK_INT >= 31 && ForegroundServiceErrors.isStartNotAllowed(e)) {
                logger.error("Could not start foreground service because of restrictions")
                val batteryOptimizationNotificationRequest: WorkRequest.Builder<OneTimeWorkRequest.Builder, OneTimeWorkRequest> = OneTimeWorkRequest.Builder(
                    BatteryOptimizationWarningWorker::class.java
                )
                val data = Data.Builder()
                // Only the resource id is passed, not the text, so the worker must resolve it
                // itself.
                data.putInt("notification_message_resource", foregroudServiceType.getNotificationTextResource())
                batteryOptimizationNotificationRequest.setInputData(data.build())
                // The unique name with REPLACE means a repeat failure cancels any pending or
                // running work of this name and enqueues the new request. Only one such work item
                // exists at a time, and it carries the latest source's message.
                WorkManager.getInstance(context).enqueueUniqueWork(
                    "battery_optimization_notification",
                    ExistingWorkPolicy.REPLACE,
                    batteryOptimizationNotificationRequest.build()
                )
            }
        }
    }
}
