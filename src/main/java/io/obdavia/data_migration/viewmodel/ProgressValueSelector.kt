/*
 * Reads the progress of an event; anything other than ProgressEvent throws ClassCastException.
 */
package io.obdavia.data_migration.viewmodel

import io.obdavia.MigrationEvent
import io.obdavia.ProgressEvent

object ProgressValueSelector : (MigrationEvent) -> Int {
    override fun invoke(event: MigrationEvent): Int {
        return (event as ProgressEvent).progress
    }
}
