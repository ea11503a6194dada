package io.obdavia

import android.os.Build
import java.util.concurrent.atomic.AtomicBoolean

internal object WidgetUpdateTracker {
    val enabled = AtomicBoolean(false)

    fun beginUpdateTrace() {
        // Async trace sections need API 29; below that, or while disabled, begin and end are both
        // skipped, so pairs stay matched.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q || !enabled.get()) return

        // The same name and cookie 0 must be passed to the matching endAsyncSection call.
        TraceSectionApi29.beginAsyncSection("GlanceAppWidget::update", 0)
    }

    fun endUpdateTrace() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q || !enabled.get()) return

        TraceSectionApi29.endAsyncSection("GlanceAppWidget::update", 0)
    }
}
