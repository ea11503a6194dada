/*
 * Reads the count from an AuthorizationCountEvent; any other event type throws ClassCastException.
 */
package io.obdavia.data_migration.viewmodel

import io.obdavia.core.communication.event.Event
import io.obdavia.core.communication.event.keyturner.AuthorizationCountEvent

object AuthorizationCountMapper : (Event) -> Int {
    override fun invoke(event: Event): Int = (event as AuthorizationCountEvent).count
}
