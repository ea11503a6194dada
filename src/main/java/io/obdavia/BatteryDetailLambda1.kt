/*
 * Composable body that draws the battery icon with its localized description and the icon tint. It
 * skips all work when recomposition allows it, and it reports its span to the composition tracer
 * only while tracing is on.
 */
package io.obdavia

import androidx.compose.ui.graphics.Color

import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import kotlin.jvm.internal.Lambda

object BatteryDetailLambda1 : Lambda<Unit>(2), Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, changed: Int) {
        // When the masked change flags equal 2 and the composer is skipping, the whole group is
        // skipped and nothing is drawn.
        if ((changed and 11) == 2 && composer.skipping) {
            composer.skipToGroupEnd()
            return
        }
        if (isTraceInProgress()) {
            traceEventStart(
                882411098,
                changed,
                -1,
                "io.obdavia.battery_detail.ComposableSingletons\$BatteryDetailActivityKt.lambda-1.<anonymous> (BatteryDetailActivity.kt:107)"
            )
        }
        // The icon comes from ResourceIds3.batteryIcon and its description from
        // LabelRes.batteryIconDescription; both are loaded through the same composer.
        PainterIcon(
            ImageVectorIcon(
                ResourceIds3.batteryIcon,
                composer,
                0
            ),
            ResourceLoader.loadString(
                LabelRes.batteryIconDescription,
                composer,
                0
            ),
            null,
            Color.Companion.iconTint(),
            composer,
            3080,
            4
        )
        // The end event is guarded the same way as the start, so the trace events stay paired.
        if (isTraceInProgress()) {
            traceEventEnd()
        }
    }
}
