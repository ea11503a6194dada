/*
 * Predicate that is true only when a migration event is a CompletionEvent.
 */
package io.obdavia.data_migration.viewmodel

import io.obdavia.CompletionEvent
import io.obdavia.MigrationEvent

object IsCompletionEvent : (MigrationEvent) -> Boolean {
    override fun invoke(event: MigrationEvent): Boolean = event is CompletionEvent
}
