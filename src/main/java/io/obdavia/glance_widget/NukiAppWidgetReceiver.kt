package io.obdavia.glance_widget

import androidx.glance.appwidget.GlanceAppWidget
import androidx.glance.appwidget.GlanceAppWidgetReceiver
import io.obdavia.GlanceWidget

class NukiAppWidgetReceiver : GlanceAppWidgetReceiver() {


    /**
     * Exposes a GlanceWidget instance as the GlanceAppWidget this receiver renders.
     */
    override val glanceAppWidget: GlanceAppWidget = GlanceWidget()
}
