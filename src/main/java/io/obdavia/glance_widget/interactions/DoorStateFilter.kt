/*
 * Predicate that keeps only door state events from a stream of events.
 */
package io.obdavia.glance_widget.interactions

import io.obdavia.core.communication.event.Event
import io.obdavia.core.communication.event.door.DoorStateEvent

object DoorStateFilter : (Event) -> Boolean {
    override fun invoke(it: Event): Boolean = it is DoorStateEvent
}
