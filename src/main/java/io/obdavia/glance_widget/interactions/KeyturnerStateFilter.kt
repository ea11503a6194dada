/*
 * Predicate for an event stream that passes only keyturner state events and rejects every other
 * event.
 */
package io.obdavia.glance_widget.interactions

import io.obdavia.core.communication.event.Event
import io.obdavia.core.communication.event.keyturner.KeyturnerStateEvent

object KeyturnerStateFilter : (Event) -> Boolean {
    override fun invoke(event: Event): Boolean = event is KeyturnerStateEvent
}
