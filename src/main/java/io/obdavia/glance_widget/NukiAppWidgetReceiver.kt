package io.obdavia.glance_widget

import io.obdavia.GlanceWidget
import io.obdavia.GlanceWidget2
import io.obdavia.GlanceWidgetReceiver

class NukiAppWidgetReceiver : GlanceWidgetReceiver() {


    /**
     * Exposes a GlanceWidget instance as the GlanceWidget2 this receiver renders.
     */
    override val glanceWidget: GlanceWidget2 = GlanceWidget()
}
