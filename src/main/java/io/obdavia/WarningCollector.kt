/*
 * Recomputes the user-facing warnings from device and account state: Bluetooth, Wi-Fi,
 * notifications, battery optimization, location permission and settings, BLE scan permission, and
 * the age of timed authorizations. Each check either adds or removes a named warning through
 * Analytics, so calling updateWarnings again brings the set back in line with the current state.
 * Whether any stored authorization is admin decides between the Wi-Fi and location checks and the
 * BLE scan permission check. The location settings check is asynchronous, so its result is applied
 * by listeners after updateWarnings has returned.
 */
package io.obdavia

import io.obdavia.Analytics

import android.bluetooth.BluetoothAdapter
import android.content.Context
import android.net.wifi.WifiManager
import io.obdavia.warnings.amazon.ShareOpinionActivity
import androidx.core.app.NotificationManagerCompat
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.apache.log4j.Logger
import org.apache.log4j.TaggedLogger
import org.xms.g.common.api.ResolvableApiException
import org.xms.g.location.LocationRequest
import org.xms.g.location.LocationServices
import org.xms.g.location.LocationSettingsRequest
import java.util.Date
import java.util.concurrent.TimeUnit

object WarningCollector {
    private val logger: Logger = TaggedLogger.getLogger(WarningCollector::class.java, "ui")

    @JvmStatic
    fun updateWarnings(context: Context, initialStartupCheck: Boolean) {
        // Starts in a new scope on the Default dispatcher without being awaited, so it runs
        // alongside the checks below.
        CoroutineScope(Dispatchers.Default).launch { ShareOpinionActivity.updateWarnings() }

        if (isBluetoothDisabled()) {
            logger.info("bluetooth is disabled")
            Analytics.addWarning(Warning.create("ble_disabled"))
        } else {
            Analytics.removeWarning("ble_disabled")
        }

        // An admin authorization turns on the Wi-Fi and location checks. Without one, only the BLE
        // scan permission branch below runs.
        val hasAdminAuthorization = AuthorizationStore.getAll(false).any { it.isAdmin }

        if (hasAdminAuthorization && isWifiDisabled(context)) {
            logger.info("wifi is disabled")
            Analytics.addWarning(Warning.create("wifi_disabled"))
        } else {
            Analytics.removeWarning("wifi_disabled")
        }

        if (!NotificationManagerCompat.from(context).areNotificationsEnabled()) {
            logger.info("notifications are disabled")
            Analytics.addWarning(Warning.create("notifications_disabled"))
        } else {
            Analytics.removeWarning("notifications_disabled")
        }

        if (BatteryOptimizationDialog(context).isBatteryOptimized()) {
            Analytics.addWarning(Warning.create("battery_optimization"))
        } else {
            Analytics.removeWarning("battery_optimization")
        }

        // Clears both location warnings when there is no admin authorization, or on the first
        // startup check. On the first check, a stale location_settings_wrong stays cleared until
        // the asynchronous settings check adds it back.
        if (!hasAdminAuthorization || initialStartupCheck) {
            Analytics.removeWarning("location_settings_wrong")
            Analytics.removeWarning("location_permission")
        }

        if (hasAdminAuthorization) {
            if (isLocationPermissionMissing(context)) {
                logger.info("location permissions have not been granted")
                // A missing permission takes precedence, so the settings warning is dropped and
                // only the permission warning is shown.
                Analytics.removeWarning("location_settings_wrong")
                Analytics.addWarning(Warning.create("location_permission"))
            } else {
                Analytics.removeWarning("location_permission")
                // Only reached when the permission is granted. The warning changes later, when the
                // settings task finishes.
                checkLocationSettings2(context)
            }
        } else {
            if (!PermissionHelper.hasPermission(context, PermissionHelper.PermissionType.BLE_SCAN)) {
                // Throttled by the stored warning time. The warning is removed before it is added
                // again, and the current time is saved so the next one waits until it is due.
                if (App.getPreferences().isBleScanWarningDue()) {
                    Analytics.removeWarning("ble_scan_permission")
                    Analytics.addWarning(Warning.create("ble_scan_permission"))
                    App.getPreferences().setBleScanWarningTime(Date().time)
                }
            } else {
                Analytics.removeWarning("ble_scan_permission")
            }
        }

        for (authorization in AuthorizationStore.getAll(false)) {
            val model = when (Authorization2.factory.create(authorization)) {
                is Authorization2.TimedBaseAuthorization -> {
                    // Flags authorizations whose pin was never changed and that are more than
                    // three days old. For example, one created at T with pinChangedAt 0 gets a
                    // warning at T plus 3 days plus 1 ms, but not at exactly T plus 3 days.
                    val dayExpired =
                        authorization.pinChangedAt == 0 && System.currentTimeMillis() > authorization.createdTime + TimeUnit.DAYS.toMillis(3)
                    if (dayExpired) {
                        Warning.createForAuthorization(
                                "remote_access_information_DOOR",
                                authorization
                        )
                    } else {
                        null
                    }
                }
                else -> null
            }

            if (model != null) {
                Analytics.addWarning(model)
            } else {
                // Covers every other authorization type and any that are not yet expired, clearing
                // this authorization's warning keyed by its nukiId.
                Analytics.removeAuthorizationWarning("remote_access_information_DOOR", authorization.nukiId)
            }
        }
    }

    @InjectedViewModel
    fun isBluetoothDisabled(): Boolean {
        // A device with no Bluetooth adapter counts as disabled.
        return BluetoothAdapter.getDefaultAdapter() == null || !BluetoothAdapter.getDefaultAdapter().isEnabled
    }

    fun checkLocationSettings2(context: Context) {
        val locationRequest = LocationRequest.create()
            .setPriority(LocationRequest.getPRIORITY_HIGH_ACCURACY())

        val builder = LocationSettingsRequest.Builder()
                .addLocationRequest(locationRequest)
                .setAlwaysShow(false)

        val settingsClient = LocationServices.getSettingsClient(context)

        val task = settingsClient.checkLocationSettings(builder.build())
        task.addOnSuccessListener { response ->
                logger.debug("acquired location settings result from google api, result = success")
                Analytics.removeWarning("location_settings_wrong")
            }
        task.addOnFailureListener { e ->
                if (e is ResolvableApiException) {
                    logger.debug("acquired location settings result from google api, result = resolution required")
                    logger.info("location settings are wrong")
                    Analytics.addWarning(Warning.create("location_settings_wrong"))
                } else {
                    Analytics.removeWarning("location_settings_wrong")
                }
            }
    }

    fun isLocationPermissionMissing(context: Context): Boolean {
        return !PermissionUtils.hasLocationPermission(context)
    }

    fun isWifiDisabled(context: Context): Boolean {
        // Reads the Wi-Fi service on every call. Nothing is cached.
        val wifiManager = context.getSystemService(Context.WIFI_SERVICE) as WifiManager
        return !wifiManager.isWifiEnabled
    }
}
