package io.obdavia.glance_widget.interactions

import io.obdavia.core.communication.event.Event
import io.obdavia.core.communication.event.opener.OpenerStateEvent

object OpenerStateFilter : (Event) -> Boolean {
    /**
     * True only for opener state events; every other event type is filtered out.
     */
    override fun invoke(it: Event): Boolean = it is OpenerStateEvent
}
