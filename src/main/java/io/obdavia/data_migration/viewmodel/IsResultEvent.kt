/*
 * Predicate that is true only when the event is a ResultEvent.
 */
package io.obdavia.data_migration.viewmodel

import io.obdavia.MigrationEvent
import io.obdavia.ResultEvent

object IsResultEvent : (MigrationEvent) -> Boolean {
    override fun invoke(event: MigrationEvent): Boolean = event is ResultEvent
}
