/*
 * Casts an event to AuthorizationEntryReceivedEvent; any other type throws ClassCastException, so
 * callers need the type checked first, as AuthorizationEntryCheck does.
 */
package io.obdavia.data_migration.viewmodel

import io.obdavia.core.communication.event.Event
import io.obdavia.core.communication.event.keyturner.AuthorizationEntryReceivedEvent

object AuthorizationEntryCast : (Event) -> AuthorizationEntryReceivedEvent {
    override fun invoke(event: Event): AuthorizationEntryReceivedEvent = event as AuthorizationEntryReceivedEvent
}
