/*
 * Predicate that is true only for MigrationKeyEvent, which is imported here under the alias
 * KeyEvent.
 */
package io.obdavia.data_migration.viewmodel

import io.obdavia.MigrationKeyEvent as KeyEvent
import io.obdavia.MigrationEvent

object IsKeyEvent : (MigrationEvent) -> Boolean {
    override fun invoke(event: MigrationEvent): Boolean = event is KeyEvent
}
