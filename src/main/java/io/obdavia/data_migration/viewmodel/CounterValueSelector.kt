/*
 * Reads the count of an event; anything other than CounterEvent throws ClassCastException.
 */
package io.obdavia.data_migration.viewmodel

import io.obdavia.CounterEvent
import io.obdavia.MigrationEvent

object CounterValueSelector : (MigrationEvent) -> Int {
    override fun invoke(event: MigrationEvent): Int = (event as CounterEvent).count
}
