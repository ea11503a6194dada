/*
 * Predicate that is true when a migration event is a ProgressEvent and false otherwise.
 */
package io.obdavia.data_migration.viewmodel

import io.obdavia.MigrationEvent
import io.obdavia.ProgressEvent

object IsProgressEvent : (MigrationEvent) -> Boolean {
    override fun invoke(event: MigrationEvent): Boolean {
        return event is ProgressEvent
    }
}
