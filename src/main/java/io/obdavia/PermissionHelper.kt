/*
 * Gives one screen a single RequestMultiplePermissions launcher. The factories pass in how to
 * reach the context, how to ask whether a rationale may be shown, and how to register; the
 * launcher is registered while the helper is built. requestPermission then either answers at once
 * or starts the system request. Every answer, immediate or from the system, is posted as a new
 * Event2 on the same LiveData, so an observer gets one PermissionResult per request.
 */
package io.obdavia

import android.content.Context
import android.content.pm.PackageManager
import androidx.activity.ComponentActivity
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

/**
 * Asks for a runtime permission of a screen and reports the answer as a one-time event: granted,
 * denied (the system may ask again) or denied for good (only the app settings can grant it).
 * Made in the screen's onCreate, where a result launcher may still be registered.
 */
class PermissionHelper private constructor(
    private val context: () -> Context?,
    private val showsRationale: (String) -> Boolean,
    register: ((Map<String, Boolean>) -> Unit) -> ActivityResultLauncher<Array<String>>
) {

    enum class PermissionType {
        BLE_SCAN;

        /** The system permissions behind the type on this Android version. */
        fun permissions(): Array<String> = when (this) {
            // From Android 12 on, scanning needs BLUETOOTH_SCAN and BLUETOOTH_CONNECT; before
            // that, fine location covers it.
            BLE_SCAN -> if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.S) {
                arrayOf(android.Manifest.permission.BLUETOOTH_SCAN, android.Manifest.permission.BLUETOOTH_CONNECT)
            } else {
                arrayOf(android.Manifest.permission.ACCESS_FINE_LOCATION)
            }
        }
    }

    private val result = MutableLiveData<Event2<PermissionResult>>()

    val permissionResult: LiveData<Event2<PermissionResult>>
        get() = result

    /**
     * Creating the helper registers the launcher in this property initializer, and AndroidX
     * refuses registration once the owner is started.
     */
    private val launcher = register { answers ->
        result.value = Event2(
            when {
                // An empty answer map does not count as a grant, even though all() is true on an
                // empty collection.
                answers.isNotEmpty() && answers.values.all { it } -> PermissionResult.PermissionGranted
                // If any denied permission may still get a rationale, the system can ask again,
                // which gives FirstChoice. Otherwise the result is SecondChoice, for example when
                // BLUETOOTH_SCAN is denied and no rationale may be shown.
                answers.filterValues { !it }.keys.any { showsRationale(it) } -> PermissionResult.FirstChoice
                else -> PermissionResult.SecondChoice
            }
        )
    }

    fun requestPermission(type: PermissionType) {
        // Without a context, such as a detached fragment, nothing is launched and no event is
        // posted.
        val ctx = context() ?: return
        if (hasPermission(ctx, type)) {
            // A grant that is already held still goes through the LiveData, so observers handle
            // both paths the same way.
            result.value = Event2(PermissionResult.PermissionGranted)
        } else {
            launcher.launch(type.permissions())
        }
    }

    companion object {
        @JvmStatic
        fun create(activity: ComponentActivity) = PermissionHelper(
            { activity },
            { ActivityCompat.shouldShowRequestPermissionRationale(activity, it) },
            { onResult -> activity.registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions(), onResult) }
        )

        @JvmStatic
        fun create(fragment: Fragment) = PermissionHelper(
            { fragment.context },
            { fragment.shouldShowRequestPermissionRationale(it) },
            { onResult -> fragment.registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions(), onResult) }
        )

        @JvmStatic
        fun hasPermission(context: Context?, permission: String): Boolean =
            context != null && ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED

        /**
         * True only if every permission of the type is granted; a null context gives false.
         */
        @JvmStatic
        fun hasPermission(context: Context?, type: PermissionType): Boolean =
            type.permissions().all { hasPermission(context, it) }
    }
}
