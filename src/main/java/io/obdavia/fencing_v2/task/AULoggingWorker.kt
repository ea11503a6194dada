/*
 * Writes a snapshot of the conditions that fencing depends on to the debug log, and always reports
 * success. doWork calls logAuMetrics, which does nothing unless debug logging is enabled. When it
 * runs, it logs permission, power-mode, Bluetooth and battery-optimisation flags. It then logs a
 * block of fields for each stored authorization that passes the accelerationC() or isTampered
 * check. Last, it logs the app's current standby bucket and any bucket changes over the past day,
 * with bucketName turning bucket constants into readable labels for both.
 */
package io.obdavia.fencing_v2.task

import android.app.usage.UsageEvents
import android.app.usage.UsageStatsManager
import android.bluetooth.BluetoothAdapter
import android.content.Context
import android.os.PowerManager
import androidx.work.Worker
import androidx.work.WorkerParameters
import io.obdavia.App
import io.obdavia.AppContext
import io.obdavia.Authorization
import io.obdavia.AuthorizationStore
import io.obdavia.PermissionUtils
import io.obdavia.fencing_v2.FenceServiceV2
import org.apache.log4j.Logger
import org.apache.log4j.TaggedLogger
import java.util.Date
import java.util.concurrent.TimeUnit

class AULoggingWorker(val context: Context, workerParams: WorkerParameters) : Worker(context, workerParams) {

    private val logger: Logger = TaggedLogger.getLogger(FenceServiceV2::class.java, "fencing")

    private fun logAuMetrics() {

        // The whole body sits inside this check, so the system-service lookups, the store read and
        // the event query cost nothing when debug output is off.
        if (logger.isDebugEnabled) {

            val powerManager = AppContext.get().applicationContext.getSystemService(Context.POWER_SERVICE) as PowerManager
            val batteryOptimizationIgnored = powerManager.isIgnoringBatteryOptimizations(AppContext.get().applicationContext.packageName)
            // getDefaultAdapter returns null on devices without Bluetooth, which is why the
            // enabled flag below checks for null before reading isEnabled.
            val bluetoothAdapter = BluetoothAdapter.getDefaultAdapter()

            logger.debug("------------ GENERAL METRICS ------------")
            logger.debug("bleScanningPermissionsGranted = ${PermissionUtils.hasBleScanPermissions(context)}")
            logger.debug("fineLocationPermissionGranted = ${PermissionUtils.hasFineLocationPermission(context)}")
            logger.debug("backgroundLocationPermissionGranted = ${PermissionUtils.hasBackgroundLocationPermission(context)}")
            logger.debug("activityRecognitionPermissionGranted = ${PermissionUtils.hasActivityRecognitionPermission(context)}")
            logger.debug("isFencingModeHighPower = ${App.getPreferences().isFencingHighPowerMode()}")
            logger.debug("bluetoothEnabled = ${bluetoothAdapter != null && bluetoothAdapter.isEnabled}")
            logger.debug("batteryOptimizationIgnored = $batteryOptimizationIgnored")

            val auths: List<Authorization> = AuthorizationStore.getAll(false)
            for (auth in auths) {
                // Only authorizations that pass one of these two checks get a block; all others
                // are skipped without any log line.
                if (auth.accelerationC() || auth.isTampered) {

                    logger.debug("------------ AU state of nuki ${auth.nukiId} ------------")
                    logger.debug("deviceType = ${auth.deviceType}")
                    logger.debug("fenceEnter = ${auth.isLockedState}")
                    logger.debug("fenceExit = ${auth.isUnlockedState}")
                    // Date treats the stored value as epoch milliseconds, so a timestamp that was
                    // never set prints as the epoch start rather than failing.
                    logger.debug("lastBeaconDiscoveredTimestamp = ${Date(auth.lastBeaconDiscoveredTimestamp)}")
                    logger.debug("autoUnlockLastSuccess = ${auth.isAutoUnlockLastSuccess}")
                    logger.debug("autoUnlockLastTimestamp = ${Date(auth.autoUnlockLastTimestamp)}")
                    logger.debug("beaconFindAction = ${auth.beaconFoundAction}")
                    logger.debug("enterAction = ${auth.pendingState}")
                    logger.debug("exitAction = ${auth.lastState}")
                    logger.debug("timeoutAction = ${auth.owner()}")
                    logger.debug("lockAfterAutoUnlockEnabled = ${auth.isTampered}")
                    logger.debug("cancelNearbyDevices = ${auth.isConsiderDevicesNearby}")
                    logger.debug("------------ END ------------")
                }
            }

            // getSystemService(Class) may return null, in which case no bucket or event
            // information is logged at all.
            val usageStatsManager = context.getSystemService(UsageStatsManager::class.java)
            if (usageStatsManager != null) {
                val appBucket = usageStatsManager.appStandbyBucket

                logger.debug("Current App Standby Bucket ${bucketName(appBucket)}")
                // The query window is the 24 hours ending now, i.e. start = now − 86,400,000 ms.
                val usageEvents: UsageEvents? = usageStatsManager.queryEventsForSelf(System.currentTimeMillis() - TimeUnit.DAYS.toMillis(1), System.currentTimeMillis())

                // Checking for a first event decides whether the header is printed; an empty or
                // null result takes the else branch instead.
                if (usageEvents != null && usageEvents.hasNextEvent()) {
                    logger.debug("Events list:")

                    logger.debug("----------------------------------------------------------------------")
                    while (usageEvents.hasNextEvent()) {
                        // A fresh Event is filled on each pass. Events of other types are read and
                        // dropped, so a day with events but no bucket changes prints the header
                        // and separators with nothing between them.
                        val usageEvent = UsageEvents.Event()
                        usageEvents.getNextEvent(usageEvent)
                        if (usageEvent.eventType == UsageEvents.Event.STANDBY_BUCKET_CHANGED) {
                            logger.debug("Event= ${bucketName(usageEvent.appStandbyBucket)} - ${Date(usageEvent.timeStamp)}")
                        }
                    }
                    logger.debug("----------------------------------------------------------------------")

                } else {
                    logger.debug("No App Bucket Events available")
                }
            }
        }
    }

    /**
     * Maps the five known bucket constants to their names; any other value, for example 99, prints
     * as "UNKNOWN (99)".
     */
    private fun bucketName(bucket: Int): String {
        return when (bucket) {
            UsageStatsManager.STANDBY_BUCKET_ACTIVE -> {
                "STANDBY_BUCKET_ACTIVE"
            }
            UsageStatsManager.STANDBY_BUCKET_WORKING_SET -> {
                "STANDBY_BUCKET_WORKING_SET"
            }
            UsageStatsManager.STANDBY_BUCKET_FREQUENT -> {
                "STANDBY_BUCKET_FREQUENT"
            }
            UsageStatsManager.STANDBY_BUCKET_RARE -> {
                "STANDBY_BUCKET_RARE"
            }
            UsageStatsManager.STANDBY_BUCKET_RESTRICTED -> {
                "STANDBY_BUCKET_RESTRICTED"
            }
            else -> {
                "UNKNOWN ($bucket)"
            }
        }
    }

    /**
     * The result is success whatever the log shows, so nothing logged here causes a retry.
     */
    override fun doWork(): Result {

        logAuMetrics()

        return Result.success()
    }
}
