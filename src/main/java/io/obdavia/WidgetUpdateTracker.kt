/*
 * Wraps widget updates in an async trace section. It only does so when enabled is set and the
 * device runs Android Q or later; otherwise both calls return at once.
 */
package io.obdavia

import android.os.Build
import androidx.tracing.Trace
import java.util.concurrent.atomic.AtomicBoolean

internal object WidgetUpdateTracker {
    val enabled = AtomicBoolean(false)

    fun beginUpdateTrace() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q || !enabled.get()) return

        // The begin and end calls pair only by this name and cookie 0, so each begin needs its own
        // matching endUpdateTrace.
        Trace.beginAsyncSection("GlanceAppWidget::update", 0)
    }

    fun endUpdateTrace() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q || !enabled.get()) return

        Trace.endAsyncSection("GlanceAppWidget::update", 0)
    }
}
