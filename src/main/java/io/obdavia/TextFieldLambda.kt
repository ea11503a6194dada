/*
 * Composable body that calls the given content under Compose's change tracking: it works out
 * whether content changed, skips when that is allowed, and otherwise runs content between optional
 * trace events.
 */
package io.obdavia

import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart

internal object TextFieldLambda : Function3<Function2<Composer, Int, Unit>, Composer, Int, Unit> {

    override fun invoke(content: Function2<Composer, Int, Unit>, composer: Composer, changed: Int) {
        var dirty = changed
        // When bits 1–2 carry no change state, content is compared by instance: 4 means changed, 2
        // means the same.
        if ((dirty and 6) == 0) {
            dirty = dirty or (if (composer.changedInstance(content)) 4 else 2)
        }
        // Skip when nothing relevant changed and the composer allows skipping.
        if ((dirty and 0x13) == 18 && composer.skipping) {
            composer.skipToGroupEnd()
            return
        }
        if (isTraceInProgress()) {
            traceEventStart(
                671295101,
                dirty,
                -1,
                "androidx.compose.foundation.text.ComposableSingletons\$CoreTextFieldKt.lambda-1.<anonymous> (CoreTextField.kt:219)"
            )
        }
        // Mask 0xe passes on only content's own change bits.
        content(composer, dirty and 0xe)
        if (isTraceInProgress()) {
            traceEventEnd()
        }
    }
}
