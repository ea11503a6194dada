/*
 * Process-wide map from wake locks to tag strings. Its weak keys let collected locks drop out.
 */
package io.obdavia

import android.os.PowerManager
import java.util.WeakHashMap

object WakeLockRegistry {
    val wakeLockTags = WeakHashMap<PowerManager.WakeLock, String>()
}
