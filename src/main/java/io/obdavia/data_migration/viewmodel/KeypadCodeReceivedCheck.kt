/*
 * Tests whether an event is a KeypadCodeReceivedEvent, subclasses included, for use as a
 * predicate.
 */
package io.obdavia.data_migration.viewmodel

import io.obdavia.core.communication.event.Event
import io.obdavia.core.communication.event.keyturner.KeypadCodeReceivedEvent

object KeypadCodeReceivedCheck : (Event) -> Boolean {
    override fun invoke(event: Event): Boolean = event is KeypadCodeReceivedEvent
}
