/*
 * Tests whether an event is a TimeControlEntryReceivedEvent, guarding TimeControlEntryMapper's
 * unchecked cast.
 */
package io.obdavia.data_migration.viewmodel

import io.obdavia.core.communication.event.Event
import io.obdavia.core.communication.event.keyturner.TimeControlEntryReceivedEvent

object TimeControlEntryCheck : (Event) -> Boolean {
    override fun invoke(event: Event): Boolean = event is TimeControlEntryReceivedEvent
}
