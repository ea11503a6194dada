package io.obdavia

import android.app.ForegroundServiceStartNotAllowedException
import android.os.Build

/**
 * Tells a foreground-service start failure apart from other errors: since Android 12 (API 31) the
 * system refuses such a start from the background with ForegroundServiceStartNotAllowedException.
 */
object ForegroundServiceErrors {
    @JvmStatic
    fun isStartNotAllowed(e: Exception): Boolean {
        return Build.VERSION.SDK_INT >= 31 && e is ForegroundServiceStartNotAllowedException
    }
}
