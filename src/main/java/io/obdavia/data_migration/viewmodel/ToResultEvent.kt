package io.obdavia.data_migration.viewmodel

import io.obdavia.MigrationEvent
import io.obdavia.ResultEvent

/**
 * Casts an event to ResultEvent and throws ClassCastException for other types; IsResultEvent tests
 * the same type.
 */
object ToResultEvent : (MigrationEvent) -> ResultEvent {
    override fun invoke(event: MigrationEvent): ResultEvent = event as ResultEvent
}
