/*
 * Tests whether an event is an AuthorizationEntryReceivedEvent, subclasses included, as a guard
 * before AuthorizationEntryCast.
 */
package io.obdavia.data_migration.viewmodel

import io.obdavia.core.communication.event.Event
import io.obdavia.core.communication.event.keyturner.AuthorizationEntryReceivedEvent

object AuthorizationEntryCheck : (Event) -> Boolean {
    override fun invoke(event: Event): Boolean = event is AuthorizationEntryReceivedEvent
}
