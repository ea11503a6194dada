package io.obdavia

import android.os.Build
import android.os.Bundle
import android.os.Parcelable

/**
 * Reads a [Parcelable] of type [clazz] from this [Bundle] on every API level.
 */
internal fun <T : Parcelable> Bundle.getParcelableCompat(key: String, clazz: Class<T>): T? {
    // The typed overload is only available from API 33 on
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        getParcelable(key, clazz)
    } else {
        // Unchecked cast: T is erased, so a mismatched type fails only where the value is used.
        @Suppress("DEPRECATION")
        getParcelable(key) as T?
    }
}
