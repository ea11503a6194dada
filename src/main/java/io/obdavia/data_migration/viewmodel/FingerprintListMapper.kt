/*
 * Turns migration events into fingerprint items, keeping only FingerprintEvent entries and their
 * order.
 */
package io.obdavia.data_migration.viewmodel

import io.obdavia.FingerprintEvent
import io.obdavia.FingerprintItem
import io.obdavia.MigrationEvent

object FingerprintListMapper : (List<MigrationEvent>) -> List<FingerprintItem> {
    override fun invoke(fingerprintEvents: List<MigrationEvent>): List<FingerprintItem> {
        // Other event types are dropped, so an empty list or a list without fingerprint events
        // gives an empty result.
        return fingerprintEvents
            .filterIsInstance<FingerprintEvent>()
            .map { FingerprintItem(it.fingerprintId, it.name, it.fingerprintType) }
    }
}
