/*
 * Stateless helpers around Android runtime permissions, gated by SDK level. Each check comes down
 * to granted(), which is false for a null context, while version gates return true where a
 * permission does not exist yet. The checks build on each other: location, then background
 * location, then activity recognition, then the auto-unlock check. Requests go through
 * ActivityCompat with the codes defined here. The arrays from a result callback can be passed to
 * handlePermissionResult, which tells a grant, a denial that may be retried and a final denial
 * apart. The functions at the end only forward.
 */
package io.obdavia

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.location.LocationManager
import android.net.Uri
import android.os.Build
import android.provider.Settings
import androidx.core.app.ActivityCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import androidx.core.location.LocationManagerCompat

/**
 * The runtime permissions the app needs: location (in the background too, for auto-unlock),
 * activity recognition, Bluetooth scanning and connecting, and notifications; checks, requests
 * and the evaluation of a request's result.
 */
object PermissionUtils {

    /** Request codes: location and Bluetooth together, Bluetooth scanning, notifications. */
    const val REQUEST_LOCATION = 1
    const val REQUEST_BLUETOOTH_SCAN = 2
    const val REQUEST_NOTIFICATIONS = 4

    /**
     * DENIED means the system may still ask; PERMANENTLY_DENIED means only the app settings can
     * grant the permission.
     */
    enum class PermissionResult { GRANTED, DENIED, PERMANENTLY_DENIED }

    /** A screen that is no longer attached has no context; nothing is granted then. */
    private fun granted(context: Context?, permission: String) =
        context != null && ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED

    /**
     * From Android 12 on, the Bluetooth permissions are added to fine location; before that,
     * location alone is needed.
     */
    private fun requiredPermissions(): Array<String> =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT)
        } else {
            arrayOf(Manifest.permission.ACCESS_FINE_LOCATION)
        }

    @JvmStatic
    fun hasLocationPermission(context: Context?) = granted(context, Manifest.permission.ACCESS_FINE_LOCATION)

    /**
     * Before Android 10 there is no separate background permission, so foreground location is
     * enough; from 10 on, both are needed.
     */
    @JvmStatic
    fun hasBackgroundLocationPermission(context: Context?) =
        hasLocationPermission(context) &&
            (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q || granted(context, Manifest.permission.ACCESS_BACKGROUND_LOCATION))

    /**
     * ACTIVITY_RECOGNITION is a runtime permission only from Android 10 on; below that this is
     * true, even for a null context.
     */
    @JvmStatic
    fun hasActivityRecognitionPermission(context: Context?) =
        Build.VERSION.SDK_INT < Build.VERSION_CODES.Q || granted(context, Manifest.permission.ACTIVITY_RECOGNITION)

    /**
     * BLUETOOTH_CONNECT exists from Android 12 on; on older systems this is true whatever the
     * context.
     */
    @JvmStatic
    fun hasBluetoothPermission(context: Context?) =
        Build.VERSION.SDK_INT < Build.VERSION_CODES.S || granted(context, Manifest.permission.BLUETOOTH_CONNECT)

    /** Scanning needs BLUETOOTH_SCAN from Android 12 on, the location permission before. */
    @JvmStatic
    fun hasBluetoothScanPermission(context: Context?) =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) granted(context, Manifest.permission.BLUETOOTH_SCAN)
        else hasLocationPermission(context)

    /**
     * Below Android 13 this is true even when the user has switched notifications off; the
     * two-argument overload also checks that switch.
     */
    @JvmStatic
    fun hasNotificationPermission(context: Context?) =
        Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU || granted(context, Manifest.permission.POST_NOTIFICATIONS)

    /** With [requireEnabled], the app's notifications must also be switched on. */
    @JvmStatic
    fun hasNotificationPermission(context: Context, requireEnabled: Boolean) =
        hasNotificationPermission(context) && (!requireEnabled || areNotificationsEnabled(context))

    /**
     * Reads the app-wide notification switch; a null context gives false.
     */
    @JvmStatic
    fun areNotificationsEnabled(context: Context?) =
        context != null && NotificationManagerCompat.from(context).areNotificationsEnabled()

    /** Location and the Bluetooth permissions that pairing and locking need. */
    @JvmStatic
    fun hasRequiredPermissions(context: Context?) = requiredPermissions().all { granted(context, it) }

    /** Geofencing needs location in the background. */
    @JvmStatic
    fun hasFencingPermission(context: Context?) = hasBackgroundLocationPermission(context)

    /**
     * High-power fencing adds activity recognition to background location.
     */
    @JvmStatic
    fun hasHighPowerFencingPermission(context: Context?) =
        hasFencingPermission(context) && hasActivityRecognitionPermission(context)

    /**
     * Every part must hold. For example, on Android 12 with background location, activity
     * recognition and BLUETOOTH_SCAN but without BLUETOOTH_CONNECT, the result is false.
     */
    @JvmStatic
    fun hasAutoUnlockPermissions(context: Context?) =
        hasHighPowerFencingPermission(context) && hasBluetoothScanPermission(context) && hasBluetoothPermission(context)

    @JvmStatic
    fun isLocationEnabled(context: Context?): Boolean {
        // A null context or a missing location service gives false. The compat call also answers
        // on systems that have no LocationManager.isLocationEnabled.
        val locationManager = context?.getSystemService(Context.LOCATION_SERVICE) as? LocationManager ?: return false
        return LocationManagerCompat.isLocationEnabled(locationManager)
    }

    /**
     * Checks only that the device supports BLE, not that Bluetooth is switched on.
     */
    @JvmStatic
    fun isBluetoothHardwareAvailable(context: Context?) =
        context != null && context.packageManager.hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)

    /** Whether [permission] is among the results and was granted. */
    @JvmStatic
    fun isGranted(permissions: Array<out String>, grantResults: IntArray, permission: String): Boolean {
        // Matches by position. A name that is missing, or a results array shorter than the names,
        // gives false instead of an exception.
        val index = permissions.indexOf(permission)
        return index >= 0 && index < grantResults.size && grantResults[index] == PackageManager.PERMISSION_GRANTED
    }

    /** Some permission was denied and the system will not ask again. */
    @JvmStatic
    fun isPermanentlyDenied(activity: Activity?, permissions: Array<out String>, grantResults: IntArray) =
        permissions.indices.any { i ->
            activity != null && i < grantResults.size && grantResults[i] != PackageManager.PERMISSION_GRANTED &&
                !ActivityCompat.shouldShowRequestPermissionRationale(activity, permissions[i])
        }

    /**
     * Order matters: a full grant wins first, then any denial without a rationale, then a plain
     * denial. For example, results [GRANTED, DENIED] with no rationale for the second permission
     * give PERMANENTLY_DENIED, and with a rationale give DENIED. Empty results give DENIED, and so
     * does a null activity for any denial.
     */
    @JvmStatic
    fun handlePermissionResult(activity: Activity?, permissions: Array<out String>, grantResults: IntArray, requestCode: Int): PermissionResult =
        when {
            grantResults.isNotEmpty() && grantResults.all { it == PackageManager.PERMISSION_GRANTED } -> PermissionResult.GRANTED
            isPermanentlyDenied(activity, permissions, grantResults) -> PermissionResult.PERMANENTLY_DENIED
            else -> PermissionResult.DENIED
        }

    @JvmStatic
    fun requestPermissions(activity: Activity?) {
        // A null activity does nothing. Otherwise the answer comes to the activity's
        // onRequestPermissionsResult under REQUEST_LOCATION, together with the Bluetooth
        // permissions from Android 12 on.
        activity?.let { ActivityCompat.requestPermissions(it, requiredPermissions(), REQUEST_LOCATION) }
    }

    @JvmStatic
    fun requestLocationPermission(activity: Activity?) {
        activity?.let { ActivityCompat.requestPermissions(it, arrayOf(Manifest.permission.ACCESS_FINE_LOCATION), REQUEST_LOCATION) }
    }

    @JvmStatic
    fun requestBluetoothScanPermission(activity: Activity?) {
        activity ?: return
        // These are the same sets as PermissionHelper's BLE_SCAN type, reported under
        // REQUEST_BLUETOOTH_SCAN.
        val permissions = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            arrayOf(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT)
        } else {
            arrayOf(Manifest.permission.ACCESS_FINE_LOCATION)
        }
        ActivityCompat.requestPermissions(activity, permissions, REQUEST_BLUETOOTH_SCAN)
    }

    /** Asks for the notification permission, which exists from Android 13 on. */
    @JvmStatic
    fun requestNotificationPermission(activity: Activity?) {
        // Below Android 13 no request is made, so no result callback follows either.
        if (activity != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            ActivityCompat.requestPermissions(activity, arrayOf(Manifest.permission.POST_NOTIFICATIONS), REQUEST_NOTIFICATIONS)
        }
    }

    /** Opens the system's location settings so that the user can switch location on. */
    @JvmStatic
    fun requestLocationEnable(activity: Activity?) {
        // No result comes back from the settings screen, so the state has to be read again with
        // isLocationEnabled.
        activity?.startActivity(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS))
    }

    /**
     * The package URI opens this app's details page; NEW_TASK lets the intent start from a context
     * that is not an activity.
     */
    @JvmStatic
    fun createAppSettingsIntent(context: Context?) =
        Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", context?.packageName, null))
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)

    /** A permission the user declined before can be granted in the app's settings, opened here. */
    @JvmStatic
    fun showPermissionRationale(activity: Activity?) {
        activity?.startActivity(createAppSettingsIntent(activity))
    }

    // The same checks and requests under the names the screens call them by.
    @JvmStatic fun hasLocationPermissions(context: Context?) = hasLocationPermission(context)
    @JvmStatic fun isLocationPermissionGranted(context: Context?) = hasLocationPermission(context)
    @JvmStatic fun hasFineLocationPermission(context: Context?) = hasLocationPermission(context)
    @JvmStatic fun isFineLocationGranted(context: Context?) = hasLocationPermission(context)
    @JvmStatic fun hasLocationAccess(context: Context?) = hasLocationPermission(context)
    @JvmStatic fun hasBackgroundPermission(context: Context?) = hasBackgroundLocationPermission(context)
    @JvmStatic fun hasBackgroundLocation(context: Context?) = hasBackgroundLocationPermission(context)
    @JvmStatic fun isBackgroundLocationGranted(context: Context?) = hasBackgroundLocationPermission(context)
    @JvmStatic fun hasAutoUnlockLocationAccess(context: Context?) = hasBackgroundLocationPermission(context)
    @JvmStatic fun hasActivityRecognition(context: Context?) = hasActivityRecognitionPermission(context)
    @JvmStatic fun hasBleScanPermissions(context: Context?) = hasBluetoothScanPermission(context)
    @JvmStatic fun hasScanPermission(context: Context?) = hasBluetoothScanPermission(context)
    @JvmStatic fun hasBluetoothEnablePermission(context: Context?) = hasBluetoothPermission(context)
    @JvmStatic fun hasNotificationPermissions(context: Context?) = hasNotificationPermission(context)
    @JvmStatic fun isNotificationPermissionGranted(context: Context?) = hasNotificationPermission(context)
    @JvmStatic fun hasPermissions(context: Context?) = hasRequiredPermissions(context)
    @JvmStatic fun isPermissionGranted(context: Context?) = hasRequiredPermissions(context)
    @JvmStatic fun isPermissionGranted(permissions: Array<out String>, grantResults: IntArray, permission: String) =
        isGranted(permissions, grantResults, permission)
    /**
     * Like the function it forwards to, this asks for nothing below Android 13.
     */
    @JvmStatic fun requestNotificationPermissionISDK33(activity: Activity?) = requestNotificationPermission(activity)
    @JvmStatic fun getAppSettingsIntent(context: Context?) = createAppSettingsIntent(context)
    @JvmStatic fun handleResult(activity: Activity?, permissions: Array<out String>, grantResults: IntArray, requestCode: Int) =
        handlePermissionResult(activity, permissions, grantResults, requestCode)
    @JvmStatic fun parseResult(activity: Activity?, permissions: Array<out String>, grantResults: IntArray, requestCode: Int) =
        handlePermissionResult(activity, permissions, grantResults, requestCode)
    @JvmStatic fun evaluateResult(activity: Activity?, permissions: Array<out String>, grantResults: IntArray, requestCode: Int) =
        handlePermissionResult(activity, permissions, grantResults, requestCode)
    @JvmStatic fun evaluatePermissionResult(activity: Activity?, permissions: Array<out String>, grantResults: IntArray, requestCode: Int) =
        handlePermissionResult(activity, permissions, grantResults, requestCode)
}
