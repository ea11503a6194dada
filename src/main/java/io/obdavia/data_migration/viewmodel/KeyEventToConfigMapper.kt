/*
 * Builds a KeyConfig from a key migration event by copying the fields of its config.
 */
package io.obdavia.data_migration.viewmodel

import io.obdavia.KeyConfig
import io.obdavia.MigrationKeyEvent as KeyEvent
import io.obdavia.MigrationEvent

object KeyEventToConfigMapper : (MigrationEvent) -> KeyConfig {
    override fun invoke(event: MigrationEvent): KeyConfig {
        // An unchecked cast: any other event type throws ClassCastException, and IsKeyEvent tests
        // the same type.
        val keyEvent = event as KeyEvent
        val config = keyEvent.config
        return KeyConfig(
            config.isEnabled,
            config.mode,
            config.startValue.toByte(),
            config.endValue.toByte(),
            config.options
        )
    }
}
