package io.obdavia

/** Glance's own widget id, the one GlanceAppWidget and GlanceAppWidgetManager take. */
typealias GlanceId = androidx.glance.GlanceId
