/*
 * Tests whether an event is a KeypadCodeCountEvent, guarding KeypadCodeCountMapper's unchecked
 * cast.
 */
package io.obdavia.data_migration.viewmodel

import io.obdavia.core.communication.event.Event
import io.obdavia.core.communication.event.keyturner.KeypadCodeCountEvent

object KeypadCodeCountCheck : (Event) -> Boolean {
    override fun invoke(event: Event): Boolean = event is KeypadCodeCountEvent
}
