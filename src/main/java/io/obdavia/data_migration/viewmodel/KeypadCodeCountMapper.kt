/*
 * Reads the count from a KeypadCodeCountEvent; any other event type throws ClassCastException.
 */
package io.obdavia.data_migration.viewmodel

import io.obdavia.core.communication.event.Event
import io.obdavia.core.communication.event.keyturner.KeypadCodeCountEvent

object KeypadCodeCountMapper : (Event) -> Int {
    override fun invoke(event: Event): Int = (event as KeypadCodeCountEvent).count
}
